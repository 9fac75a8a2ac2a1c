/*
 * Service that adds up the cache size of all installed packages and posts a notification when the
 * total is above the MB threshold stored in default SharedPreferences. On each start it rebuilds
 * the package list and then asks PackageManager for each package's stats through
 * getPackageSizeInfo, which it looks up by reflection. Replies arrive one by one at stub. The
 * fields list, sizelist and i are shared by call() and stub. The reply that brings i up to
 * list.size() sums the sizes, posts the threshold check to the handler created in onCreate, and
 * stops the service.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import Constants.Cons;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JunkReminder extends Service {

	/**
	 * Thresholds in MB for the cache total; when no preference is stored, SIZE_50_MB (value 25) is
	 * used.
	 */
	public final static int SIZE_50_MB = 25;
	public final static int SIZE_100_MB = 50;
	public final static int SIZE_300_MB = 100;
	public final static int SIZE_500_MB = 300;

	/**
	 * Day lengths in milliseconds, computed in int arithmetic; the largest, DAY_15, is
	 * 1,296,000,000 and still fits.
	 */
	public final static long DAY_1 = 24 * 60 * 60 * 1000;
	public final static long DAY_3 = 24 * 60 * 60 * 1000 * 3;
	public final static long DAY_7 = 24 * 60 * 60 * 1000 * 7;
	public final static long DAY_15 = 24 * 60 * 60 * 1000 * 15;

	/**
	 * Packages whose sizes are requested; its size is the number of replies stub waits for.
	 */
	public ArrayList<App> list = new ArrayList<App>();
	ArrayList<Long> sizelist = new ArrayList<>();

	PackageInfo p;
	long value;

	private String junksize;
	private int sizearaayList;

	/**
	 * Replies received so far. The loop variables named i in call and stub shadow this field.
	 */
	int i = 0;

	private static final boolean INCLUDE_SYSTEM_APPS = false;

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
		// Each run starts with no packages, sizes or replies from an earlier one.
		list.clear();
		sizelist.clear();
		i = 0;
		list=loadInstalledApps(INCLUDE_SYSTEM_APPS);

		call();

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Tapping opens Junk with IS_JUNK_NOTIFICATION set. LowSpaceNotification posts under the same
	 * JUNK_NOTIFICATION_ID, so either notice replaces the other.
	 */
	private void notification(Cons.Number junkSize) {
		Intent intent = new Intent(getApplicationContext(), Junk.class);
		intent.putExtra(Cons.IS_JUNK_NOTIFICATION, true);
		PendingIntent pIntent1 = PendingIntent.getActivity(
				getApplicationContext(), 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Locale.US keeps a dot as the decimal mark, for example "12.3 MB"; the ticker uses the
		// unformatted number.
		junksize = String.format(Locale.US, "%.1f %s", junkSize.number,
				junkSize.unit);
		Notification notification = new NotificationCompat.Builder(
				getApplicationContext())
				.setContentTitle(
						getString(R.string.junk_reminder_notification_title))
				.setContentText(
						getString(R.string.junk_reminder_notification_description)
								+ junksize)
				.setTicker(
						getString(R.string.junk_reminder_notification_description)
								+ " " + junkSize.number + junkSize.unit)
				.setSmallIcon(R.drawable.icon).setContentIntent(pIntent1)
				.setDefaults(Notification.DEFAULT_LIGHTS)
				.setAutoCancel(true).build();

		NotificationManager notificationManager = (NotificationManager) getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.notify(Cons.JUNK_NOTIFICATION_ID, notification);
	}

	public void call() {

		PackageManager pm = getPackageManager();

		try {
			Method getPackageSizeInfo = pm.getClass().getMethod(
					"getPackageSizeInfo", String.class,
					IPackageStatsObserver.class);
			for (int i = 0; i < list.size(); i++) {

				String packageName = list.get(i).getPackageName();
				getPackageSizeInfo.invoke(pm, packageName, stub);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// not every size can be asked for, so the run ends here
			stopSelf();
		}
	}

	IPackageStatsObserver.Stub stub = new IPackageStatsObserver.Stub() {

		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
				throws RemoteException {
			Long size = pStats.cacheSize;
			Log.e("name:", pStats.cacheSize + "");
			// Only positive sizes are kept, but every reply advances i, so the count can still
			// reach list.size().
			if (size > 0) {
				sizelist.add(size);
				Log.i("Cache", size + "");
			} 
			i++;
			// Once every package has reported, sum the cache sizes and notify if over the threshold
			if(i == list.size())
			{
				value = 0;
				for (int i = 0; i < sizelist.size(); i++) {
					long v = sizelist.get(i);
					value = value + v;
				}
				// The check and the notification run on the main thread through the handler; value
				// is set before the post.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						// A total of 104,857,600 bytes is 100 MB, which is above the default of
						// 25, so the notice is posted.
						Cons.Number number = Cons.calNumber(value);
						// the chosen size is in MB, whatever unit the total reads in
						if(pref.getInt(Cons.SCHEDUALE_JUNCK_SIZE, SIZE_50_MB) < value / (1024.0 * 1024))
							notification(number);
						stopSelf();
					}
				});
			}
		}

	};

	/**
	 * Adds an App for each installed package to the list field and returns that same list. An
	 * exception thrown while reading the label leaves that package out, so it gets no size request
	 * and its reply is never counted. A null description becomes an empty string.
	 */
	private ArrayList<App> loadInstalledApps(boolean includeSysApps) {
		PackageManager packageManager = getPackageManager();
		List<PackageInfo> packs = packageManager.getInstalledPackages(0);

		for (int i = 0; i < packs.size(); i++) {
			try {
				p = packs.get(i);
				ApplicationInfo applicationInfo = p.applicationInfo;

				App app = new App();
				app.setTitle(p.applicationInfo.loadLabel(packageManager)
						.toString());
				app.setPackageName(p.packageName);
				app.setInstallDir(p.applicationInfo.sourceDir);

				list.add(app);
				
				CharSequence description = p.applicationInfo
						.loadDescription(packageManager);
				app.setDescription(description != null ? description.toString() : "");

			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		return list;
	}

}
