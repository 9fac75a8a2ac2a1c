/*
 * Scans storage for APK files and for large audio and video, shows them in a three-group
 * expandable list (media, others, APK files), and deletes the APK entries the user selects.
 * onCreate builds the list model through setupAdapter, then starts two LoadData tasks, one for
 * APKs and one for media. Each task sets its own slot in threadsInProgress when done, and
 * loadingComplete attaches the adapter only after both slots are true. Sizes collect in shared
 * fields such as sizeApk, sizeAudio and sizeVideo, which updateTotal and updateMediaSize read.
 * CleanJunk removes selected APK rows and subtracts their sizes, while banner and interstitial ads
 * appear only when the "addview" preference is false or absent.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import Constants.Cons;
import Constants.ItemNameCompare;
import Constants.ItemSizeCompareJunk;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.filefilter.ExtensionFileFilter;

public class JunkAdvance extends FragmentActivity implements View.OnClickListener {
	
	private RelativeLayout layoutHead, action;
	private SharedPreferences preferences;
	private ExpandableListView eListView;
	/**
	 * isListEnable becomes false in onCreate and true in loadingComplete; isActivityRunning
	 * follows onResume and onPause.
	 */
	private boolean isListEnable, isActivityRunning;
	/**
	 * Set to true before the loaders start; loadingComplete removes the scanning overlay only
	 * while this is true.
	 */
	private boolean isLoading;
	private ButtonIcon btnBack;
	private Button btnClean;
	private JunkAdapter mAdapter;
	private SystemBarTintManager mTintManager;
	private TextView text;
	
	private Drawable DEFALUT_LIST_ICON;
	private Bitmap DEFALUT_LIST_ICON_BITMAP;
	
	private Animation animation;
	private ImageView pCircleFirst;
	private ImageView pCircleSecond;
	private ImageView pCircleThird;

	/**
	 * Byte threshold for the LOAD_MEDIA queries: only audio and video rows with _size strictly
	 * greater than 1048576 (1024 × 1024) are summed and counted.
	 */
	public static final long minFileSize = 1048576L;
	/**
	 * LOAD_MEDIA and LOAD_APKS are both the LoadData argument and the index into
	 * threadsInProgress, so they must stay 0 and 1 to fit that two-slot array.
	 */
	private final int LOAD_MEDIA = 0;
	private final int LOAD_APKS = 1;
	private final int MEDIA = 2;
	private final int CACHE = 3;
	private final boolean INCLUDE_SYSTEM_APPS = false;
	Database database;
	private ImageLoader mImageLoader;

	/**
	 * One completion flag per loader, indexed by LOAD_MEDIA and LOAD_APKS; each is set as the last
	 * step of its doInBackground, so loadingComplete returns early until both scans have finished.
	 */
	boolean[] threadsInProgress = new boolean[2];
	/**
	 * Guard that makes the one-time list setup in loadingComplete run once, although every
	 * LoadData (including reruns from onActivityResult) calls loadingComplete.
	 */
	boolean loadingComplete;

	private App emptyFolder;
	private App appClearingCache = null;
	private Cache cache;
	private ArrayList<App> groupItem;
	/**
	 * updateTotal adds sizeApk, sizeCache and sizeEmptyFolder for the header number; sizeAudio and
	 * sizeVideo feed only the media group rows through updateMediaSize.
	 */
	private long sizeEmptyFolder = 0, sizeAudio = 0, sizeVideo = 0, sizeCache = 0;

	public static final String SIZE = "size";
	private AdView adview;
	private InterstitialAd interstitialAd;
	
	Context context;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because the platform
		// throws if a window feature is requested after content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.junklist);
		context=this;
		
		pref=PreferenceManager.getDefaultSharedPreferences(context);
		editor=pref.edit();
		
		action = (RelativeLayout) findViewById(R.id.action_bar);
		text=(TextView)findViewById(R.id.textView1);
		text.setText(getString(R.string.advance));

		// On API 19 and above the status and navigation bars get a tint in one fixed colour
		// through SystemBarTintManager.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			mTintManager = new SystemBarTintManager(this);
			mTintManager.setStatusBarTintEnabled(true);
			mTintManager.setNavigationBarTintEnabled(true);
			mTintManager.setNavigationColor(Color.parseColor("#E81D62"));
			
			mTintManager.setTintColor(Color.parseColor("#E81D62"));
		}
		
		
		adview=(AdView)findViewById(R.id.banner_ad);
		// The banner is made visible only after an ad has loaded, and only while the "addview"
		// preference is false or missing.
		adview.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded() {
		    	boolean chk=pref.getBoolean("addview", false);
		    	if(!chk)
		    	{
		    		adview.setVisibility(View.VISIBLE);
		    	}
		    
		    	
				super.onAdLoaded();
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
		
    	// The interstitial is loaded up front so it can be shown at once from onBackPressed or the
    	// back button in onClick when isLoaded() is true.
    	interstitialAd = new InterstitialAd(this);
	    interstitialAd.setAdUnitId(getString(R.string.ad_id_full_screen));
	    
	    interstitialAd.loadAd(new AdRequest.Builder().build());
	    
	    
		eListView = (ExpandableListView) findViewById(R.id.e_listview);
		layoutHead = (RelativeLayout) findViewById(R.id.junkhead);
		btnBack = (ButtonIcon) findViewById(R.id.imageView1);

		btnClean = (Button) findViewById(R.id.btn_clean_junk);

		pCircleFirst = (ImageView) findViewById(R.id.p_circle_first);
		pCircleSecond = (ImageView) findViewById(R.id.p_circle_second);
		pCircleThird = (ImageView) findViewById(R.id.p_circle_third);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		database = new Database(this);

		cache = new Cache();
		cache.setPackageManager(getPackageManager());

		// Starts the three circle rotations shown during the scan, each with its own duration
		// argument and alternating boolean argument, and sets the header number to "0" until sizes
		// arrive.
		animation = new Animation(this);
		animation.setActivity(this);
		animation.setNumberViewGroup(layoutHead);
		animation.setNumber("0");
		animation.rotateAnimation(pCircleFirst, 600, true);
		animation.rotateAnimation(pCircleSecond, 800, false);
		animation.rotateAnimation(pCircleThird, 900, true);

		// 40 dp converted to pixels for the current display; this is the size for both the image
		// loader and the default APK bitmap.
		float imageHeightPx = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());

		// processBitmap gets a row's image path, which is an APK file path (see imageLoadPath in
		// createAppObjectApk), parses the archive and renders its icon at getImageSize(). It falls
		// back to the default APK bitmap when the archive can't be parsed or the icon can't be
		// converted.
		mImageLoader = new ImageLoader(this, (int) imageHeightPx) {
			@Override
			protected Bitmap processBitmap(Object data) {
				final PackageInfo packageInfo = getPackageManager()
						.getPackageArchiveInfo((String) data,
								PackageManager.GET_ACTIVITIES);

				Bitmap bitmap;
				if (packageInfo == null) {
					bitmap = DEFALUT_LIST_ICON_BITMAP;
				} else {
					final ApplicationInfo appInfo = packageInfo.applicationInfo;
					// Pointing sourceDir and publicSourceDir at the archive lets loadIcon read
					// resources from an APK that is not installed; without this, icon loading for
					// uninstalled archives does not resolve the archive's own resources.
					appInfo.sourceDir = (String) data;
					appInfo.publicSourceDir = (String) data;

					bitmap = Cons.drawableToBitmap(appInfo
							.loadIcon(getPackageManager()), getImageSize());
					if (bitmap == null) {
						bitmap = DEFALUT_LIST_ICON_BITMAP;
					}
				}
				return bitmap;
			}
		};
		mImageLoader.addImageCache(getSupportFragmentManager(), 0.1f);

		// The default icon is assigned only after setupAdapter, but still before LoadData starts,
		// which matters because createAppObjectApk gives every entry DEFALUT_LIST_ICON first.
		setupAdapter();
		isListEnable = false;

		DEFALUT_LIST_ICON = getResources().getDrawable(R.drawable.apk);
		DEFALUT_LIST_ICON_BITMAP = Cons.drawableToBitmap(DEFALUT_LIST_ICON,
				(int) imageHeightPx);

		eListView.setDividerHeight(2);
		eListView.setGroupIndicator(null);
		// Image loading pauses while the list is flung or dragged and resumes once scrolling goes
		// idle, so row icons don't load while the list is moving.
		eListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
						|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
					mImageLoader.setPauseWork(true);
				else
					mImageLoader.setPauseWork(false);
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		btnBack.setOnClickListener(this);
		btnClean.setOnClickListener(this);

		// Since API 11, AsyncTask.execute runs tasks one at a time on a shared thread, so the APK
		// scan finishes before the media queries begin.
		isLoading = true;
		new LoadData().execute(LOAD_APKS);
		new LoadData().execute(LOAD_MEDIA);
		// When opened with the "is_junk_notification" extra, the notification with id
		// JUNK_NOTIFICATION_ID is cancelled.
		if (this.getIntent().getBooleanExtra(Cons.IS_JUNK_NOTIFICATION, false)) {
			NotificationManager notificationManager = (NotificationManager) getApplication()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(Cons.JUNK_NOTIFICATION_ID);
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
	    
	    /**
	     * super.onBackPressed runs first and finishes the activity; the interstitial is then shown
	     * if it is loaded and "addview" is false.
	     */
	    @Override
	    public void onBackPressed() {
	    				super.onBackPressed();
	    	
	    	 	boolean chk=pref.getBoolean("addview", false);
			    	if(!chk)
			    	{
	    			if ( interstitialAd!= null && interstitialAd.isLoaded())
	    			{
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
		// Clears any pause left by a scroll gesture, so the image loader is not left paused when
		// the activity comes back.
		mImageLoader.setPauseWork(false);
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code MEDIA is used by the Music and Video rows; on return, LOAD_MEDIA runs again
		// to refresh audio and video sizes, while loadingComplete skips its setup because
		// loadingComplete is already true.
		switch (requestCode) {
		case MEDIA:
			new LoadData().execute(LOAD_MEDIA);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView1:
			boolean chk=pref.getBoolean("addview", false);
	    	if(!chk)
	    	{
			if ( interstitialAd!= null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
	    	}
			finish();
			break;
		case R.id.btn_clean_junk:
			// isCleaningInProgress is set in CleanJunk.onPreExecute, which runs synchronously
			// inside execute(), so a second tap during a clean starts nothing.
			if (!isCleaningInProgress) {
				new CleanJunk().execute();
			}
			break;
		}
	}

	@SuppressLint("NewApi")
	private Cursor getCursorForApk(String externalOrInternal) {
		final String[] proj = { MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns._ID,
				MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.MEDIA_TYPE };
		return getContentResolver().query(
				MediaStore.Files.getContentUri(externalOrInternal),
				proj,
				MediaStore.Files.FileColumns.MEDIA_TYPE + " = "
						+ MediaStore.Files.FileColumns.MEDIA_TYPE_NONE
						+ " AND " + proj[0] + " LIKE '%.apk'", null, null);
	}

	/**
	 * Returns null for paths listed in ignorePathList. Otherwise it builds an entry that is added
	 * to apkList and counted in sizeApk as side effects. The status comes from the installed
	 * package with the same name: same versionCode gives backup, lower gives obsolete, higher
	 * gives update, and no match gives not installed; for example, archive 5 against installed 7
	 * is obsolete.
	 */
	private App createAppObjectApk(ArrayList<String> ignorePathList,
			ArrayList<App> installed, App parent, final File file) {
		final String filePath = file.getPath();
		App ap = null;
		if (ignorePathList.contains(filePath)) {
		} else {
			ap = new ApkItem(this);
			ap.setItemsize(file.length());
			ap.filePath = filePath;
			ap.imageLoadPath = filePath;
			ap.parent = parent;
			// sizeApk grows here on the loader thread, and updateTotal reads it for the header
			// number.
			sizeApk += file.length();
			ap.setIcon(DEFALUT_LIST_ICON);
			apkList.add(ap);

			final PackageInfo packageInfo = getPackageManager()
					.getPackageArchiveInfo(filePath,
							PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				final ApplicationInfo appInfo = packageInfo.applicationInfo;
				appInfo.sourceDir = filePath;
				appInfo.publicSourceDir = filePath;
				// The empty-string concatenation turns the CharSequence label into a String.
				ap.setTitle("" + appInfo.loadLabel(getPackageManager()));

				ap.setPackageName(packageInfo.packageName);

				ap.setIcon(appInfo.loadIcon(getPackageManager()));

				String status = getString(R.string.not_installed_sub_title);
				ap.sub_title_color = getResources().getColor(
						R.color.not_installed_sub_title);
				for (int i = 0; i < installed.size(); i++) {
					App insApp = installed.get(i);
					if (insApp.getPackageName().equals(ap.getPackageName())) {
						if (packageInfo.versionCode == insApp.getVersionCode()) {
							ap.sub_title_color = getResources().getColor(
									R.color.backup_sub_title);
							status = getString(R.string.backup_sub_title);
						} else if (packageInfo.versionCode < insApp
								.getVersionCode()) {
							ap.sub_title_color = getResources().getColor(
									R.color.obsolete_sub_title);
							status = getString(R.string.obsolete_sub_title);
						} else {
							ap.sub_title_color = getResources().getColor(
									R.color.update_sub_title);
							status = getString(R.string.update_sub_title);
						}
					}
				}
				ap.subtitle = "[" + status + "] v"
						+ packageInfo.versionName;
			} else {
				// When the archive can't be parsed, the entry keeps the default icon, uses the
				// file name as title and has no subtitle.
				ap.setTitle(file.getName());
			}
		}

		return ap;
	}

	@SuppressLint("NewApi")
	private void delete(App ap) {
		getContentResolver().delete(
				MediaStore.Files.getContentUri("external"),
				MediaStore.Files.FileColumns._ID + " = '" + ap.rowId + "'", null);
	}

	/**
	 * Builds three groups in fixed order, 0 media, 1 others and 2 APK files, with childItems lists
	 * at matching indexes. Other code reaches groups by these numbers through getApp(0..2) and
	 * groupItem.get(2), so the order must not change.
	 */
	private void setupAdapter() {
		groupItem = new ArrayList<App>();
		ArrayList<ArrayList<App>> childItems = new ArrayList<ArrayList<App>>();
		ArrayList<ArrayList<ArrayList<App>>> grandChildItems = new ArrayList<ArrayList<ArrayList<App>>>();
		mAdapter = new JunkAdapter(this, groupItem, childItems, grandChildItems,
				mImageLoader);
		mAdapter.setInflater((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		mAdapter.setDatabase(database);

		App parent = new App(getString(R.string.mediaFile),
				new ArrayList<App>());
		groupItem.add(parent);
		parent = new App(getString(R.string.others), new ArrayList<App>());
		groupItem.add(parent);
		apkList = new ArrayList<App>();
		apkListObj = new App(getString(R.string.apkfile), apkList);
		groupItem.add(apkListObj);

		mAdapter.getApp(0).inProgress = true;
		mAdapter.getApp(1).inProgress = true;
		mAdapter.getApp(2).inProgress = true;

		parent = groupItem.get(0);
		ArrayList<App> children;

		App temp;
		parent.ischeckBoxVisible = false;
		parent.isSizeVisible = false;
		parent.isExpanded = false;
		children = parent.childItems;
		childItems.add(children);

		// The Music and Video rows start their activities with request code MEDIA, so
		// onActivityResult reloads media sizes when they return.
		temp = new App(getString(R.string.music)) {

			@Override
			public void onClick() {
				Intent mus = new Intent(JunkAdvance.this, MusicFile.class);
				startActivityForResult(mus, MEDIA);
			}
		};

		temp.isExpanded = false;
		temp.isOpenable = true;
		temp.ischeckBoxVisible = false;
		temp.setIcon(getResources().getDrawable(R.drawable.audio_img));
		children.add(temp);

		temp = new App(getString(R.string.video)) {

			@Override
			public void onClick() {
				Intent vid = new Intent(JunkAdvance.this, VideoFile.class);
				startActivityForResult(vid, MEDIA);
			}
		};

		temp.isExpanded = false;
		temp.isOpenable = true;
		temp.ischeckBoxVisible = false;
		temp.setIcon(getResources().getDrawable(R.drawable.video_img));
		children.add(temp);

		parent = groupItem.get(1);
		parent.ischeckBoxVisible = false;
		parent.isSizeVisible = false;
		children = parent.childItems;
		childItems.add(children);

		temp = new App(getString(R.string.downloads)) {

			@Override
			public void onClick() {
				// The Download folder under external storage is created if it is missing; if
				// creation fails, the stack trace is printed and no browser is opened.
				File file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/Download");
				if (!file.isDirectory()) {
					try {
						org.apache.commons.io.FileUtils.forceMkdir(file);
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
				}
				Intent intent = new Intent(JunkAdvance.this, FileManager.class);
				intent.putExtra(Cons.PATH, file.getPath());
				startActivity(intent);
			}

		};
		// emptyFolder refers to this Downloads row, whose parent is the "others" group.
		emptyFolder = temp;
		temp.parent = groupItem.get(1);
		temp.ischeckBoxVisible = false;
		temp.isSizeVisible = false;
		temp.isOpenable = true;
		temp.isExpanded = false;
		temp.setIcon(getResources().getDrawable(R.drawable.download_folder));
		children.add(temp);

		// child items and apk files
		ArrayList<ArrayList<App>> grandChildLevel2 = new ArrayList<ArrayList<App>>();
		 		grandChildItems.add(grandChildLevel2);

		// apkList itself is group 2's child list in the adapter, so entries added by
		// createAppObjectApk appear there without copying.
		childItems.add(apkList);
	}

	/**
	 * The Integer argument chooses which loader runs. publishProgress refreshes the header on the
	 * UI thread through updateTotal(false), and onPostExecute reports completion to
	 * loadingComplete.
	 */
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
			if (params.length >= 0)
				switch (params[0]) {
				case LOAD_MEDIA:
					// audio
					String[] proj = new String[] { " sum(_size)", " count(*) " };
					Cursor cursor = getContentResolver().query(
							MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj,
							" _size > " + minFileSize + " ", null, null);
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
						sizeAudio = cursor.getLong(0);
						musiccount=cursor.getLong(1);
					}
					if (cursor != null)
						cursor.close();
					publishProgress();
					// Internal audio is added to the external totals; video is queried only on the
					// external volume.
					cursor = getContentResolver().query(
							MediaStore.Audio.Media.INTERNAL_CONTENT_URI, proj,
							" _size > " + minFileSize + " ", null, null);
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
						sizeAudio += cursor.getLong(0);
						musiccount+=cursor.getLong(1);
					}
					if (cursor != null)
						cursor.close();
					publishProgress();

					// videos
					cursor = getContentResolver().query(
							MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
							new String[] { " sum(_size), count(*) " },
							" _size > " + minFileSize + " ", null, null);
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
						sizeVideo = cursor.getLong(0);
						Viedocount=cursor.getLong(1);
					}
					if (cursor != null)
						cursor.close();
					updateMediaSize();
					publishProgress();
					// The flag is set only after all sizes are stored, so loadingComplete never
					// sees a partial media scan as finished.
					threadsInProgress[LOAD_MEDIA] = true;
					break;
				case LOAD_APKS:

					ArrayList<App> installedApps = new ArrayList<App>();
					loadInstalledApps(installedApps, INCLUDE_SYSTEM_APPS);
					ArrayList<String> ignorePathList = database.getPathList();
					
					App parent = groupItem.get(2);
					long totalsize=0;
					
					// Below API 11 the MediaStore files table is not used. Instead, the tree above
					// external storage is walked with an "apk" extension filter, and any path
					// whose first 24 characters are exactly "/storage/emulated/legacy" (that
					// string's length) is skipped.
					if (android.os.Build.VERSION.SDK_INT < 11) {
						ExtensionFileFilter fileFilter = new ExtensionFileFilter("apk");
						String dir=Environment.getExternalStorageDirectory().getParent();
							Collection<File> files = org.apache.commons.io.FileUtils.listFilesAndDirs(new File(dir), fileFilter, fileFilter);
							
							for (Iterator<File> iterator = files.iterator(); iterator
									.hasNext();) {
								File file = iterator.next();
								String string;
								if(file.getPath().length()>24){
									string = file.getPath().substring(0, 24);
									if(string.equals(Cons.lagacy))
									{
										continue;
									}
								}
								
								// listFilesAndDirs also returns directories, so only regular files
								// become entries.
								if (file.isFile()) {
									App ap = createAppObjectApk(
											ignorePathList, installedApps,
											parent, file);
									if (ap != null) {
										totalsize += file.length();
									}
								}
							}
					} else {
						Cursor cursorApk = getCursorForApk("external");
						if (cursorApk != null && cursorApk.getCount() > 0) {
							cursorApk.moveToFirst();
							while (!cursorApk.isAfterLast()) {
								File file = new File(cursorApk.getString(0));
								App ap = createAppObjectApk(ignorePathList,
										installedApps, parent, file);
								if (ap != null) {
									totalsize += file.length();
									// The MediaStore _ID is kept so CleanJunk can delete this
									// exact row.
									ap.rowId = cursorApk.getString(1);
								}
								cursorApk.moveToNext();
							}
						}
						if (cursorApk != null)
							cursorApk.close();
					}
					// Sorts in place with ItemSizeCompareJunk after all entries are added, then
					// gives the group the summed size of accepted files.
					sortBySize(apkList);
					parent.setItemsize(totalsize);
					publishProgress();
					threadsInProgress[LOAD_APKS] = true;
					break;
				default:
					break;
				}
			return null;
		}
	}

	/**
	 * Group 0 shows audio plus video, with row 0 music and row 1 video; for example, 30 MB of
	 * audio and 70 MB of video give the group 100 MB.
	 */
	private void updateMediaSize() {
		mAdapter.getApp(0).setItemsize(sizeAudio + sizeVideo);
		mAdapter.getApp(0, 0).setItemsize(sizeAudio);
		mAdapter.getApp(0, 1).setItemsize(sizeVideo);
	}

	/**
	 * Recomputes the APK total from the children instead of the running sum, and writes it to both
	 * sizeApk and group 2.
	 */
	private void calculateSizeApk() {
		App parent = mAdapter.getApp(2);
		ArrayList<App> list = parent.childItems;
		long totalSize = 0;
		for (int i = 0; i < list.size(); i++) {
			totalSize += list.get(i).getItemsize();
		}
		this.sizeApk = totalSize;
		parent.setItemsize(totalSize);
	}

	final void updateSizeApk() {
		mAdapter.getApp(2).setItemsize(sizeApk);
	}

	/**
	 * With onUi true the refresh is posted to the UI thread; with false the caller must already be
	 * on it, as onProgressUpdate and onPostExecute are.
	 */
	final synchronized void updateTotal(boolean onUi) {
		if (onUi) {
			runOnUiThread(new Runnable() {
				public void run() {
					Cons.Number s = Cons.calNumber(sizeApk + sizeCache
							+ sizeEmptyFolder);
					animation.setNumber(s.toString());
					mAdapter.notifyDataSetChanged();
				}
			});
		} else {
			Cons.Number s = Cons.calNumber(sizeApk + sizeCache + sizeEmptyFolder);
			animation.setNumber(s.toString());
			mAdapter.notifyDataSetChanged();
		}
	}

	private void updateSize() {
		updateMediaSize();
		calculateSizeApk();
	}

	/**
	 * Runs on the UI thread from each LoadData.onPostExecute. After both loaders finish, it
	 * attaches the adapter once, expands the media group only if music or video was counted,
	 * always expands "others", and expands APKs only when entries exist. It then removes the
	 * scanning overlay, ignoring any exception.
	 */
	private synchronized void loadingComplete() {
		for (int i = 0; i < threadsInProgress.length; i++) {
			if (!threadsInProgress[i])
				return;
		}
		if (!loadingComplete) {
			loadingComplete = true;

			eListView.setAdapter(mAdapter);
			if(musiccount>0 ||Viedocount>0)
			eListView.expandGroup(0);
			
			eListView.expandGroup(1);

			ArrayList<App> temp = mAdapter.getApp(2).childItems;
			if (temp != null)
				if (temp.size() > 0)
					eListView.expandGroup(2);

			if (isLoading) {

				try {
					LinearLayout view;
					view = (LinearLayout) findViewById(R.id.scanning);
					view.setVisibility(View.INVISIBLE);

					try {
						pCircleFirst.getAnimation().cancel();
						pCircleSecond.getAnimation().cancel();
						pCircleThird.getAnimation().cancel();
					} catch (Exception e) {
					}
					((RelativeLayout) findViewById(R.id.listlayout))
							.removeView(view);
				} catch (Exception e) {
				}

			}

			mAdapter.getApp(0).inProgress = false;
			mAdapter.getApp(1).inProgress = false;
			mAdapter.getApp(2).inProgress = false;

			eListView.setVisibility(View.VISIBLE);
			isListEnable = true;
			btnClean.setEnabled(true);

			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * onPreExecute checks the selection count on the APK group. With nothing selected it shows a
	 * toast and leaves isCleaningInProgress false, so doInBackground and onPostExecute then do
	 * nothing.
	 */
	private class CleanJunk extends AsyncTask<Void, Void, Void> {
		int collapse = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			App ap = mAdapter.getApp(2);

			if (ap.selectCount <= 0)
				Toast.makeText(getApplicationContext(),
						getString(R.string.select_junk_item), Toast.LENGTH_LONG)
						.show();
			else {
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
				if (musiccount == 0 && Viedocount == 0)
					eListView.collapseGroup(0);

				// When every APK entry has been removed, the group is collapsed and its selection
				// cleared.
				if (mAdapter.getApp(2).childItems.size() == 0) {
					eListView.collapseGroup(2);
					groupItem.get(2).isSelected = false;
				}

				Toast.makeText(getApplicationContext(),
						getString(R.string.cleaned), Toast.LENGTH_LONG)
						.show();
				btnClean.setText(getString(R.string.clean));
				btnClean.setEnabled(true);

				updateTotal(false);
				isCleaningInProgress = false;
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (isCleaningInProgress) {

				App app = mAdapter.getApp(2);

				// The rows leave the list the adapter shows on the UI thread, before onPostExecute
				// refreshes it, so this loop steps over every entry of a copy of that list.
				ArrayList<App> apks = new ArrayList<App>(app.childItems);
				for (int i = 0; i < apks.size(); i++) {
					final App ap = apks.get(i);
					if (ap.isSelected) {
						// Below API 11 the file is deleted directly by path; otherwise the
						// MediaStore row is deleted by rowId.
						if (android.os.Build.VERSION.SDK_INT < 11) {
							org.apache.commons.io.FileUtils.deleteQuietly(new File(
									ap.filePath));
						} else {
							delete(ap);

						}
						runOnUiThread(new Runnable() {
							public void run() {
								apkList.remove(ap);
							}
						});
						app.selectCount--;
						app.isSelected = false;
						sizeApk -= ap.getItemsize();
					}
				}
				// Writes the reduced sizeApk back to group 2; onPostExecute then refreshes the
				// header through updateTotal.
				updateSizeApk();
			}
			return null;
		}
	}

	/**
	 * Builds one entry for every package from getInstalledPackages, recording label, package name,
	 * description (empty when none) and versionCode, which createAppObjectApk compares against
	 * each archive.
	 */
	private void loadInstalledApps(ArrayList<App> apps, boolean includeSysApps) {
		final PackageManager packageManager = getPackageManager();
		final List<PackageInfo> packs = packageManager.getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			App app = new App();
			app.setTitle(p.applicationInfo.loadLabel(packageManager).toString());
			app.setPackageName(p.packageName);
			CharSequence description = p.applicationInfo
					.loadDescription(packageManager);
			app.setDescription(description != null ? description.toString()
					: "");
			app.setVersionCode(p.versionCode);
			apps.add(app);
		}
	}

	ArrayList<App> childItem = new ArrayList<App>();
	ArrayList<App> childItem3 = new ArrayList<App>();
	ArrayList<Object> childItem2 = new ArrayList<Object>();
	public long sizeApk = 0;
	private App apkListObj;
	ArrayList<App> apkList;
	/**
	 * True from CleanJunk.onPreExecute, when something is selected, until its onPostExecute;
	 * onClick checks it to block a second clean.
	 */
	boolean isCleaningInProgress;
	/**
	 * Counts from the LOAD_MEDIA queries; loadingComplete expands the media group only when either
	 * is above zero.
	 */
	public long musiccount=0;
	public long Viedocount=0;

	public static void sortByName(ArrayList<App> items) {
		ItemNameCompare comparator = new ItemNameCompare();
		Collections.sort(items, comparator);
	}

	/**
	 * Sorts the given list in place with ItemSizeCompareJunk.
	 */
	public static void sortBySize(ArrayList<App> items) {
		ItemSizeCompareJunk comparator = new ItemSizeCompareJunk();
		Collections.sort(items, comparator);
	}

}
