package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Measures and clears app caches through PackageManager methods looked up by reflection. Only one
 * size run may be active at a time, tracked by isInProgress.
 */
public class Cache
{
	private boolean isInProgress;
	private long totalSize;
	private int count;
	private ArrayList<App> ap;
	private PackageManager packageManager;

	public boolean isInProgress()
	{
		return isInProgress;
	}

	public Cache setPackageManager(PackageManager packageManager)
	{
		this.packageManager = packageManager;
		return this;
	}

	public void clearAll(long... sizes)
	{
		if(packageManager == null)
			throw new RuntimeException("PackageManager is null [call setPackageManager method first]");

		// Free space on the data partition sets the size of the clear request below.
		StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
		for(Method method : packageManager.getClass().getMethods())
		{
			if(method.getName().equals("freeStorageAndNotify") && method.getParameterTypes().length == 2)
			{
				try
				{
					// Request more free space than is available so the system clears app caches
					long requestedFreeMem = 2L * sizes[0] + stat.getFreeBlocks ()*((long)stat.getBlockSize ());
					// With sizes[0] = 100 and 1,000 free blocks of 4,096 bytes, this requests
					// 4,096,200 bytes. An empty argument list throws inside the try, and nothing
					// is requested.
					method.invoke(packageManager,requestedFreeMem,null);
				}
				catch(Exception e){}
				break;
			}
		}
	}

	public interface CacheSize
	{
		public void onSize(long size);
		public void onUpdate(int count,long size);
	}

	public long getSize(App app,CacheSize callback)
	{
		ArrayList<App> apps = new ArrayList<>();
		apps.add(app);
		return getSize(apps,callback);
	}

	public long getSizePreserveList(ArrayList<App> apps,CacheSize callback)
	{
		return getSizePreserveList(apps,apps.size(),callback);
	}

	public long getSizePreserveList(ArrayList<App> apps,int updateAfter,CacheSize callback)
	{
		ArrayList<App> clone = (ArrayList<App>) apps.clone();
		return getSize(clone,updateAfter,callback);
	}

	public long getSize(ArrayList<App> apps,CacheSize callback)
	{
		return getSize(apps,apps.size(),callback);
	}

	/**
	 * Results arrive later through the observer. The return value is 0 once requests are sent, or
	 * -1 if a run is active, the list is null or the size method cannot be called. An empty list
	 * reports a total of 0 at once. The given list is cleared and then refilled with only the apps
	 * whose cache is above zero.
	 */
	public long getSize(ArrayList<App> apps,int updateAfter,final CacheSize callback)
	{
		if(isInProgress)
			return -1;

		ap = apps;
		if(ap == null)
			return -1;

		isInProgress = true;

		if(packageManager == null)
			throw new RuntimeException("PackageManager is null [call setPackageManager method first]");

		if(callback == null)
			throw new RuntimeException("provide a CacheSize object which will be updated after cache is calculated");

		// With 10 apps and updateAfter 3, onUpdate fires at counts 0, 3 and 6, and onSize fires at
		// count 9.
		final int updateCount = Math.min(updateAfter,ap.size());
		final ArrayList<App> clonedAp = (ArrayList<App>) ap.clone();

		// Maps each reply back to its App by package name. If a package appears twice, the later
		// entry wins.
		final Map<String,App> map = new HashMap<>();

		for(int i = 0;i < clonedAp.size();i++)
		{
			App a = clonedAp.get(i);
			map.put(a.getPackageName(),a);
		}

		if(clonedAp.isEmpty())
		{
			isInProgress = false;
			callback.onSize(0);
			return 0;
		}
		ap.clear();
		final int lastIndex = clonedAp.size() - 1;
		totalSize = 0;
		count = 0;

		IPackageStatsObserver.Stub mStateObserver = new IPackageStatsObserver.Stub()
		{
			@Override
			public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException
			{
				long cacheSize = pStats.cacheSize;
				if(cacheSize > 0)
				{
					App a = map.get(pStats.packageName);
					a.setItemsize(cacheSize);
					ap.add(a);
					totalSize = totalSize + cacheSize;
				}
				// The reply with count equal to size minus one is treated as the last. It reports
				// the total and allows a new run.
				if(count == lastIndex)
				{
					callback.onSize(totalSize);
					isInProgress = false;
				}
				else if(count%updateCount == 0)
					callback.onUpdate(count,totalSize);
				count++;
			}
		};

		try
		{
			Method method = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
			for(int i = 0;i < clonedAp.size();i++)
			{
				String packageName = clonedAp.get(i).getPackageName();
				method.invoke(packageManager, packageName, mStateObserver);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			isInProgress = false;
			return -1;
		}
		return 0;
	}
}
