/*
 * Lists the device's non-system installed packages and lets the user sort, select, uninstall,
 * launch, inspect, back up or move them. refreshAdepter drives each load: loadInstalledApps reads
 * every package from PackageManager and sizes its APK through calculateSize, LoadIconsTask fills
 * the adapter's icon map off the main thread, the saved "sortch" preference picks the order, and
 * calculatetotSize adds the size strings up for the header. Selection lives in two places, each
 * App's selected flag and the selectedCount field, and the row, select-all and uninstall handlers
 * keep them in step. The static uninstl flag records that a system delete screen was opened, so
 * onResume reloads the list on return.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import Constants.ItemSizeCompare;
import Constants.ItemsDetailDateCompare;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonIcon;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as the click handler for the back icon, the three sort buttons and the back image, and as
 * the item click and long-click handler for the app list.
 */
public class ListInstalledapp extends Activity  implements OnClickListener,OnItemClickListener, OnItemLongClickListener
{
	/**
	 * Passed to loadInstalledApps by refreshAdepter; false keeps packages flagged FLAG_SYSTEM out
	 * of the list.
	 */
	private static final boolean INCLUDE_SYSTEM_APPS = false;
	public static TextView TotalSize;
	static Button UnInstalled;
	/**
	 * Maps package name to launcher icon, built by LoadIconsTask on a background thread; a package
	 * without a launch intent maps to null.
	 */
	Map<String, Drawable> icons;
	private AppListAdaptor mAdapter;
	private static Context context;
	private ArrayList<App> mApps;
	private ListView mAppsList;
	private ProgressBar progress;
	private Button nameSort, dateSort, sizeSort;
	private SimpleDateFormat sdf;
	/**
	 * Last chosen sort code: 1 name, 2 date, 3 size, saved to the "sortch" preference on each sort
	 * click.
	 */
	public static int sortSelect=0;
	SharedPreferences pref;
	private  Dialog dialogmulti;
	Editor editor;
	/**
	 * 1 when the long-pressed app reports isMoveable, else 0; handed to the options dialog
	 * builder.
	 */
	public int chkno=0;
	private AdView adview;
	private InterstitialAd interstitialAd;
	CharSequence msg;
	static View clearAll;
	private Animation animation;
	PackageInfo packageInfo;
	private RelativeLayout head,backimage;
	private TextView  noOfApps;
	public CheckBox selectAll;
	public static TextView selectedText;
	/**
	 * Count of selected rows kept by hand next to each App's selected flag; the uninstall button
	 * refuses to act while it is 0.
	 */
	public int selectedCount=0;
	public double totalBytes = 0;
	
	/**
	 * Set to 1 when a delete screen is started; onResume reloads the list and sets it back to 0.
	 */
	public static int uninstl=0;
	/**
	 * Scratch values for calculatetotSize: the parsed number from one size string and that size in
	 * bytes.
	 */
	private double value,bytes;
	 private SystemBarTintManager mTintManager;
	ArrayList<App> sortedItems;
	
	@Override
	protected void onStart() {
		super.onStart();	
		// Paired with activityStop in onStop, so the analytics tracker sees the span this screen
		// is visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) throws NumberFormatException
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_list_installed_app);
		
