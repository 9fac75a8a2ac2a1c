/*
 * Scans the device for two kinds of junk, the cache of installed apps and empty folders, and shows
 * them in a two-level expandable list with a running total in the header. onCreate builds the
 * adapter tree and starts one LoadData task per kind. The cache scan reports back through the
 * Cache.CacheSize callbacks onUpdate and onSize, while the folder scan finishes inside its own
 * task. Each finished scan sets its slot in threadsInProgress, and loadingComplete attaches the
 * adapter only once both slots are true. CleanJunk then clears the selected entries and resets the
 * shared size fields sizeCache and sizeEmptyFolder.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import Constants.Cons;
import Constants.ItemNameCompare;
import Constants.ItemSizeCompareJunk;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.contactslist.util.ImageLoader;
import com.gc.materialdesign.views.ButtonIcon;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * LOAD_CACHE and LOAD_EMPTY_FOLDER serve at once as adapter group indexes, as child indexes inside
 * the cache group and as slots in threadsInProgress, so setupAdapter must keep adding groups and
 * children in that order.
 */
public class Junk extends FragmentActivity implements View.OnClickListener,
		Cache.CacheSize {

	/**
	 * 1024 * 1024 is 1,048,576.
	 */
	public static final long minFileSize = 1024 * 1024;
	public static final String SIZE = "size";
	private final int LOAD_CACHE = 0;
	private final int LOAD_EMPTY_FOLDER = 1;
	/**
	 * Request codes for startActivityForResult, told apart in onActivityResult.
	 */
	private final int CACHE = 4;
	private final int EMPTY_FOLDER = 5;
	private final boolean INCLUDE_SYSTEM_APPS = false;
	private JunkAdapter mAdapter;
	private ExpandableListView eListView;
	private RelativeLayout layoutHead;
	private ButtonIcon btnBack;
	private Button btnClean;
	private SharedPreferences preferences;
	private RelativeLayout action;
	private Database database;
	/**
	 * Despite the name, an entry becomes true when that scan has finished: slot LOAD_CACHE is set
	 * in onSize, slot LOAD_EMPTY_FOLDER at the end of the folder task.
	 */
	boolean[] threadsInProgress = new boolean[2];
	private App emptyFolder;
	private Cache cache;
	private App installedAppsCacheObj;
	/**
	 * Set when the user opens one app's settings page from its cache dialog, so onSize can tell a
	 * re-measure of that one app from the end of the full scan; onSize sets it back to null.
	 */
	private App appClearingCache = null;
	/**
	 * Both totals are written from background tasks and scan callbacks and read by
	 * updateCacheGroup and updateTotal; their sum is the number shown in the header.
	 */
	private long sizeEmptyFolder = 0;
	private long sizeCache = 0;
	private Drawable DEFALUT_LIST_ICON;
	private Bitmap DEFALUT_LIST_ICON_BITMAP;
	private Animation animation;
	private ImageView pCircleThird;
	private ImageView pCircleSecond;
	private ImageView pCircleFirst;
	boolean loadingComplete;
	boolean isCleaningInProgress;
	ArrayList<App> childItem = new ArrayList<App>();
	ArrayList<App> childItem3 = new ArrayList<App>();
	ArrayList<Object> childItem2 = new ArrayList<Object>();
	private boolean isActivityRunning;
	private boolean isLoading;
	private boolean isListEnable = false;
	private int clo;
	private SystemBarTintManager mTintManager;
	private AdView adview;
	private ImageLoader mImageLoader;
	/**
	 * This same list instance is the child list of installedAppsCacheObj and the grandchild list
	 * handed to the adapter, so filling, sorting or clearing it changes what the adapter shows
	 * without any copy.
	 */
	private ArrayList<App> installedAppsCache = new ArrayList<App>();
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	Context context;
	private InterstitialAd interstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.junklist);
		context = this;
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();
		action = (RelativeLayout) findViewById(R.id.action_bar);

		if (Build.VERSION.SDK_INT >= 19) {
			// create our manager instance after the content view is set
			mTintManager = new SystemBarTintManager(this);
			// enable status bar tint
			mTintManager.setStatusBarTintEnabled(true);

			// enable navigation bar tint
			mTintManager.setNavigationBarTintEnabled(true);
			mTintManager.setNavigationColor(Color.parseColor("#E81D62"));
			mTintManager.setTintColor(Color.parseColor("#E81D62"));
		}

		adview= (AdView) findViewById(R.id.banner_ad);
		adview.setAdListener(new AdListener() {
			 @Override
	         public void onAdLoaded() {

					// The banner becomes visible only once loaded and only while the "addview"
					// preference is false; the same flag gates the interstitial in onBackPressed
					// and onClick.
					boolean chk = pref.getBoolean("addview", false);
					if (!chk)
						adview.setVisibility(View.VISIBLE);
					
				super.onAdLoaded();
			}
		    });
		AdRequest adRequest = new AdRequest.Builder().build();	    		
		adview.loadAd(adRequest);
		//Full Screen Ad start*****************************************************************
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.ad_id_full_screen));

	     AdRequest adInterstitial = new AdRequest.Builder().build();
	     interstitialAd.loadAd(adInterstitial);
	   //Full Screen Ad end*****************************************************************
		eListView = (ExpandableListView) findViewById(R.id.e_listview);

		layoutHead = (RelativeLayout) findViewById(R.id.junkhead);
		btnBack = (ButtonIcon) findViewById(R.id.imageView1);

		btnClean = (Button) findViewById(R.id.btn_clean_junk);

		pCircleFirst = (ImageView) findViewById(R.id.p_circle_first);
		pCircleSecond = (ImageView) findViewById(R.id.p_circle_second);
		pCircleThird = (ImageView) findViewById(R.id.p_circle_third);
		TextView tit = (TextView) findViewById(R.id.textView1);
		btnClean.setTypeface(TextStyle.regularRobto);
		tit.setTypeface(TextStyle.regularRobto);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		database = new Database(this);
		cache = new Cache();
		cache.setPackageManager(getPackageManager());
		animation = new Animation(this);
		animation.setActivity(Junk.this);
		animation.setNumberViewGroup(layoutHead);
		animation.setNumber("0");
		animation.rotateAnimation(pCircleFirst, 600, true);
		animation.rotateAnimation(pCircleSecond, 800, false);
		animation.rotateAnimation(pCircleThird, 900, true);

		final float imageHeightPx = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
						.getDisplayMetrics());

		// The loader receives a package name: a package with a launch intent gets its icon drawn
		// into a bitmap of getImageSize(), while any other package, or a NameNotFoundException,
		// falls back to DEFALUT_LIST_ICON_BITMAP.
		mImageLoader = new ImageLoader(this, (int) imageHeightPx) {
			@Override
			protected Bitmap processBitmap(Object data) {
				Drawable icon = null;
				Intent i = null;
				try {
					i = getPackageManager().getLaunchIntentForPackage(
							(String) data);
					if (i != null) {

						icon = getPackageManager().getApplicationIcon(
								(String) data);
						if (icon != null) {
							return Cons.drawableToBitmap(icon,
									getImageSize());
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				return DEFALUT_LIST_ICON_BITMAP;

			}
		};

		mImageLoader.addImageCache(getSupportFragmentManager(), .1f);

		setupAdapter();
		isListEnable = false;
		DEFALUT_LIST_ICON = getResources().getDrawable(R.drawable.apk);

		DEFALUT_LIST_ICON_BITMAP = Cons.drawableToBitmap(DEFALUT_LIST_ICON,
				(int) imageHeightPx);

		eListView.setDividerHeight(2);
		eListView.setGroupIndicator(null);

		eListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView,
					int scrollState) {
				// Pause fetcher to ensure smoother scrolling when flinging
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
						|| SCROLL_STATE_FLING == scrollState) {
					mImageLoader.setPauseWork(true);
				} else {
					mImageLoader.setPauseWork(false);
				}
			}

			@Override
			public void onScroll(AbsListView absListView,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

			}
		});

		btnBack.setOnClickListener(this);
		btnClean.setOnClickListener(this);

		// Makes loadingComplete remove the scanning overlay once both scans are done.
		isLoading = true;

		loadIcon = new LoadIconsTask();
	

		// Each task gets one index; on Android versions where execute runs AsyncTasks one after
		// another, the folder scan starts only after the cache task's doInBackground returns.
		new LoadData().execute(LOAD_CACHE);
		new LoadData().execute(LOAD_EMPTY_FOLDER);
		
			
		// When opened from the junk notification, that notification is dismissed.
		if(getIntent().getBooleanExtra(Cons.IS_JUNK_NOTIFICATION, false)){	
			NotificationManager mNM= (NotificationManager)getApplication().getSystemService(Context.NOTIFICATION_SERVICE); 
            mNM.cancel(Cons.JUNK_NOTIFICATION_ID);  
		}
		
		
		
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this); 
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		
	}
	
	 @Override
   	public void onBackPressed() {
   		super.onBackPressed();
   		boolean chk = pref.getBoolean("addview", false);
	        if (!chk) {
	        	if (interstitialAd != null && interstitialAd.isLoaded()) {
	        		interstitialAd.show();
	        	}   		
	        }   		
	     }

	@Override
	protected void onResume() {
		super.onResume();
		isActivityRunning = true;
	}

	@Override
	protected void onPause() {
		isActivityRunning = false;
		// Clears the pause flag so the image loader is not left waiting if the activity is paused
		// in the middle of a fling.
		mImageLoader.setPauseWork(false);
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// CACHE arrives when the user returns from an app's settings page: that app is measured
		// again and onSize, seeing appClearingCache set, drops it from the list. The case then
		// falls into EMPTY_FOLDER, so for either request a result code of 1 zeroes the
		// empty-folder size and refreshes the rows and the total.
		switch (requestCode) {
		case CACHE:
			clo = 1;
			cache.getSize(appClearingCache, Junk.this);
			// falls through
		case EMPTY_FOLDER:
			if (resultCode == 1) {
				sizeEmptyFolder = 0;
				updateCacheGroup();
				updateTotal(false);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView1:
			boolean chk = pref.getBoolean("addview", false);
	        if (!chk) {
	        	if (interstitialAd != null && interstitialAd.isLoaded()) {
	        		interstitialAd.show();
	        	}   		
	        }   

			finish();
			break;

		case R.id.btn_clean_junk:
			// A second tap while a clean is running starts nothing.
			if (!isCleaningInProgress)
				new CleanJunk().execute();
			break;
		}
	}

	@Override
	public void onUpdate(int appCount, long cacheSize) {
		this.sizeCache = cacheSize;
		sortByName(installedAppsCache);
		sortBySize(installedAppsCache);

		updateCacheGroup();
		updateTotal(true);
	}

	@Override
	public void onSize(long cacheSize) {

		// When appClearingCache is set this is the re-measure from onActivityResult: the app's
		// stored size is subtracted from sizeCache and the app leaves the list. Otherwise this is
		// the end of the full scan and cacheSize replaces the total.
		if (appClearingCache != null) {
			this.sizeCache -= appClearingCache.getItemsize();
			installedAppsCache.remove(appClearingCache);
			appClearingCache = null;

		} else {
			this.sizeCache = cacheSize;
			sortByName(installedAppsCache);
			sortBySize(installedAppsCache);
		}
		updateCacheGroup();
		updateTotal(true);

		// Marks the cache scan finished; loadingComplete is posted to the UI thread because it
		// touches views, the same reason updateTotal(true) posts its work.
		threadsInProgress[LOAD_CACHE] = true;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingComplete();
			}
		});

	}

	/**
	 * Builds the tree: group 0 (cache) holds installedAppsCacheObj at child 0 and emptyFolder at
	 * child 1, and group 1 (others) holds the single advance row. The child lists given to the
	 * adapter are the groups' own childItems lists, and the only grandchild list is
	 * installedAppsCache, so later changes show through.
	 */
	private void setupAdapter() {

		groupItem = new ArrayList<App>();

		final ArrayList<ArrayList<App>> childItems = new ArrayList<ArrayList<App>>();
		final ArrayList<ArrayList<ArrayList<App>>> grandChildItems = new ArrayList<ArrayList<ArrayList<App>>>();
		mAdapter = new JunkAdapter(Junk.this, groupItem, childItems, grandChildItems, mImageLoader);
		mAdapter.setInflater((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		mAdapter.setDatabase(database);
		groupItem.add(new App(getString(R.string.cache), new ArrayList<App>()));
		groupItem.add(new App(getString(R.string.others), new ArrayList<App>()));
		// getApp(i) reads group i, so both groups must be added before these flags are set.
		mAdapter.getApp(LOAD_CACHE).inProgress = true;
		mAdapter.getApp(LOAD_EMPTY_FOLDER).inProgress = true;

		ArrayList<App> c = groupItem.get(0).childItems;
		childItems.add(c);

		// Tapping the app-cache row only toggles whether its list of apps is shown.
		installedAppsCacheObj = new App(getString(R.string.cache)) {
			@Override
			public void onClick() {
				isExpanded = !isExpanded;
				mAdapter.notifyDataSetChanged();
			}
		};
		installedAppsCacheObj.isExpanded = false;
		installedAppsCacheObj.parent = groupItem.get(0);
		installedAppsCacheObj.childItems = installedAppsCache;
		installedAppsCacheObj.setIcon(getResources().getDrawable(
				R.drawable.cacheimg));
		c.add(installedAppsCacheObj);

		// Tapping the empty-folder row opens Emptyfoldr for a result, handled under EMPTY_FOLDER.
		emptyFolder = new App(getString(R.string.empty_folder)) {
			@Override
			public void onClick() {
				Intent emptyintent = new Intent(Junk.this, Emptyfoldr.class);
				startActivityForResult(emptyintent, EMPTY_FOLDER);
			}
		};
		emptyFolder.parent = groupItem.get(0);
		emptyFolder.isExpanded = true;
		emptyFolder.setIcon(getResources().getDrawable(R.drawable.empty_folder));
		c.add(emptyFolder);

		App parent = groupItem.get(1);
		parent.ischeckBoxVisible = false;
		parent.isSizeVisible = false;

		c = parent.childItems;
		childItems.add(c);

		// The advance row has neither checkbox nor size and only opens JunkAdvance.
		App temp = new App(getString(R.string.advance)) {
			@Override
			public void onClick() {

				Intent intent = new Intent(Junk.this, JunkAdvance.class);
				startActivity(intent);

			}
		};
		temp.isExpanded = true;
		temp.isOpenable = true;
		temp.isSizeVisible = false;
		temp.ischeckBoxVisible = false;
		temp.setIcon(getResources().getDrawable(R.drawable.adv_clean));
		c.add(temp);

		ArrayList<ArrayList<App>> grandChildLevel2 = new ArrayList<ArrayList<App>>();
		grandChildLevel2.add(installedAppsCache);
		grandChildItems.add(grandChildLevel2);

	}

	/**
	 * With sizeCache 5,000 and sizeEmptyFolder 200, the cache group row shows 5,200, its app-cache
	 * child 5,000 and its empty-folder child 200.
	 */
	private void updateCacheGroup() {
		mAdapter.getApp(LOAD_CACHE).setItemsize(sizeCache + sizeEmptyFolder);
		mAdapter.getApp(LOAD_CACHE, LOAD_CACHE).setItemsize(sizeCache);
		mAdapter.getApp(LOAD_CACHE, LOAD_EMPTY_FOLDER).setItemsize(
				sizeEmptyFolder);
	}

	/**
	 * With onUi true the refresh is posted to the UI thread, for callers on other threads; with
	 * false it runs directly, for callers already on it such as onProgressUpdate and
	 * CleanJunk.onPostExecute.
	 */
	private synchronized void updateTotal(boolean onUi) {
		if (onUi) {
			runOnUiThread(new Runnable() {
			
				@Override
				public void run() {
					Cons.Number s = Cons.calNumber(sizeCache + sizeEmptyFolder);
					animation.setNumber(s.toString());

					mAdapter.notifyDataSetChanged();
				}
			});
		} else {
			Cons.Number s = Cons.calNumber(sizeCache + sizeEmptyFolder);
			animation.setNumber(s.toString());

			mAdapter.notifyDataSetChanged();
		}
	}

	private LoadIconsTask loadIcon;

	private void updateSize() {
		updateCacheGroup();
	}

	/**
	 * Cleans only when group 0's selectCount is above zero; otherwise a toast is shown and
	 * isCleaningInProgress stays false, so doInBackground and onPostExecute do nothing.
	 */
	private class CleanJunk extends AsyncTask<Void, Void, Void> {

		/**
		 * 0 when nothing was cleared, 1 after the app cache is cleared, 2 when both items were
		 * cleared; only 2 collapses group 0 afterwards.
		 */
		int collapse = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mAdapter.getApp(LOAD_CACHE).selectCount <= 0) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.select_junk_item), Toast.LENGTH_LONG)
						.show();
			} else {
				isCleaningInProgress = true;
				btnClean.setText(getString(R.string.please_wait));
				btnClean.setEnabled(true);
				collapse = 0;
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (isCleaningInProgress) {
				if (collapse == 2)
					eListView.collapseGroup(0);
				Toast.makeText(getApplicationContext(),
						getString(R.string.cleaned), Toast.LENGTH_LONG).show();
				btnClean.setText(getString(R.string.clean));
				btnClean.setEnabled(true);
				updateTotal(false);

				isCleaningInProgress = false;
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (isCleaningInProgress) {
				// App cache
				App app = mAdapter.getApp(LOAD_CACHE, LOAD_CACHE);
				if (app.isSelected) {
					app.isSelected = false;
					app.parent.isSelected = false;
					app.parent.selectCount--;
					cache.clearAll(sizeCache);
					collapse = 1;

					sizeCache = 0;
					// The list the adapter shows is emptied on the UI thread, before onPostExecute
					// refreshes the rows.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							installedAppsCache.clear();
						}
					});

					updateCacheGroup();
				}

				// Empty folders
				app = mAdapter.getApp(LOAD_CACHE, LOAD_EMPTY_FOLDER);
				// The folder clean is skipped while Cons.isEmptyFolderLoading() reports the folder
				// scan still running, leaving the row selected.
				if (app.isSelected && !Cons.isEmptyFolderLoading()) {
					app.isSelected = false;
					app.parent.isSelected = false;
					app.parent.selectCount--;
					sizeEmptyFolder = 0;
					App obj = null;
					// i never advances: each pass removes the entry at index 0 and deletes the
					// folder whose path is its title, until the list is empty.
					for (int i = 0; i < Cons.emptyFolders.size();) {
						obj = Cons.emptyFolders.remove(i);
						FileUtils.deleteQuietly(new File(obj.getTitle()));
					}
					Cons.emptyFolders.clear();
					if (collapse == 1)
						collapse = 2;

					updateCacheGroup();

				}
			}
			return null;

		}
	}

	private class LoadData extends AsyncTask<Integer, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			loadingComplete();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			updateTotal(false);
		}

		@Override
		protected Void doInBackground(Integer... params) {

			// params[0] picks which scan this task runs.
			if (params.length >= 0) {
				switch (params[0]) {
				case LOAD_CACHE:
					loadInstalledApps(installedAppsCache, INCLUDE_SYSTEM_APPS);
					// Fills the app list, then starts the size measurement; its results arrive
					// through onUpdate and onSize. This task's own onPostExecute call to
					// loadingComplete therefore returns early until onSize sets slot LOAD_CACHE.
					cache.getSize(installedAppsCache, 100, Junk.this);
					break;
				case LOAD_EMPTY_FOLDER:
					// publishProgress makes onProgressUpdate refresh the header on the UI thread.
					// The slot is set before returning, so the onPostExecute call to
					// loadingComplete already sees this scan as finished.
					sizeEmptyFolder = Cons.getEmptyFolderSize();

					publishProgress();
						updateCacheGroup();
					threadsInProgress[LOAD_EMPTY_FOLDER] = true;
					break;
				}
			}
			return null;
		}
	}

	/**
	 * Gives each app in installedAppsCache the default icon, replaces it with the package's own
	 * icon when the package has a launch intent, and refreshes the list when done.
	 */
	private class LoadIconsTask extends AsyncTask<App, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(App... apps) {
			for (int j = 0; j < installedAppsCache.size(); j++) {
				Drawable icon;
				Intent i;
				try {
					App app = installedAppsCache.get(j);
					app.setIcon(DEFALUT_LIST_ICON);
					i = getPackageManager().getLaunchIntentForPackage(
							app.getPackageName());
					if (i != null) {

						icon = getApplicationContext().getPackageManager()
								.getApplicationIcon(app.getPackageName());
						if (icon != null) {
							app.setIcon(icon);

						}

					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			mAdapter.notifyDataSetChanged();
		}

	}

	public static void sortByName(ArrayList<App> items) {
		ItemNameCompare comparator = new ItemNameCompare();
		Collections.sort(items, comparator);
	}

	public static void sortBySize(ArrayList<App> items) {
		ItemSizeCompareJunk comparator = new ItemSizeCompareJunk();
		Collections.sort(items, comparator);
	}

	/**
	 * Returns until every slot in threadsInProgress is true; the loadingComplete field then keeps
	 * the setup below to a single run, even though both scans call in here.
	 */
	private synchronized void loadingComplete() {

		for (int i = 0; i < threadsInProgress.length; i++) {
			if (!threadsInProgress[i])
				return;
		}

		if (!loadingComplete) {
			loadingComplete = true;
			eListView.setAdapter(mAdapter);
			ArrayList<App> temp = mAdapter.getApp(LOAD_CACHE, LOAD_CACHE).childItems;
			// Group 0 is expanded only when something was found: at least one empty folder or at
			// least one app in the cache list.
			if (Cons.emptyFolders.size() > 0 || (temp != null && temp.size() > 0))
				eListView.expandGroup(LOAD_CACHE);

			eListView.expandGroup(LOAD_EMPTY_FOLDER);

			if (isLoading) {

				try {
					// The outer try absorbs the case where the scanning view is already gone,
					// because findViewById then gives null; the inner one absorbs a circle with no
					// running animation.
					LinearLayout view = (LinearLayout) findViewById(R.id.scanning);

					view.setVisibility(View.INVISIBLE);

					try {
						pCircleFirst.getAnimation().cancel();
						pCircleSecond.getAnimation().cancel();
						pCircleThird.getAnimation().cancel();
					} catch (Exception e) {
					}

					RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.listlayout);

					rLayout.removeView(view);

				} catch (Exception e) {
				}

			}
			mAdapter.getApp(LOAD_CACHE).inProgress = false;
			mAdapter.getApp(LOAD_EMPTY_FOLDER).inProgress = false;
			eListView.setVisibility(View.VISIBLE);

			isListEnable = true;
			btnClean.setEnabled(true);
			mAdapter.notifyDataSetChanged();

		}
	}

	private ArrayList<App> groupItem;

	/**
	 * Builds one App per package from getInstalledPackages(0), marked as a grandchild row.
	 * imageLoadPath is the package name, which is the key processBitmap receives, and a missing
	 * description becomes an empty string.
	 */
	private void loadInstalledApps(ArrayList<App> apps, boolean includeSysApps) {
		final PackageManager packageManager = getPackageManager();
		List<PackageInfo> packs = packageManager.getInstalledPackages(0);

		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			final App app = new App() {
				@Override
				public void onClick() {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							Junk.this);

					// Inside this anonymous App, getTitle and getPackageName resolve to the App's
					// own methods rather than the activity's, so the dialog shows the app's label
					// and the settings page opens for that package.
					alertDialogBuilder.setTitle(getTitle());
					alertDialogBuilder.setMessage(R.string.textcleancache);

					alertDialogBuilder.setCancelable(true);
					alertDialogBuilder.setPositiveButton(R.string.clean,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Records the app so that onActivityResult and onSize know
									// which one the settings page was opened for.
									appClearingCache = getInstance();
									Intent intent = new Intent(
											Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									intent.setData(Uri.parse("package:"
											+ getPackageName()));
									startActivityForResult(intent, CACHE);
								}
							});

					alertDialogBuilder.setNeutralButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
								}
							});
					AlertDialog alertDialog = alertDialogBuilder.create();

					alertDialog.show();

				}

			};
			app.isGrandChild = true;

			app.setTitle(p.applicationInfo.loadLabel(packageManager)
					.toString());
			app.setPackageName(p.packageName);
			app.imageLoadPath = p.packageName;
			app.setInstallDir(p.applicationInfo.sourceDir);
			CharSequence description = p.applicationInfo
					.loadDescription(packageManager);
			app.setDescription(description != null ? description.toString()
					: "");

			apps.add(app);
		}

	}

}
