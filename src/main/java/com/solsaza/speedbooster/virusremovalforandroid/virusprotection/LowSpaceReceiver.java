/*
 * Starts the LowSpaceNotification service on every broadcast, so each broadcast triggers a new
 * storage check.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LowSpaceReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service1 = new Intent(context, LowSpaceNotification.class);
		context.startService(service1);
	}
}
