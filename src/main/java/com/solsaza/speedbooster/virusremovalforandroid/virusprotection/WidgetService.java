package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import java.util.ArrayList;

/**
 * Started by the widget's button: measures the installed apps' caches with Cache, asks the system
 * to free them, sets the widget back to its normal state and stops.
 */
public class WidgetService extends Service implements Cache.CacheSize {

	private Cache cache = new Cache();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ArrayList<App> apps = new ArrayList<App>();
		for (PackageInfo p : getPackageManager().getInstalledPackages(0)) {
			App app = new App();
			app.setPackageName(p.packageName);
			apps.add(app);
		}
		cache.setPackageManager(getPackageManager()).getSize(apps, this);
		return START_NOT_STICKY;
	}

	@Override
	public void onUpdate(int count, long size) {
	}

	@Override
	public void onSize(long size) {
		cache.clearAll(size);
		MyWidgetIntentReceiver.updateWidgetPictureAndButtonListener(this);
		stopSelf();
	}
}
