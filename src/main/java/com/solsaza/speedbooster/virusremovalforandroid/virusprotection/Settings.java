/*
 * Builds the settings screen as a list of nine fixed rows (eight once the ad-free purchase is
 * recorded), each backed by an Item in listItems and drawn by the inner Adapter. Taps arrive in
 * onItemClick by row position: toggles write booleans to the default SharedPreferences and
 * register or cancel repeating AlarmManager broadcasts, while the frequency and size rows open
 * choice dialogs and store the picked interval or size. The "addview" preference flag, set by
 * onActivityResult after an in-app purchase, hides the banner, skips the interstitial and drops
 * the remove-ad row. Purchases go through the bound Play billing service held in mService.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import Constants.Cons;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.gc.materialdesign.views.ButtonIcon;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Settings extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Last choice index picked in each dialog, passed back as the preselected option; being
	 * static, it survives new instances of this screen within the process but starts at 0 and is
	 * not read back from preferences.
	 */
	public static int frequencyChoice = 0, sizeChoice = 0;
	private RelativeLayout head;
	private SystemBarTintManager mTintManager;
	private Adapter mAdapter;
	private AdView adview;
	private InterstitialAd interstitialAd;
	/**
	 * Row order is fixed and onItemClick and getView depend on it: 0 ignore list, 1 kill task, 2
	 * low space, 3 junk reminder, 4 frequency, 5 size, 6 feedback, 7 about, 8 remove ad.
	 */
	public ArrayList<Item> listItems = new ArrayList<Item>();
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	/**
	 * Interval in milliseconds chosen in the frequency dialog; it keeps its previous value if the
	 * dialog reports an index outside 1 to 4.
	 */
	private long time;
	Context context;
	MaterialDialogs materialDialogs;

	AlertDialog.Builder builder3;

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

	/** in app purchase **/

	IInAppBillingService mService;

	ServiceConnection connection;
	/**
	 * Product id sent in the SKU details query for the ad-removal purchase.
	 */
	String InappId = "devicecleaner.remove.ad";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_activity_layout);
		head = (RelativeLayout) findViewById(R.id.action_bar_layout);
		// Status and navigation bar tinting needs KitKat or later, so older devices keep the
		// default bar colours.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			// create our manager instance after the content view is set
			mTintManager = new SystemBarTintManager(this);
			// enable status bar tint
			mTintManager.setStatusBarTintEnabled(true);
			mTintManager.setNavigationBarTintEnabled(true);
			mTintManager.setNavigationColor(Color.parseColor("#6c085b"));
			mTintManager.setTintColor(Color.parseColor("#6c085b"));
		}

		/** in app purchase **/

		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		};

		// The bind intent is pinned to the Play Store package because newer Android rejects
		// implicit service intents; mService stays null until onServiceConnected runs.
		Intent serviceIntent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);

		TextView txttitle = (TextView) findViewById(R.id.tv_title);
		txttitle.setTypeface(TextStyle.regularRobto);

		context = this;

		adview = (AdView) findViewById(R.id.banner_ad);
		// The banner stays hidden until an ad actually loads, and is then shown only if no ad-free
		// purchase is recorded; loading is asynchronous, so pref is assigned by the time this
		// runs.
		adview.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				boolean chk = pref.getBoolean("addview", false);
				if (!chk) {
					adview.setVisibility(View.VISIBLE);
				}
				super.onAdLoaded();
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);

		// The interstitial is requested now so it may be loaded by the time the user leaves
		// through back or the back icon.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.ad_id_full_screen));
		AdRequest adfull = new AdRequest.Builder().build();
		interstitialAd.loadAd(adfull);

		materialDialogs = new MaterialDialogs();

		ButtonIcon back = (ButtonIcon) findViewById(R.id.imageView1);
		back.setOnClickListener(this);

		// Must come before new Adapter(), whose constructor reads pref to build the rows.
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		editor = pref.edit();

		mAdapter = new Adapter();
		// Row 4's text follows the stored interval; a stored value matching none of the four
		// constants leaves the text set by getTimeText.
		long schedualTime = pref.getLong(Cons.SCHEDUALE_TIME, JunkReminder.DAY_1);
		if (schedualTime == JunkReminder.DAY_1) {
			mAdapter.getItem(4).description = getString(R.string.sechduler1);
		} else if (schedualTime == JunkReminder.DAY_3) {
			mAdapter.getItem(4).description = getString(R.string.sechduler2);
		} else if (schedualTime == JunkReminder.DAY_7) {
			mAdapter.getItem(4).description = getString(R.string.sechduler3);
		} else if (schedualTime == JunkReminder.DAY_15) {
			mAdapter.getItem(4).description = getString(R.string.sechduler4);
		}
		// The size is stored as an int and widened to long only for comparison.
		long schedualSize = pref.getInt(Cons.SCHEDUALE_JUNCK_SIZE, JunkReminder.SIZE_50_MB);
		if (schedualSize == JunkReminder.SIZE_50_MB) {
			mAdapter.getItem(5).description = getString(R.string.fifmb);
		} else if (schedualSize == JunkReminder.SIZE_100_MB) {
			mAdapter.getItem(5).description = getString(R.string.hundmb);
		} else if (schedualSize == JunkReminder.SIZE_300_MB) {
			mAdapter.getItem(5).description = getString(R.string.threehundmb);
		} else if (schedualSize == JunkReminder.SIZE_500_MB) {
			mAdapter.getItem(5).description = getString(R.string.fivehundmb);
		}

		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
		listView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is routed here; it shows the interstitial when no purchase is
		// recorded and then closes the screen.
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
		}
	}

	/**
	 * Maps the stored interval to 0 to 3 in the order of the frequency dialog; any other value
	 * yields 0.
	 */
	private int getTimeIndex() {
		int i = 0;
		long schedualTime = pref.getLong(Cons.SCHEDUALE_TIME, JunkReminder.DAY_1);
		if (schedualTime == JunkReminder.DAY_1) {
			i = 0;
		} else if (schedualTime == JunkReminder.DAY_3) {
			i = 1;
		} else if (schedualTime == JunkReminder.DAY_7) {
			i = 2;
		} else if (schedualTime == JunkReminder.DAY_15) {
			i = 3;
		}
		return i;
	}

	private int getSizeIndex() {
		int i = 0;
		long schedualSize = pref.getInt(Cons.SCHEDUALE_JUNCK_SIZE, JunkReminder.SIZE_50_MB);
		if (schedualSize == JunkReminder.SIZE_50_MB) {
			i = 0;
		} else if (schedualSize == JunkReminder.SIZE_100_MB) {
			i = 1;
		} else if (schedualSize == JunkReminder.SIZE_300_MB) {
			i = 2;
		} else if (schedualSize == JunkReminder.SIZE_500_MB) {
			i = 3;
		}

		return i;
	}

	/**
	 * Falls back to the one-day text when the stored interval matches none of the known constants.
	 */
	private String getTimeText() {
		String str = null;
		long schedualTime = pref.getLong(Cons.SCHEDUALE_TIME, JunkReminder.DAY_1);
		if (schedualTime == JunkReminder.DAY_1) {
			str = getString(R.string.sechduler1);
		} else if (schedualTime == JunkReminder.DAY_3) {
			str = getString(R.string.sechduler2);
		} else if (schedualTime == JunkReminder.DAY_7) {
			str = getString(R.string.sechduler3);
		} else if (schedualTime == JunkReminder.DAY_15) {
			str = getString(R.string.sechduler4);
		} else {
			str = getString(R.string.sechduler1);
		}
		return str;
	}

	private String getSizeText() {
		String str = null;
		long schedualSize = pref.getInt(Cons.SCHEDUALE_JUNCK_SIZE, JunkReminder.SIZE_50_MB);
		if (schedualSize == JunkReminder.SIZE_50_MB) {
			str = getString(R.string.fifmb);
		} else if (schedualSize == JunkReminder.SIZE_100_MB) {
			str = getString(R.string.hundmb);
		} else if (schedualSize == JunkReminder.SIZE_300_MB) {
			str = getString(R.string.threehundmb);
		} else if (schedualSize == JunkReminder.SIZE_500_MB) {
			str = getString(R.string.fivehundmb);
		} else {
			str = getString(R.string.fifmb);
		}
		return str;
	}

	/**
	 * Registers or cancels the repeating junk reminder broadcast; the first alarm fires one
	 * interval from now, e.g. with a three-day interval, 259,200,000 ms after the call.
	 */
	private void reminder(boolean isSet) {
		Intent alarmIntent = new Intent(this, JunkReceiver.class);
		// The same receiver intent and request code 0 give an equal PendingIntent each time, so
		// FLAG_UPDATE_CURRENT reuses it and cancel removes the alarm set earlier.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		long time = pref.getLong(Cons.SCHEDUALE_TIME, JunkReminder.DAY_1);
		if (isSet) {
			alarmManager.setRepeating(AlarmManager.RTC,
					Calendar.getInstance().getTimeInMillis() + time, time,
					pendingIntent);
		} else {
			alarmManager.cancel(pendingIntent);
		}
	}

	/**
	 * Same pattern as reminder but with a fixed one-hour period, so the first low-space check
	 * fires 3,600,000 ms after enabling.
	 */
	private void lowSpaceNotify(boolean isSet) {
		Intent alarmIntent = new Intent(this, LowSpaceReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		long time = AlarmManager.INTERVAL_HOUR;
		if (isSet) {
			alarmManager.setRepeating(AlarmManager.RTC,
					Calendar.getInstance().getTimeInMillis() + time, time,
					pendingIntent);
		} else {
			alarmManager.cancel(pendingIntent);
		}
	}

	/**
	 * Position is the row index from listItems, so adding or reordering rows requires matching
	 * changes here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			startActivity(new Intent(getApplicationContext(), IgnoreList.class));
			break;
		case 1:
			Item item = mAdapter.getItem(1);
			// Each toggle flips the in-memory flag, persists it, then redraws so the checkbox
			// follows.
			if (item.isset) {
				item.isset = false;
				editor.putBoolean("check_toast", item.isset);
				editor.commit();
			} else {
				item.isset = true;
				editor.putBoolean("check_toast", item.isset);
				editor.commit();
			}
			mAdapter.notifyDataSetChanged();
			break;
		case 2:
			Item item2 = mAdapter.getItem(2);
			if (item2.isset) {
				item2.isset = false;
				// The preference is committed before the alarm changes, keeping the stored flag
				// and the scheduled alarm together.
				editor.putBoolean(Cons.LOW_SPACE_NOTIFICATION, item2.isset)
						.commit();
				lowSpaceNotify(false);
			} else {
				item2.isset = true;
				editor.putBoolean(Cons.LOW_SPACE_NOTIFICATION, item2.isset)
						.commit();
				lowSpaceNotify(true);
			}
			mAdapter.notifyDataSetChanged();
			break;
		case 3:
			Item item3 = mAdapter.getItem(3);
			if (item3.isset) {
				item3.isset = false;
				editor.putBoolean("check", item3.isset);
				editor.commit();
				reminder(false);
			} else {
				item3.isset = true;
				editor.putBoolean("check", item3.isset);
				editor.commit();
				reminder(true);
			}
			mAdapter.notifyDataSetChanged();
			break;
		case 4:
			// The frequency and size dialogs open only when the junk reminder (row 3) is on,
			// matching the greyed-out rows drawn by getView.
			if ((mAdapter.getItem(3).isset)) {
				materialDialogs.multiOptContentDialog(context, new StringBuilder(
						String.valueOf(getString(R.string.frequency))).append(
						"?").toString(), getString(R.string.sechduler1),
						getString(R.string.sechduler2),
						getString(R.string.sechduler3),
						getString(R.string.sechduler4),
						new MaterialDialogs.MYDialogListListener() {
							@Override
							public void onItemCLick(int itemIndex) {
								// The dialog reports a 1-based index, so 1 is the first option
								// (one day) and 4 the last (fifteen days).
								switch (itemIndex) {
								case 1:
									time = AlarmManager.INTERVAL_DAY;
									mAdapter.getItem(4).description = getString(R.string.sechduler1);
									break;
								case 2:
									time = 3 * AlarmManager.INTERVAL_DAY;
									mAdapter.getItem(4).description = getString(R.string.sechduler2);
									break;
								case 3:
									time = 7 * AlarmManager.INTERVAL_DAY;
									mAdapter.getItem(4).description = getString(R.string.sechduler3);
									break;
								case 4:
									time = 15 * AlarmManager.INTERVAL_DAY;
									mAdapter.getItem(4).description = getString(R.string.sechduler4);
									break;
								}
								// Whatever interval was picked is stored, then reminder(true)
								// replaces the existing alarm with the new period.
								editor.putLong(Cons.SCHEDUALE_TIME, time);
								editor.commit();
								reminder(true);
								mAdapter.notifyDataSetChanged();
								frequencyChoice = itemIndex;
							}

						}, frequencyChoice);
			}
			break;

		case 5:
			if ((mAdapter.getItem(3).isset)) {

				materialDialogs.multiOptContentDialog(context, getString(R.string.size1), getString(R.string.fifmb),
						getString(R.string.hundmb), getString(R.string.threehundmb),
						getString(R.string.fivehundmb), new MaterialDialogs.MYDialogListListener() {

							// Kept on this listener instance, so an index outside 1 to 4 stores
							// the previous size (0 on first use).
							int size;

							@Override
							public void onItemCLick(int itemIndex) {
								switch (itemIndex) {
								case 1:
									mAdapter.getItem(5).description = getString(R.string.fifmb);
									size = JunkReminder.SIZE_50_MB;
									break;
								case 2:
									mAdapter.getItem(5).description = getString(R.string.hundmb);
									size = JunkReminder.SIZE_100_MB;
									break;
								case 3:
									mAdapter.getItem(5).description = getString(R.string.threehundmb);
									size = JunkReminder.SIZE_300_MB;
									break;
								case 4:
									mAdapter.getItem(5).description = getString(R.string.fivehundmb);
									size = JunkReminder.SIZE_500_MB;
									break;
								}
								// Only the preference changes here; the alarm period depends on
								// frequency, not size, so nothing is rescheduled.
								editor.putInt(Cons.SCHEDUALE_JUNCK_SIZE, size);
								editor.commit();
								mAdapter.notifyDataSetChanged();
								sizeChoice = itemIndex;
							}
				}, sizeChoice);

			}
			break;
		case 6:
			String androidVersion = Build.VERSION.RELEASE;
			String model = Build.MODEL;
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("message/rfc822");
			emailIntent.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "feedback@app.example" });
			// The subject carries device model and Android release so feedback can be matched to a
			// device.
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback - "
					+ getString(R.string.feedback_txt) + " [" + model + "-"
					+ androidVersion + "]");
			emailIntent.putExtra(Intent.EXTRA_TEXT, "");
			// With no app able to send the mail, startActivity throws and a toast is shown
			// instead.
			try {
				startActivity(emailIntent);
			} catch (Exception e) {
				Toast.makeText(Settings.this, getString(R.string.gmail_exception),
						Toast.LENGTH_LONG).show();
			}
			break;
		case 7:
			dialog();
			break;
		case 8:
			EasyTracker easyTracker;
			easyTracker = EasyTracker.getInstance(this);
			// Records the remove-ad tap as an analytics event before the purchase flow starts.
			easyTracker.send(MapBuilder.createEvent("Clicks", // Event
																// category
																// (required)
					"List item", // Event action (required)
					"Remove ad", // Event label
					null) // Event value
					.build());
			ArrayList<String> skuList = new ArrayList<String>();
			skuList.add(InappId);
			Bundle querySkus = new Bundle();
			querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

			Bundle skuDetails;
			try {
				// Uses billing API version 3 and requires the service to be connected, since
				// mService is set only in onServiceConnected.
				skuDetails = mService.getSkuDetails(3,
						context.getPackageName(), "inapp", querySkus);

				// A response code of 0 means the query succeeded and DETAILS_LIST holds one JSON
				// string per found product.
				int response = skuDetails.getInt("RESPONSE_CODE");
				if (response == 0) {
					ArrayList<String> responseList = skuDetails
							.getStringArrayList("DETAILS_LIST");

					// A buy flow is started for each returned product; with one SKU queried, at
					// most one entry is expected.
					for (String thisResponse : responseList) {
						JSONObject object = new JSONObject(thisResponse);
						String sku = object.getString("productId");
						String price = object.getString("price");
						if (sku.equals("premiumUpgrade"))
							;
						System.out.println("price :" + price);

						Bundle buyIntentBundle = mService.getBuyIntent(3,
								getPackageName(), sku, "inapp",
								"bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
						PendingIntent pendingIntent = buyIntentBundle
								.getParcelable("BUY_INTENT");
						// Request code 10001 is what onActivityResult checks to recognise the
						// purchase result.
						startIntentSenderForResult(
								pendingIntent.getIntentSender(), 10001,
								new Intent(), Integer.valueOf(0),
								Integer.valueOf(0), Integer.valueOf(0));
					}
				}

			} catch (RemoteException e1) {
				e1.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}

			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Same interstitial rule as the back icon: shown only without a recorded purchase and only
		// if already loaded.
		boolean chk = pref.getBoolean("addview", false);
		if (!chk) {
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}
		super.onBackPressed();
	}

	/**
	 * Shows the about dialog built from a custom layout; its button just cancels the dialog.
	 */
	public void dialog() {

		final Dialog dialog = new Dialog(Settings.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets the inflated layout's own shape and background
		// show.
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.alert_aboutus, null);

		TextView tvnote;
		TextView tvheader;
		Button dialogButton;

		tvheader = (TextView) promptsView.findViewById(R.id.textView4);
		tvnote = (TextView) promptsView.findViewById(R.id.textView2);
		dialogButton = (Button) promptsView.findViewById(R.id.dialogButton);

		tvnote.setTypeface(TextStyle.regularRobto);
		tvheader.setTypeface(TextStyle.mediumRobto);
		dialogButton.setTypeface(TextStyle.mediumRobto);

		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.cancel();
			}
		});

		dialog.setContentView(promptsView);
		dialog.show();
	}

	/** in app purchase **/

	@Override
	protected void onActivityResult(int request_code, int resultCode, Intent data) {
		// a cancelled purchase may come back without data
		if (request_code == 10001 && data != null) {
			// Read before checking resultCode; only a RESULT_OK result is parsed and acted on.
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			if (resultCode == RESULT_OK) {
				try {
					JSONObject purchase_details = new JSONObject(purchaseData);
					// Reading productId makes malformed purchase data throw and land in the
					// failure branch before anything is changed.
					purchase_details.getString("productId");

					adview.setVisibility(View.GONE);
					// Assumes the remove-ad row is still at index 8, which holds only while
					// "addview" was false when the adapter was built.
					listItems.remove(8);
					mAdapter.notifyDataSetChanged();
					editor.putBoolean("addview", true);
					editor.commit();

					Toast.makeText(getApplicationContext(),
							"Purcahse Successful. " + "You now have the ad free version of the app ", Toast.LENGTH_LONG)
							.show();

				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "Failed to parse Purchase data ", Toast.LENGTH_LONG)
							.show();
					// On unreadable purchase data the ad-free flag is explicitly stored as false.
					editor.putBoolean("addview", false);
					editor.commit();
					e.printStackTrace();
				}
			}

		}
	}

	private class Adapter extends ArrayAdapter<Item> {

		LayoutInflater mInflater;

		/**
		 * Builds the rows from stored preferences; toggle rows start checked according to their
		 * saved flags, and rows 4 and 5 carry their current text as description.
		 */
		public Adapter() {
			super(Settings.this, 0);
			boolean ch = pref.getBoolean("check", false);
			boolean chck_openApp = pref.getBoolean("check_toast", false);
			boolean lowSpaceNotification = pref.getBoolean(
					Cons.LOW_SPACE_NOTIFICATION, false);
			listItems.add(new Item(getString(R.string.ignore_list), "", false, true));
			listItems.add(new Item(getString(R.string.kill_task_at_screen_on), "", true, chck_openApp));
			listItems
					.add(new Item(getString(R.string.low_space_notification), "", true, lowSpaceNotification));
			listItems.add(new Item(getString(R.string.junkReminder), "", true, ch));
			listItems.add(new Item(getString(R.string.frequency), getTimeText(), false, false));
			listItems.add(new Item(getString(R.string.size), getSizeText(), false, false));
			listItems.add(new Item(getString(R.string.feedback), "", false, false));
			listItems.add(new Item(getString(R.string.AboutUs), "", false, false));
			// The remove-ad row is appended only without a recorded purchase, so the list has
			// eight or nine rows.
			boolean chk = pref.getBoolean("addview", false);
			if (!chk) {
				listItems.add(new Item(getString(R.string.adremove), "", false, false));
			}
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Item getItem(int position) {
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused when given, so every visual property below is set on
			// each call rather than only at inflation.
			View v = convertView;
			if (v == null) {
				v = mInflater.inflate(R.layout.settings_list_item_layout, null);
			}
			TextView tvTitle = (TextView) v.findViewById(R.id.title);
			TextView tvDescription = (TextView) v.findViewById(R.id.description);
			CheckBox checkBox = (CheckBox) v.findViewById(R.id.img_switch);

			tvTitle.setTypeface(TextStyle.regularRobto);
			tvDescription.setTypeface(TextStyle.regularRobto);

			Item item = getItem(position);
			tvTitle.setText(item.title);
			tvDescription.setText(item.description);

			// An empty description hides the second line entirely instead of leaving a blank gap.
			if (item.description.equals("")) {
				tvDescription.setVisibility(View.GONE);
			} else {
				tvDescription.setVisibility(View.VISIBLE);
			}

			if (item.isset) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}

			// Rows 4 and 5 are drawn enabled only while the junk reminder (row 3) is on and greyed
			// out otherwise; all other rows are always enabled.
			if (getItem(3).isset && (position == 4 || position == 5)) {
				tvTitle.setEnabled(true);
				tvDescription.setEnabled(true);
				tvTitle.setTextColor(Color.parseColor("#2C2C2C"));
				v.setEnabled(true);
			} else if (!getItem(3).isset && (position == 4 || position == 5)) {
				tvTitle.setEnabled(false);
				tvTitle.setTextColor(Color.parseColor("#979797"));
				tvDescription.setEnabled(false);
				v.setEnabled(false);
			} else {
				tvTitle.setTextColor(Color.parseColor("#2C2C2C"));
				tvTitle.setEnabled(true);
				tvDescription.setEnabled(true);
				v.setEnabled(true);
			}

			// Only rows built with isCheckboxVisible true (rows 1 to 3) show the switch drawable.
			if (item.isCheckboxVisible) {
				checkBox.setButtonDrawable(R.drawable.cb_selecter_junk);
				checkBox.setVisibility(View.VISIBLE);
			} else {
				checkBox.setVisibility(View.GONE);
			}

			return v;
		}

	}

	/**
	 * Holds one row's title, optional description, on/off state and whether a checkbox is drawn.
	 */
	private class Item {
		String title;
		String description;
		boolean isset;
		boolean isCheckboxVisible;

		public Item() {
			super();
		}

		public Item(String text) {
			super();
			this.title = text;
		}

		public Item(String title, String description) {
			super();
			this.title = title;
			this.description = description;
		}

		public Item(String text, String des, boolean isCheckboxVisible,
				boolean isset) {
			super();
			this.title = text;
			this.description = des;
			this.isset = isset;
			this.isCheckboxVisible = isCheckboxVisible;
		}

	}
}
