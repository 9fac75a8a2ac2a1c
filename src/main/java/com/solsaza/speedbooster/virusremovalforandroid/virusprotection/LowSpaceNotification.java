/*
 * Service that checks free internal storage on each start and posts a notification opening Junk
 * when Memory reports 15 percent or less. It then stops itself.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import Constants.Cons;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

public class LowSpaceNotification extends Service {

	Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
        super.onCreate();
	}
	
	private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The value is a whole percent: 15 posts the notice and 16 does not.
		int freeMem = Memory.freeInternalMomoryInPrecent();
		if(freeMem <= 15)
		{
			notification(freeMem);
		}
		// The check runs synchronously, so the service stops right away whether or not a notice
		// was posted.
		stopSelf();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * The text begins with the percent, as in "12% " followed by the description string. The
	 * notice reuses JunkReminder's id, so either one replaces the other.
	 */
	private void notification(int freeMem) {
		final Intent intent = new Intent(getApplicationContext(), Junk.class);
		intent.putExtra(Cons.IS_JUNK_NOTIFICATION, true);
		final PendingIntent pIntent1 = PendingIntent.getActivity(getApplicationContext(),
				0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		final Notification notification = new NotificationCompat.Builder(getApplicationContext())
				.setContentTitle(getString(R.string.low_space_notification_title))
				.setContentText(freeMem+"% "+getString(R.string.low_space_notification_description))
				.setSmallIcon(R.drawable.icon)
				.setContentIntent(pIntent1)
				.setDefaults(Notification.DEFAULT_LIGHTS)
				.setAutoCancel(true).build();

		final NotificationManager notificationManager = (NotificationManager) getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(Cons.JUNK_NOTIFICATION_ID, notification);
	}

}
