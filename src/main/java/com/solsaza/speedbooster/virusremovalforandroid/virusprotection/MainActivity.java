/*
 * Runs the app's home screen: a wheel image turns between three readouts (used RAM, used internal
 * storage and used external storage), and four tiles open other screens. onResume refreshes the
 * three Number values and shows the selected one. A tap on a colour button starts a rotation
 * through animate and a count-up of the figure through NumberAnimation on the shared Timer. The
 * animation callbacks toggle isAnimating, which blocks a new rotation while one is running. On the
 * first launch a background thread asks the bound billing service for purchases and stores the
 * result in shared preferences, and the back key must be pressed twice within about two seconds to
 * leave.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import Constants.Cons;
import Constants.Cons.Number;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.gc.materialdesign.views.ButtonIcon;
import com.gc.materialdesign.views.LayoutRipple;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.InterstitialAd;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements OnClickListener,
		AnimationListener {
	private TextView maintittxt, junkTxt, ramboostTxt, historytxt, appmantxt;
	private SystemBarTintManager mTintManager;
	/**
	 * Static count of recent back presses, shared by every instance; onBackPressed raises it and
	 * delayed threads reset it.
	 */
	public static int checkBack = 0;
	private TextView tvSize, tvSizeInfo, tvExternal,ramTxt;
	/**
	 * Wheel angles in degrees. They serve both as rotation targets and as the selection state kept
	 * in currentAngle, so onClick and onResume switch on these values.
	 */
	private final int RED = 0, BLUE = 120, YELLOW = 240;
	private TextView phonememTxt;
	private RelativeLayout toplay;
	private Button red, yell, blue;
	private ImageView wheelImg;
	public static int redd;
	public static int yello = 1, bluee = 2;
	SharedPreferences.Editor editor;
	public int first = 0;
	public static int chkred, chkyel, chkblu;
	public static InterstitialAd interstitialAd;
    IInAppBillingService mService;
    private LayoutRipple junkLay, mediaLay, historyLay, appmanLay;
    private View junkview, mediaview, historyview, appmanview;
	ServiceConnection connection;
	String InappId = "devicecleaner.remove.ad";
	SharedPreferences pref;
	/**
	 * Runs off the main thread and waits one second so the billing bind begun in onCreate can
	 * connect. If mService is still null it returns, and because onCreate has already stored
	 * firstcheck as 1, later launches do not run it again.
	 */
	Runnable purchaseCheck = new Runnable() {
		@Override
		public void run() {
			
                try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

                // billing service may not be bound (yet)
                if (mService == null) {
                	return;
                }

                try {
					// Uses billing API version 3 for one-time "inapp" items, with a null
					// continuation token, so only the first page of results is read.
					Bundle ownedItems = mService.getPurchases(3,
					        getPackageName(), "inapp", null);
					int response = ownedItems.getInt("RESPONSE_CODE");
					// A response code of 0 means success. Any non-empty purchase data list then
					// sets "addview" to true, whatever the SKU, since InappId is not compared
					// here.
					if (response == 0) {
					    ArrayList<String> ownedSkus =
					ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
					    ArrayList<String>  purchaseDataList =
					ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					    if(purchaseDataList.size()!=0){
					    	editor.putBoolean("addview", true);
							editor.commit();
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
								}
							});
					    }
					}

				} catch (RemoteException e) {
					e.printStackTrace();
				}
			
			
		}
	};

	/**
	 * Milliseconds before the first count-up tick and between ticks.
	 */
	private final int delay = 80;
	/**
	 * Filled in onResume and read by the colour-button handlers, so a tap shows the figures from
	 * the last resume.
	 */
	private Number sizeRam = new Number(), sizeInternal = new Number(),
			sizeExternal = new Number();
	/**
	 * One timer thread runs every count-up task. It is cancelled in onDestroy, after which
	 * java.util.Timer rejects new schedules with IllegalStateException.
	 */
	final Timer timer = new Timer();
	TimerTask timerTask;

	/**
	 * Tells which readout is selected. It starts at RED (0), so internal storage is shown first.
	 */
	private int currentAngle = 0;
	private boolean isAnimating = false;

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
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = pref.edit();
		toplay = (RelativeLayout) findViewById(R.id.toplayout);
		// Bar tinting is only set up on API 19 and later.
		if (Build.VERSION.SDK_INT >= 19) {
			mTintManager = new SystemBarTintManager(this);
			mTintManager.setStatusBarTintEnabled(true);
			mTintManager.setNavigationBarTintEnabled(true);
			mTintManager.setNavigationColor(Color.parseColor("#6c085b"));
			mTintManager.setTintColor(Color.parseColor("#6c085b"));
		}
		Cons.showInterstitialAd(getApplicationContext(), false);
		// get views material design
		junkview = findViewById(R.id.junklay);
		mediaview = findViewById(R.id.mediaLay);
		historyview = findViewById(R.id.historylay);
		appmanview = findViewById(R.id.appmanagerlay);
		
		Cons.layoutripple(junkview);
		Cons.layoutripple(mediaview);
		Cons.layoutripple(historyview);
		Cons.layoutripple(appmanview);
		junkview.setOnClickListener(this);
		mediaview.setOnClickListener(this);
		historyview.setOnClickListener(this);
		appmanview.setOnClickListener(this);
	
		tvSize = (TextView) findViewById(R.id.tv_size);
		tvSizeInfo = (TextView) findViewById(R.id.tv_size_info);
		tvExternal = (TextView) findViewById(R.id.textView8);
		maintittxt = (TextView) findViewById(R.id.textView5);
		ramTxt = (TextView) findViewById(R.id.textView6);
		phonememTxt = (TextView) findViewById(R.id.textView7);
		junkTxt = (TextView) findViewById(R.id.textView1);
		ramboostTxt = (TextView) findViewById(R.id.textView2);
		historytxt = (TextView) findViewById(R.id.textView3);
		appmantxt = (TextView) findViewById(R.id.textView4);
		maintittxt.setTypeface(TextStyle.regularRobto);
		ramTxt.setTypeface(TextStyle.regularRobto);
		phonememTxt.setTypeface(TextStyle.regularRobto);
		junkTxt.setTypeface(TextStyle.regularRobto);
		ramboostTxt.setTypeface(TextStyle.regularRobto);
		historytxt.setTypeface(TextStyle.regularRobto);
		appmantxt.setTypeface(TextStyle.regularRobto);
		tvSize.setTypeface(TextStyle.regularRobto);
		tvSizeInfo.setTypeface(TextStyle.regularRobto);
		tvExternal.setTypeface(TextStyle.regularRobto);
		 // Sets mService when the billing service connects and clears it when it disconnects;
		 // purchaseCheck reads the field from its own thread.
		 connection = new ServiceConnection() {
	            @Override
	            public void onServiceDisconnected(ComponentName name) {
	                mService = null;
	            }

	            @Override
	            public void onServiceConnected(ComponentName name, 
	               IBinder service) {
	                mService = IInAppBillingService.Stub.asInterface(service);
	            }
	        };

	        // Binding to the billing service needs an explicit package, because Android 5 and
	        // later reject implicit service intents.
	        Intent serviceIntent = 
	            new Intent("com.android.vending.billing.InAppBillingService.BIND");
	        serviceIntent.setPackage("com.android.vending");
	        bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);			
		
		// "firstcheck" stays 0 until the first launch reaches this block.
		first = pref.getInt("firstcheck", 0);
		
		
	
		
		if (first == 0) {
			new Thread(purchaseCheck).start();

			editor.putInt("firstcheck", 1);
			editor.commit();
		}
		ButtonIcon iconButton = (ButtonIcon) findViewById(R.id.buttonIcon);
		iconButton.setOnClickListener(this);
		wheelImg = (ImageView) findViewById(R.id.wheel);
		red = (Button) findViewById(R.id.redbtn);
		yell = (Button) findViewById(R.id.yellbtn);
		blue = (Button) findViewById(R.id.blubtn);
		red.setOnClickListener(this);
		yell.setOnClickListener(this);
		blue.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Stops any running count-up so two tasks never write tvSize at once. This happens on
		// every click, including the settings button and the tiles.
		if (timerTask != null)
			timerTask.cancel();
		switch (v.getId()) {
		
		//settings button
		case R.id.buttonIcon:
			Intent settingsIntent = new Intent(
					getApplicationContext(), Settings.class);
			startActivity(settingsIntent);

			break;
		case R.id.blubtn:

			// Taps are ignored during the 200 ms rotation. The inner switch has no case for the
			// angle already selected, so tapping the current colour does nothing.
			if (!isAnimating) {
				switch (currentAngle) {
				case RED:
					NumberAnimation(0, sizeRam.number, sizeRam.unit, delay);
					tvSizeInfo.setVisibility(View.VISIBLE);
					animate(currentAngle, BLUE);
					currentAngle = BLUE;
					break;

				case YELLOW:
					NumberAnimation(0, sizeRam.number, sizeRam.unit, delay);
					tvSizeInfo.setVisibility(View.VISIBLE);
					animate(currentAngle, BLUE);
					currentAngle = BLUE;
					break;
				default:
					break;
				}
			}
			break;
		case R.id.redbtn:
			if (!isAnimating) {
				switch (currentAngle) {
				case BLUE:
					NumberAnimation(0, sizeInternal.number, sizeInternal.unit,
							delay);
					tvSizeInfo.setVisibility(View.VISIBLE);
					animate(currentAngle, RED);
					currentAngle = RED;
					break;

				case YELLOW:
					NumberAnimation(0, sizeInternal.number, sizeInternal.unit,
							delay);
					tvSizeInfo.setVisibility(View.VISIBLE);
					// Going from YELLOW (240) to 360 keeps the wheel turning forward by 120
					// degrees instead of swinging back 240 to 0. Since 360 looks the same as 0,
					// the state is stored as RED.
					animate(currentAngle, 360);
					currentAngle = RED;
					break;
				default:
					break;
				}
			}
			break;

		
		case R.id.yellbtn:
			if (!isAnimating) {
				switch (currentAngle) {
				case RED:
					// When external storage is not removable, the text shows "N/A" and the unit
					// label is hidden, but the wheel still turns.
					if (isExternalStorageRemoveable()) {
						NumberAnimation(0, sizeExternal.number,
								sizeExternal.unit, delay);
					} else {
						tvSize.setText("N/A");
						tvSizeInfo.setVisibility(View.GONE);
					}
					// Starting from 360 rather than 0 makes RED to YELLOW a 120 degree turn
					// backwards (360 to 240) instead of 240 degrees forwards.
					animate(360, YELLOW);
					currentAngle = YELLOW;
					break;
				case BLUE:
					if (isExternalStorageRemoveable()) {
						NumberAnimation(0, sizeExternal.number,
								sizeExternal.unit, delay);
					} else {
						tvSize.setText("N/A");
						tvSizeInfo.setVisibility(View.GONE);
					}
					animate(currentAngle, YELLOW);
					currentAngle = YELLOW;
					break;
				default:
					break;
				}
			}
			break;

	
		case R.id.junklay:
			Intent junkIntent = new Intent(getApplicationContext(),
					com.solsaza.speedbooster.virusremovalforandroid.virusprotection.Junk.class);
			startActivity(junkIntent);
			break;
		case R.id.mediaLay:
			Intent ramIntent = new Intent(getApplicationContext(),
					com.solsaza.speedbooster.virusremovalforandroid.virusprotection.RamBooster.class);
			startActivity(ramIntent);
			break;
		case R.id.historylay:
			Intent historyIntent = new Intent(getApplicationContext(),
					com.solsaza.speedbooster.virusremovalforandroid.virusprotection.History.class);
			startActivity(historyIntent);
			break;
		case R.id.appmanagerlay:
			Intent appmangerIntent = new Intent(getApplicationContext(),
					com.solsaza.speedbooster.virusremovalforandroid.virusprotection.ListInstalledapp.class);
			startActivity(appmangerIntent);
			break;
		
		}

	}

	/**
	 * The currentAngle parameter shadows the field, so callers pass the start angle themselves.
	 * The rotation pivots on the image centre, runs for 200 ms at a constant speed, and reports
	 * its start and end to this activity.
	 */
	public void animate(int currentAngle, int toAngle) {
		RotateAnimation anim = new RotateAnimation(currentAngle, toAngle,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.setInterpolator(new LinearInterpolator());
		anim.setFillAfter(true); // Needed to keep the result of the animation
		anim.setDuration(200);
		anim.setAnimationListener(this);
		wheelImg.startAnimation(anim);
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// Clearing the flag when the rotation ends lets the colour buttons work again.
		isAnimating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {

		isAnimating = true;
	}

	/**
	 * The step is one tenth of the range (at least 1), so the count takes about ten ticks; for
	 * stop values of 9 or less the step is 1. Example: a stop of 456 gives a step of 45, shown as
	 * 0, 45, ..., 450; the next value, 495, is clamped to 456, shown, and the task cancels itself,
	 * for 12 updates. A stop of 1.8 shows 0.0, 1.0, then 1.8. The task is also kept in timerTask
	 * so onClick can cancel it.
	 */
	public TimerTask NumberAnimation(final double startNumber,
			final double stopNumber, final String numberType, final int delay) {
		int factor;
		if (stopNumber > 9)
			factor = Math.max(1, (int) ((float) (stopNumber - startNumber) / 10));
		else
			factor = 1;

		final int step = factor;
		this.timerTask = new TimerTask() {
			double number = startNumber;

			@Override
			public void run() {
				// The timer thread only posts work. The counter is read and changed on the UI
				// thread, which is also the only thread allowed to touch tvSize.
				runOnUiThread(new Runnable() {
					public void run() {
						if (number > stopNumber)
							number = stopNumber;
						setText(number, numberType);

						// Exact equality holds because the value was just clamped to stopNumber
						// itself. Here cancel() is the enclosing TimerTask's, which stops further
						// ticks.
						if (number == stopNumber)
							cancel();
						number += step;
					}
				});
			}
		};

		this.timer.schedule(timerTask, delay, delay);
		return timerTask;
	}

	private void setText(double number, String unit) {
		// Prints one decimal place followed directly by the unit with no space, so 456 with a unit
		// string "MB" reads "456.0MB".
		tvSize.setText(String.format("%.1f%s", number, unit));
	}

	@Override
	public void onBackPressed() {
		// The first press shows a toast. Every press starts a thread that resets the count after 2
		// s, so a second press inside that window exits. A reset started by an earlier press can
		// zero the count sooner.
		checkBack++;
		if (checkBack == 1) {
			Toast toast = Toast.makeText(getApplicationContext(),
					getString(R.string.pressagain), Toast.LENGTH_SHORT);
			toast.show();

		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(2000);
					checkBack = 0;

				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();

		if (checkBack == 2) {
			checkBack = 0;
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// All three figures are measured again on each resume so they reflect work done in other
		// screens. The selected one is then shown at once, without a count-up.
		sizeRam = getBusyMemoryRam(this);
		sizeInternal = getUsedInternalMemorySize();
		sizeExternal = getUsedExternalMemorySize();

		tvSizeInfo.setVisibility(View.VISIBLE);
		switch (currentAngle) {
		case RED:
			tvSize.setText(sizeInternal.toString());
			break;

		case BLUE:
			tvSize.setText(sizeRam.toString());
			break;

		case YELLOW:
			if (isExternalStorageRemoveable()) {
				tvSize.setText(sizeExternal.toString());
			} else {
				tvSize.setText("N/A");
				tvSizeInfo.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}


	/**
	 * Used space is total blocks minus blocks available to apps, times the block size. Blocks
	 * reserved for root count as used. The block size is widened to long, so the product cannot
	 * overflow int.
	 */
	public static Number getUsedInternalMemorySize() {

		// Get the Data directory.
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());

		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		long totalBlocks = stat.getBlockCount();
		long usedBlock = totalBlocks - availableBlocks;
		return Cons.calNumber(usedBlock * blockSize);

	}

	 /**
     * @param context
     * @return available ram
     * @description Determine the free ram
     */
    public static long available(Context context) {
        // availMem is the free RAM in bytes as reported by the ActivityManager.
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return mi.availMem;
    }
    
    /**
     * @return total ram
     * @description Determine the total ram
     */
    public static long getTotalMemory() {

        // The first line of /proc/meminfo, such as "MemTotal:  3882924 kB", splits on whitespace
        // into label, number and unit. A kB unit multiplies by 1024, giving 3976114176 bytes here.
        // An IOException yields -1.
        String str1 = "/proc/meminfo";// 系统内存信息文件
        String str2;
        String[] arrayOfString;
        long initial_memory = -1l;

        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);

            // 读取meminfo第一行，系统内存大小
            str2 = localBufferedReader.readLine();

            arrayOfString = str2.split("\\s+");

            // 获得系统总内存，单位是KB
            initial_memory = Long.valueOf(arrayOfString[1]).intValue();
            if (arrayOfString[2].equalsIgnoreCase("KB")) {// 获得系统总内存，单位是KB，乘以1024转换为Byte
                initial_memory *= 1024;
            } else if (arrayOfString[2].equalsIgnoreCase("MB")) {// 获得系统总内存，单位是MB，乘以1024 *
                                                                 // 1024转换为Byte
                initial_memory *= 1048576;
            } else if (arrayOfString[2].equalsIgnoreCase("GB")) {// 获得系统总内存，单位是GB，乘以1024 *
                                                                 // 1024 * 1024转换为Byte
                initial_memory *= 1073741824;
            }

            localBufferedReader.close();

        } catch (IOException e) {
            initial_memory = -1l;
        }
        return initial_memory;
    }

    public static Number getBusyMemoryRam(Context context) {
        // Busy RAM is total minus available, both in bytes, and is then converted into a Number.
        long busyRam = (getTotalMemory() - available(context));

 

        return Cons.calNumber(busyRam);
    }

    public static boolean isExternalStorageRemoveable() {

        // True only when the primary external storage is removable, so devices with built-in
        // emulated storage show "N/A" in the yellow readout.
        return Environment.isExternalStorageRemovable();

    }

    /**
     * Uses the same block arithmetic as the internal size, but only for removable storage;
     * otherwise it returns a freshly constructed Number.
     */
    public static Number getUsedExternalMemorySize() {
        Number size = new Number();
        if (isExternalStorageRemoveable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();
            long usedBlock = totalBlocks - availableBlocks;
            return Cons.calNumber(usedBlock * blockSize);
          }
 
        return size;

    }

	
	
}
