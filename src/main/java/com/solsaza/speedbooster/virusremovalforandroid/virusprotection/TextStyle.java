/*
 * Loads three Roboto typefaces from assets when the application starts and keeps them in static
 * fields for screens to reuse.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import android.app.Application;
import android.graphics.Typeface;

public class TextStyle extends Application {
	
	/**
	 * Null until onCreate runs.
	 */
	public static Typeface lightRobto,regularRobto,mediumRobto;
	
	@Override
	public void onCreate() {
		super.onCreate();
		lightRobto = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		regularRobto = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		mediumRobto = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
	}
}