		head = (RelativeLayout) findViewById(R.id.relativeLayout2);
		// The status and navigation bars are tinted only on API 19 and later; earlier versions
		// keep their default colors.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
            mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setNavigationBarTintEnabled(true);
            mTintManager.setNavigationColor(Color.parseColor("#3F51B5"));
			mTintManager.setTintColor(Color.parseColor("#3F51B5"));

		}
		
		adview=(AdView) findViewById(R.id.banner_ad);
		adview.setAdListener(new AdListener() 	{  			
							@Override
							public void onAdLoaded() 	{   			 
							    // Reads pref, which is assigned further down in onCreate; the ad
							    // callback runs on the main thread after onCreate returns, so pref
							    // is set by then. A true "addview" keeps the banner hidden.
							    boolean chk=pref.getBoolean("addview", false);
							   if(!chk){
							    	adview.setVisibility(View.VISIBLE);
							    }
							    super.onAdLoaded();  			 
							} });
		adview.loadAd(new AdRequest.Builder().build());
		
		// Loaded now so it can be ready to show when the user leaves through back or the back
		// icon.
		interstitialAd=new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.ad_id_full_screen));	       
	     interstitialAd.loadAd(new AdRequest.Builder().build());
							
		
		((ButtonIcon) findViewById(R.id.backicon)).setOnClickListener(this);
		animation = new Animation(this);
		context=this;
		
		sdf = new SimpleDateFormat("dd-MM-yyyy");
		mAdapter = new AppListAdaptor(getApplicationContext());
		mAppsList = (ListView) findViewById(R.id.appslist);
		progress=(ProgressBar) findViewById(R.id.progressBar1);
		selectAll=(CheckBox) findViewById(R.id.selectall);
		UnInstalled=(Button) findViewById(R.id.UnIstall);
		nameSort=(Button) findViewById(R.id.namesort);
		sizeSort=(Button) findViewById(R.id.sizesort);
		noOfApps=(TextView) findViewById(R.id.appsize);
		selectedText=(TextView) findViewById(R.id.selectedtxt);
		TotalSize=(TextView) findViewById(R.id.totalapsiz);
		backimage=(RelativeLayout) findViewById(R.id.backimg);
		dateSort=(Button) findViewById(R.id.datesort);
		TextView titil=(TextView) findViewById(R.id.textView1);
		TextView con=(TextView) findViewById(R.id.textView8);
		TextView apps=(TextView) findViewById(R.id.textView7);
		apps.setTypeface(TextStyle.regularRobto);
		con.setTypeface(TextStyle.regularRobto);
		TotalSize.setTypeface(TextStyle.regularRobto);
		noOfApps.setTypeface(TextStyle.regularRobto);
		titil.setTypeface(TextStyle.regularRobto);
	sizeSort.setTypeface(TextStyle.regularRobto);
	nameSort.setTypeface(TextStyle.regularRobto);
	dateSort.setTypeface(TextStyle.regularRobto);
	UnInstalled.setTypeface(TextStyle.regularRobto);
		nameSort.setOnClickListener(this);
		sizeSort.setOnClickListener(this);
		dateSort.setOnClickListener(this);
		backimage.setOnClickListener(this);
		mAppsList.setOnItemClickListener(this);
		mAppsList.setOnItemLongClickListener(this);
		// Must be set before refreshAdepter below, which reads the "sortch" preference.
		pref=PreferenceManager.getDefaultSharedPreferences(context);
		editor=pref.edit();
		
		// Highlights the saved sort button; 0 or any unknown value falls back to name, the same
		// default refreshAdepter uses.
		int chk=pref.getInt("sortch", 0);
		if(chk==1){
			nameSort.setBackgroundResource(R.drawable.top_statbtn);
		}else if(chk==2){
			dateSort.setBackgroundResource(R.drawable.top_statbtn);
		}else if(chk==3){
			sizeSort.setBackgroundResource(R.drawable.top_statbtn);
		}else{
			nameSort.setBackgroundResource(R.drawable.top_statbtn);
		}
		
		// Any exception from loading is printed and swallowed, so onCreate still goes on to wire
		// the buttons below.
		try {
			refreshAdepter();
		} catch (Exception e) {	
			e.printStackTrace();
		}
		UnInstalled.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// selectedCount, not the App flags, decides whether anything is selected.
				if(selectedCount==0){
					Toast.makeText(getApplicationContext(), getString(R.string.select_junk_item), Toast.LENGTH_LONG).show();
				}else{
					unInstalledListener();
					// Tells onResume to reload the list once the delete screens close.
					uninstl=1;
				}
			}
		});
		
		selectAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Checking sets every App's flag and sets selectedCount to the full list size;
				// unchecking clears every flag, zeroes the count and hides the counter.
				if(selectAll.isChecked()){
					updateCheckBoxes(true);
					selectedText.setVisibility(View.VISIBLE);
					selectedCount=mApps.size();
					selectedText.setText(selectedCount+" Selected");
				}else{
					updateCheckBoxes(false);
					selectedCount=0;
					selectedText.setText(selectedCount+" Selected");
					if(selectedCount==0){
						selectedText.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}
	
	
	@Override
	public void onBackPressed() {
		    // Shows the interstitial if it has loaded, unless "addview" is true; the activity
		    // closes either way.
		    boolean chk=pref.getBoolean("addview", false);
		    if(!chk){
		    if (interstitialAd != null && interstitialAd.isLoaded()) {
		    	interstitialAd.show();				                
			    } 
		    }
			    super.onBackPressed();
			}
	
	public String GetFormatedDate(Long time){
		// Turns epoch milliseconds into a dash-separated string: two-digit day, two-digit month,
		// four-digit year.
		return sdf.format(new Date(time));
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)throws ArrayIndexOutOfBoundsException, StringIndexOutOfBoundsException {
		 
		// Toggles the row's checkbox and the App's flag together and moves selectedCount by one.
		// Reaching the list size checks select-all, any drop below it unchecks it, and the counter
		// hides at zero.
		App app = (App) parent.getItemAtPosition(position);
		CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkBox1);
		if (checkbox.isChecked()) {
			checkbox.setChecked(false);
			app.selected=false;
			selectedCount--;
			if(selectedCount<mApps.size()){
				selectAll.setChecked(false);
			}
			
			if(selectedCount==0){
				selectedText.setVisibility(View.INVISIBLE);
			}
			selectedText.setText(selectedCount+" Selected");
		} else {
			selectedCount++;
			if(selectedCount==mApps.size()){
				selectAll.setChecked(true);
			}
			selectedText.setVisibility(View.VISIBLE);
			selectedText.setText(selectedCount+" Selected");
			checkbox.setChecked(true);
			app.selected=true;
		}
	}


	//====================================================================================
	
	private ArrayList<App> loadInstalledApps(boolean includeSysApps)
	{
		ArrayList<App> apps = new ArrayList<App>();
		App app=null;
		PackageManager packageManager = getPackageManager();
		// Flags 0 ask only for basic package data; the size comes from the APK file on disk
		// instead.
		List<PackageInfo> packs = packageManager.getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			try 
			{
				 // Held in the field so the own-package check after the try block can read it.
				 packageInfo = packs.get(i);
				 ApplicationInfo appInfo = packageInfo.applicationInfo;
				// System apps are skipped unless includeSysApps is set.
				if (!includeSysApps && ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM)) 
				{
					continue;
				}
				
				app = new App();
				app.setTitle(packageInfo.applicationInfo.loadLabel(packageManager).toString());
				app.setPackageName(packageInfo.packageName);
				app.setVersionName(packageInfo.versionName);
				app.setVersionCode(packageInfo.versionCode);
				app.setUpdateTime(GetFormatedDate(packageInfo.lastUpdateTime));
				app.setInstallDir(packageInfo.applicationInfo.sourceDir);
				app.setDate(new java.util.Date(packageInfo.firstInstallTime));
				app.setTime(GetFormatedDate(packageInfo.firstInstallTime));
				app.publicSourceDir = packageInfo.applicationInfo.publicSourceDir;
				
				try {
					 // installLocation is read through reflection and only when external storage
					 // is removable; any failure leaves the App's default value.
					 if (Environment.isExternalStorageRemovable()) {
						 app.installLocation = packageInfo.getClass().getField("installLocation").getInt(packageInfo);
					    }
				} catch (Exception e){}
				
				// The size is the length of the APK at sourceDir, formatted by calculateSize; data
				// and cache are not counted.
				app.setInstallSize(calculateSize(app.getInstallDir()));
				CharSequence description = packageInfo.applicationInfo.loadDescription(packageManager);
				// A missing description becomes an empty string.
				app.setDescription(description != null ? description.toString() : "");
			} 
			catch (NumberFormatException e) {e.printStackTrace();} 
			catch (NullPointerException e) {e.printStackTrace();}
			
			// Leaves out the package whose name equals this class's own package, so the app does
			// not list itself.
			if(!packageInfo.packageName.equals("com.solsaza.speedbooster.virusremovalforandroid.virusprotection"))
			apps.add(app);
		}
		return apps;
	}
	
	//====================================================================================
	
	private String calculateSize(String installPath) {
		// Picks the largest unit the file length exceeds and divides by it. Sizes above 1 MB keep
		// one decimal and smaller ones round to whole units: 5,000,000 bytes gives 4.8 MB, 2,048
		// bytes gives 2 KB, and a missing file gives 0 Bytes.
		double size = 0;
		double sizeInUnit = 0;
		String unit = "Bytes";
		File file = new File(installPath);
		if (file.exists()) {
			size = file.length();
			if (size > 1073741824) {
				sizeInUnit = size / 1073741824;
				unit = "GB";
			} else if (size > 1048576) {
				sizeInUnit = size / 1048576;
				unit = "MB";
			} else if (size > 1024) {
				sizeInUnit = size / 1024;
				unit = "KB";
			} else {
				sizeInUnit = size;
			}
		}

	// Locale.US keeps a dot as the decimal point, which calculatetotSize relies on when it parses
	// the number back with Double.parseDouble.
	return size > 1048576 ? String.format(Locale.US, "%.1f %s", sizeInUnit, unit) : String.format(Locale.US, "%.0f %s", sizeInUnit, unit);
	}


	//==================================================================
	// Method to un installed Application.
	//==================================================================
	void unInstalledListener() 
	{
		         StringBuffer  responseText = new StringBuffer();
			        // Walks the adapter's list, not mApps, and starts one system delete screen for
			        // each selected App.
			        List<App> obj = mAdapter.mApps;
			        for (int i=0; i<obj.size(); i++) 
			        {
			          App state = obj.get(i);
			          if (state.isSelected()){
			            responseText.append("\n"+state.getPackageName());
			           
			            	// ACTION_DELETE takes the target app as a package: URI.
			            	Uri packageUri = Uri.fromParts("package", state.getPackageName(), null);
					        Intent it= new Intent(Intent.ACTION_DELETE, packageUri);
					        startActivity(it);
			        }
	}
	}
	//====================================================================================

	public static ArrayList<App> sortAZShop(ArrayList<App> items)
	{
		@SuppressWarnings("unchecked")
		ArrayList<App> sortedItems = new ArrayList<App>();
		@SuppressWarnings("unchecked")
		ArrayList<App> items1 = (ArrayList<App>) items.clone();
	    String[] itemsNameArray = new String[items1.size()];
	    for (int i = 0; i < (items1.size()); i++) {
	        itemsNameArray[i] = items1.get(i).getTitle().toUpperCase();
	    }
	    Arrays.sort(itemsNameArray);
	    for (int i = 0; i < itemsNameArray.length; i++) {

	        for (int j = 0; j < items1.size(); j++) {                       
	        if (itemsNameArray[i].equalsIgnoreCase(items1.get(j).getTitle())) {
	        	App itemsarray=items1.remove(j);
	            sortedItems.add(itemsarray);
	        }
	        }

	    }
	    return (ArrayList<App>) sortedItems.clone();    
	}

	//====================================================================================

	public static ArrayList<App> sortbysize(ArrayList<App> items){

		// Sorts a shallow copy with ItemSizeCompare, so the input list is not reordered.
		@SuppressWarnings("unchecked")
		ArrayList<App> sortedItems = (ArrayList<App>) items.clone();
		Collections.sort(sortedItems,new ItemSizeCompare());

		return (ArrayList<App>) sortedItems.clone();
		}

	//=====================================================================================

	public void updateCheckBoxes(Boolean bol){
		// Sets the selected flag on every App and rebinds the adapter, so visible checkboxes
		// redraw from those flags.
		for(int i = 0; i < mApps.size(); i++) {
			App obj = mApps.get(i);
			obj.setSelected(bol);
			mAppsList.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
		}

	//=====================================================================================

	@Override
	public void onPause() {
		 super.onPause();	 
	}

	//=====================================================================================

	@Override
	protected void onResume() throws NumberFormatException 	{
		super.onResume();
		// Reloads only after a delete screen was started from here, because the package may now be
		// gone; the selection counter is reset to match the new list.
		if(uninstl==1){
			try {
				refreshAdepter();
			} catch (Exception e) {
				e.printStackTrace();	
			}
			
			selectedCount=0;
			selectedText.setVisibility(View.INVISIBLE);
			uninstl=0;
		}
		
	}

	//=====================================================================================
	
	public void refreshAdepter(){
	
	try {		
		// Reloads the packages, creates a fresh adapter and starts icon loading before sorting.
		// The icon task gets an array snapshot, and icons are looked up by package name, so the
		// later reordering does not affect them.
		mApps = loadInstalledApps(INCLUDE_SYSTEM_APPS);
		
		mAdapter = new AppListAdaptor(getApplicationContext());
		new LoadIconsTask().execute(mApps.toArray(new App[]{}));
		// Applies the saved sort: 1 name, 2 date, 3 size, anything else name.
		int chk=pref.getInt("sortch", 0);
		if(chk==1){
			mApps=sortAZShop(mApps);
		}else if (chk==2){
			mApps=sortDateShop(mApps);
		}else if (chk==3){
			mApps=sortbysize(mApps);
		}else{
			mApps=sortAZShop(mApps);
		}
		mAdapter.setListItems(mApps);
		mAppsList.setAdapter(mAdapter);
		mAppsList.setItemsCanFocus(true);
		
		// The app count and the total size labels both animate up from 0.
		int noofApps=mApps.size();
		Animation animation = new Animation(this);
		calculatetotSize();
		animation.NumberAnimation(noOfApps, 0, noofApps, "", 80);
		
		mAdapter.notifyDataSetChanged();
	} catch (NumberFormatException num) {num.printStackTrace();
	}  catch (NullPointerException nul) {nul.printStackTrace();}
	}

	//================================================================================================

	public static ArrayList<App> sortDateShop(ArrayList<App> items)
	{
		// Sorts a shallow copy with ItemsDetailDateCompare and returns it directly; the caller's
		// list keeps its order.
		ArrayList<App> sortedItems = (ArrayList<App>) items.clone();
		ItemsDetailDateCompare comparator = new ItemsDetailDateCompare();
		Collections.sort(sortedItems, comparator);
		return sortedItems;
	}

	
	/**
	 * Divides by 1024 once for KB and again for MB using integer division, then adds thousands
	 * commas. 3,145,728 becomes 3072 KB and then 3MB, 2,000,000,000,000 becomes 1,907,348MB, and
	 * values under 1024 get no suffix.
	 */
	public static String formate(long value) {
	    String suffix = null;
	    if (value >= 1024){
	        suffix = "KB";
	        value /= 1024;
	    if (value >= 1024) {
	        suffix = "MB";
	        value /= 1024;
	    }
	    }
	    StringBuilder resultBuffer = new StringBuilder(Long.toString(value));
	    // Places a comma every three digits counting from the right; for 1907348 it goes in at
	    // offset 4 and then at offset 1.
	    int commaOffset = resultBuffer.length() - 3;
	    while (commaOffset > 0) {
	        resultBuffer.insert(commaOffset, ',');
	        commaOffset -= 3;
	    }
	    if (suffix != null) resultBuffer.append(suffix);
	    return resultBuffer.toString();
	}
	
	//====================================================================================
	
	@Override
	public void onClick(View v) 
	{

		// A sort button acts only when mApps has entries: it re-sorts, rebinds the adapter,
		// highlights itself, clears the other two buttons and saves its code to "sortch" for the
		// next load.
		switch (v.getId()) 
		     {
				case R.id.backicon:
					
					 // Same interstitial rule as onBackPressed, applied before finishing.
					 boolean chk=pref.getBoolean("addview", false);
					    if(!chk){
					    if (interstitialAd != null && interstitialAd.isLoaded()) {
					    	interstitialAd.show();				                
						    } 
					    }
					
					finish();
					break;
					
				case R.id.namesort:
					
					if(mApps.size()!=0){
					
					mApps=sortAZShop(mApps);
					mAdapter.setListItems(mApps);
					mAppsList.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					 
					nameSort.setBackgroundResource(R.drawable.top_statbtn);
					sizeSort.setBackgroundResource(0);	
					dateSort.setBackgroundResource(0);		
					sortSelect=1;
					editor.putInt("sortch", sortSelect);
					editor.commit();
					
					}
					break;
					
				case R.id.datesort:
					
					if(mApps.size()!=0){
					mApps=sortDateShop(mApps);
					mAdapter.setListItems(mApps);
					mAppsList.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
						
					dateSort.setBackgroundResource(R.drawable.top_statbtn);
					nameSort.setBackgroundResource(0);
					sizeSort.setBackgroundResource(0);
					sortSelect=2;
					editor.putInt("sortch", sortSelect);
					editor.commit();
					}
					break;
					
				case R.id.sizesort:
					if(mApps.size()!=0){
					mApps=sortbysize(mApps);
					mAdapter.setListItems(mApps);
					mAppsList.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
						
					sizeSort.setBackgroundResource(R.drawable.top_statbtn);
					dateSort.setBackgroundResource(0);
					nameSort.setBackgroundResource(0);
					sortSelect=3;
					editor.putInt("sortch", sortSelect);
					editor.commit();
					}
					break;
								
				default:
					break;
			    }
	}
	
	//====================================================================================

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) throws ArrayIndexOutOfBoundsException, StringIndexOutOfBoundsException {
		
		// Opens a five-option dialog for the held app; the option handlers capture the app and its
		// row position.
		final App app  = (App) parent.getItemAtPosition(position);
		final int appPosition = position;
		
		MaterialDialogs obj=new MaterialDialogs();
		
		if(app.isMoveable()){
			chkno=1;
		}else{
			chkno=0;
		}
		dialogmulti=obj.multioptdevice(context,app.getTitle(),getString(R.string.view_detail),getString(R.string.open),
				                getString(R.string.uninstall),getString(R.string.backup),getString(R.string.move),chkno, new OnClickListener(){
		
			@Override
			public void onClick(View v) {

				switch (v.getId())
				{	
				case R.id.firstlay:
					// The icon comes from the adapter's map, so it is null until LoadIconsTask
					// finishes or when the package has no launch intent.
					dialog(app.getTitle(), mAdapter.getIcons().get(app.getPackageName()),
							getString(R.string.appname) + app.getTitle() + "\n"
							+ getString(R.string.appVersion) + app.getVersionName() + "\n"
							+ getString(R.string.appDirctory) 
							+ (app.getDescription()!=null?"\n"+app.getDescription():"")
							+ app.getInstallDir() + "\n"
							+ getString(R.string.lastupdate) + app.getUpdateTime());
					dialogmulti.cancel();
					break;
				
				case R.id.secondlay:
					
					// Uses the package's launcher intent. Without one it tries an intent whose
					// action is the package name, and a missing target is ignored.
					Intent i = getPackageManager().getLaunchIntentForPackage(app.getPackageName());
					try 
					{
						if(i!=null)
                           startActivity(i);
                        else
                        {
                        	Intent i1=new Intent(app.getPackageName());
                        	startActivity(i1);
                        }           
                    } 
					catch (ActivityNotFoundException e) 
					{

					}
					dialogmulti.cancel();
					break;
					
				case R.id.thirdlay:
					
					   Intent intent = new Intent(Intent.ACTION_DELETE);
			           intent.setData(Uri.parse("package:" +app.getPackageName()));
			           startActivity(intent);
			           // The row is dropped from mApps at once, and uninstl makes onResume reload
			           // from the package manager, so the list ends up matching what the user
			           // chose.
			           mApps.remove(appPosition);
			           uninstl=1;
					dialogmulti.cancel();
					break;
					
				case R.id.fourthlay:
					// Copies the APK at publicSourceDir to a backup file named after the app
					// title.
					Backup backup=new Backup();
					backup.execute(app.publicSourceDir,app.getTitle());
					dialogmulti.cancel();
					break;
					
				case R.id.fifthlay:
					// Opens the system details screen for this package.
					ListInstalledapp.this.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
					.setData(Uri.fromParts("package", app.getPackageName(), null)));
					dialogmulti.cancel();
					break;
					
				default:
					break;
				}
			}
			
			});
		return false;
	}

	//====================================================================================
	
	public void calculatetotSize(){
		// Takes the number before the first space of each size string and converts it to bytes. MB
		// and GB use their powers of 1024 and anything else is treated as KB, so 4.8 MB plus 2 KB
		// gives 5,033,164.8 + 2,048 = 5,035,212.8 bytes.
		totalBytes=0;
		for(int i=0;i<mApps.size();i++){
			String g=mApps.get(i).getInstallSize();	
			if(g.contains("MB")){
				int index=g.indexOf(" ");
				String val1=g.substring(0,index);
				value=Double.parseDouble(val1);
				bytes=value*1024*1024;
			}else if(g.contains("GB")){
				int index=g.indexOf(" ");
				String val1=g.substring(0,index);
				value=Double.parseDouble(val1);
				bytes=value*1024*1024*1024;
			}else{ 
				int index=g.indexOf(" ");
				String val1=g.substring(0,index);
				double valueKb=Double.parseDouble(val1);
				bytes=valueKb*1024;
			}	
			totalBytes=totalBytes+bytes;
		}	
		// Reduced with integer division, so fractions drop: 5,035,212 bytes becomes 4917 KB and
		// then 4, shown as MB.
		long x=(long)totalBytes;
		String unit = "";
		if(x >= 1024){
		unit = "KB";
		x /= 1024;
		if(x >= 1024){
		unit = "MB";
		x /= 1024;
		if(x>=1024){
			unit = "GB";
			x /= 1024;	
		}
		}
		}
		Animation animation = new Animation(this);
		animation.NumberAnimation(TotalSize, 0, (int)x, unit, 80);
	}
	
	 /**
	  * Copies an APK into DeviceCleaner/backups on external storage while a non-cancelable loading
	  * dialog is shown; the two params are the source path and the app title.
	  */
	 public class Backup extends AsyncTask<String, Void, String>
	    {
    	 long startTime;
    	 private Dialog dial;

		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			startTime=Calendar.getInstance().getTimeInMillis();
			// load shows the dialog on the main thread before doInBackground starts, and
			// onPostExecute cancels it.
			dial = load("Loading..", ListInstalledapp.this);
		}

		@Override
		protected String doInBackground(String... params) {
			 InputStream in = null;
		      OutputStream out = null; 
		      
		      File f1=new File(params[0]);
		      // mkdirs creates the backup folder and any missing parents and leaves an existing
		      // folder as it is.
		      File f2=new File(Environment.getExternalStorageDirectory().toString()+"/DeviceCleaner/"+"backups");
		      f2.mkdirs();
		      File f21=new File(f2.getPath()+"/"+params[1]+".apk");
		      // The result is the backup path on success and null after any copy failure, which
		      // chooses the toast in onPostExecute.
		      String result=f21.getPath();
		      try {
		    	   f21.createNewFile();
		           in = new FileInputStream(f1);
		           out = new FileOutputStream(f21);
		           // Copies in 1 KB chunks until read stops returning bytes at end of file.
		           byte[] buf = new byte[1024];
		           int len;
		           while ((len = in.read(buf)) > 0) {
		              out.write(buf, 0, len);
		           }
		           in.close();
		           out.close();
		      } catch(Exception e) {
		            e.printStackTrace();
		            result=null;
		      } finally {
		    	  // Closes again for the case where the copy failed before reaching the closes
		    	  // above; closing an already closed file stream does nothing.
		    	  try {
		    		  if (in != null) in.close();
		    		  if (out != null) out.close();
		    	  } catch (IOException e) {
		    	  }
		      }
		      // keep the loading dialog on screen for at least about a second
		      long difference=Calendar.getInstance().getTimeInMillis()-startTime;
		      // If the copy took 300 ms this sleeps 800 ms, so the dialog stays up for about 1.1
		      // seconds.
		      if(difference<1000){
		    	  try {
					Thread.sleep(1100-difference);
				} catch (InterruptedException e) {
				}
		      }
		return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dial.cancel();
			if(result==null){
			Toast.makeText(getApplicationContext(), getString(R.string.somthing_went_wrong), Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(getApplicationContext(), getString(R.string.backup_save_to), Toast.LENGTH_LONG).show();
			}
		}
	    }	
	    
	//===================================================================================

    public void dialog(final String title,Drawable dra,String conentTxt){
   	 
   	 // Shows the app details in a dialog with no title and a transparent window background, so
   	 // only the inflated layout is visible.
   	 final Dialog dialog=new Dialog(this);
   	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.app_detail_dial, null);
        final TextView content=(TextView) promptsView.findViewById(R.id.content);
        final TextView tit=(TextView) promptsView.findViewById(R.id.dia_title);
      
        ImageView icon=(ImageView) promptsView.findViewById(R.id.appicn);
       	                       
        content.setTypeface(TextStyle.regularRobto);
        tit.setTypeface(TextStyle.mediumRobto);
        
        content.setText(conentTxt);
        tit.setText(title);
        
        icon.setBackgroundDrawable(dra);
        
        dialog.setContentView(promptsView);
        dialog.show();
        
    }
 
    //===========================================================================================

    public static Dialog load(String title,Context context) {
           // Non-cancelable, so back cannot dismiss it; the caller keeps the returned Dialog and
           // must cancel it itself.
           final Dialog dialog = new Dialog(context);
           dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
           dialog.setCancelable(false);
           dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
           LayoutInflater li = LayoutInflater.from(context);
           View promptsView = li.inflate(R.layout.load_dialog, null);
           TextView content=(TextView) promptsView.findViewById(R.id.lodingtxt);
           content.setText(title);
           dialog.setContentView(promptsView);
           dialog.show();
           return dialog;
    }
	
    
	//===============================================================================================
	
	 private class LoadIconsTask extends AsyncTask<App, Void, Void>
	 {
	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            // Hides the list and shows the progress bar until the icons are ready.
	            mAppsList.setVisibility(View.INVISIBLE);
	            progress.setVisibility(View.VISIBLE);
	        }
		    @Override
		    protected Void doInBackground(App... apps)
		    {
		        // Each run replaces the field with a new map.
		        icons = new HashMap<String, Drawable>();
	
		        PackageManager manager = getApplicationContext().getPackageManager();
		        for(App app : apps) {
		        	Drawable ico = null;
		        	String     pkgName = app.getPackageName();
		        	try {
			            Intent i = manager.getLaunchIntentForPackage(pkgName);
			            if (i != null)	ico =  manager.getActivityIcon(i);  
		        	}catch(NameNotFoundException e)  { Log.e("ERROR", "Unable to find icon for package '" + pkgName + "': " + e.getMessage());  }
		            
		            icons.put(app.getPackageName(), ico);
		        }
		        // Handed to the adapter from the background thread; the list redraws with them
		        // when onPostExecute notifies the adapter.
		        mAdapter.setIcons(icons);
		        return null;
		    }
	
		    @Override
		    protected void onPostExecute(Void result)
		    {
	            mAdapter.notifyDataSetChanged();
	            
	            progress.setVisibility(View.INVISIBLE);
	            mAppsList.setVisibility(View.VISIBLE);
		    }
	 }

}
