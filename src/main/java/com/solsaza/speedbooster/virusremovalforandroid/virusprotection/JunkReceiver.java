package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JunkReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
	  String action = intent.getStringExtra("action");
 
	  Intent service1 = new Intent(context, JunkReminder.class);
	  context.startService(service1);
 
  }
}
