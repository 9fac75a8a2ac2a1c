/*
 * Connects the home-screen widget to its clean action. Widget updates are handed to a static
 * method of MyWidgetIntentReceiver. The two static helpers build the button's broadcast intent and
 * push finished views to every placed instance of this widget.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * The home-screen widget. Its button broadcasts to MyWidgetIntentReceiver, which starts the clean.
 */
public class MyWidgetProvider extends AppWidgetProvider {

	public static final String ACTION_CLEAN = "com.example.cleanmaster.intent.action.CHANGE_PICTURE";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		MyWidgetIntentReceiver.updateWidgetPictureAndButtonListener(context);
	}

	public static PendingIntent buildButtonPendingIntent(Context context) {
		Intent intent = new Intent(context, MyWidgetIntentReceiver.class);
		intent.setAction(ACTION_CLEAN);
		// Request code 0 with FLAG_UPDATE_CURRENT makes each call return the same pending
		// broadcast with its intent data refreshed, instead of stacking new ones.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, MyWidgetProvider.class)), remoteViews);
	}
}
