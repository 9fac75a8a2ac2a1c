/*
 * Starts the JunkReminder service each time this receiver gets a broadcast.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import Constants.Cons;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JunkReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
	  String action = intent.getStringExtra(Cons.ACTION);
 
	  Intent service1 = new Intent(context, JunkReminder.class);
	  context.startService(service1);
 
  }
}
