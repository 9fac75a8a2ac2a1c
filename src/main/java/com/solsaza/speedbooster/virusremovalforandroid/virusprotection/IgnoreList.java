/*
 * Shows the ignore list stored in Database, where each row carries a button that deletes the entry
 * from the database and from the on-screen list. onCreate sets up the title bar, status and
 * navigation bar tint on API 19 and later, a banner ad and a preloaded interstitial. It then
 * creates the Database before the Adapter, whose field initializers read from it. Leaving through
 * the back button or the system back key shows the interstitial when it is loaded and the
 * "addview" preference is false.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIcon;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

public class IgnoreList extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	Context context;
	Database database;
	Adapter mAdapter;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	private InterstitialAd interstitialAd;
	private SystemBarTintManager mTintManager;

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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ignore_activity_layout);
		context = this;
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();
		TextView txttitle = (TextView) findViewById(R.id.tv_title);
		txttitle.setTypeface(TextStyle.regularRobto);
		head = (RelativeLayout) findViewById(R.id.action_bar_layout);
		// Tinting is applied only from API 19; on older devices mTintManager stays null.
		if (Build.VERSION.SDK_INT >= 19) {
			mTintManager = new SystemBarTintManager(this);
			mTintManager.setStatusBarTintEnabled(true);
			mTintManager.setNavigationBarTintEnabled(true);
			mTintManager.setNavigationColor(Color.parseColor("#6c085b"));
			mTintManager.setTintColor(Color.parseColor("#6c085b"));
		}
		adview = (AdView) findViewById(R.id.banner_ad);
		adview.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// The banner is revealed only after an ad loads and only when the "addview"
				// preference is false or absent; otherwise its visibility is left unchanged.
				boolean chk = pref.getBoolean("addview", false);
				if (!chk)
					adview.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		});
		adview.loadAd(new AdRequest.Builder().build());

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.ad_id_full_screen));
		interstitialAd.loadAd(new AdRequest.Builder().build());
		// Must run before new Adapter() below, because Adapter's field initializer calls
		// database.getPathItemList() at construction.
		database = new Database(this);
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.ignore_list));
		((ButtonIcon) findViewById(R.id.img_back)).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.list_view);
		// The empty view takes the list's place when getCount returns 0.
		listView.setEmptyView(findViewById(R.id.empty));
		listView.setOnItemClickListener(this);
		mAdapter = new Adapter();
		listView.setAdapter(mAdapter);
	}

	private class Adapter extends ArrayAdapter<Item> {
		/**
		 * Read once at construction; afterwards only the delete button below changes it.
		 */
		ArrayList<Item> listItems = database.getPathItemList();
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public Adapter() {
			super(IgnoreList.this, 0);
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
		public View getView(int position, View view, ViewGroup parent) {
			// Recycled rows are reused since there is only one layout; the click listener is set
			// again on every bind so it refers to the current row's item.
			if (view == null)
				view = mInflater.inflate(R.layout.ignor_list_item_layout, null);
			TextView tvTitle = (TextView) view.findViewById(R.id.title);
			TextView tvDescription = (TextView) view
					.findViewById(R.id.description);
			final ButtonIcon checkBox = (ButtonIcon) view
					.findViewById(R.id.img_setting);
			tvTitle.setTypeface(TextStyle.regularRobto);
			tvDescription.setTypeface(TextStyle.regularRobto);
			final Item item = getItem(position);
			tvTitle.setText(item.title);
			tvDescription.setText(item.description);
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletes by the item's id first, then removes the same object from the
					// in-memory list and redraws, so screen and database stay in step.
					database.deletePath(item.id);
					listItems.remove(item);
					notifyDataSetChanged();
				}
			});
			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping a row has no effect; only each row's button removes entries.
		switch (position) {
		default:
			break;
		}
	}

	public static class Item {
		String title;
		String description;
		/**
		 * Passed to database.deletePath; none of these constructors sets it.
		 */
		int id;
		boolean isOn;

		public Item() {
		}

		public Item(String title) {
			this.title = title;
		}

		public Item(String title, String description) {
			this.title = title;
			this.description = description;
		}

		public Item(String title, String description, boolean isOn) {
			this.title = title;
			this.description = description;
			this.isOn = isOn;
		}
	}

	private AdView adview;
	private RelativeLayout head;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			boolean chk = pref.getBoolean("addview", false);
			if (!chk) {
				if (interstitialAd != null) {
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
				}
			}
			// finish runs whether or not the interstitial was shown.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		boolean chk = pref.getBoolean("addview", false);
		if (!chk) {
			if (interstitialAd != null) {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		}

		// Same ad check as the back button in onClick, then normal back handling, which finishes
		// the activity.
		super.onBackPressed();
	}
}
