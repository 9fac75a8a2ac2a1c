/*
 * Shows audio files over 1 MiB from the internal or external MediaStore, lets the user open them
 * in a player app, check rows, and delete the checked ones. onCreate wires views, ads and
 * listeners, then init_phone_music_grid queries a cursor and builds a MusicAdapter whose rows read
 * that cursor by position. Row checkboxes update itemChecked, selectedCount and the IDs in
 * Cons.del, select-all rewrites all three, and the delete button removes each ID in Cons.del
 * through the ContentResolver before re-querying. count, itemChecked and the cursor must describe
 * the same rows, which is why every re-query builds a fresh adapter.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import Constants.Cons;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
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
import java.util.ArrayList;
import java.util.Locale;

/**
 * The activity handles clicks on the header, tabs, select-all and delete button itself, while row
 * checkboxes and play icons go to the separate listener held in click.
 */
public class MusicFile extends Activity implements View.OnClickListener {
	/**
	 * Replaced on every successful query; select-all calls notifyDataSetChanged on whichever
	 * instance is current.
	 */
	MusicAdapter adapter1;
	private InterstitialAd interstitialAd;
	private LayoutInflater mInflater;
	private RelativeLayout head;
	private SystemBarTintManager mTintManager;
	private ImageView External, Internal;
	private RelativeLayout tab1, tab2, backButton;
	private CheckBox select;
	/**
	 * Reused by the play-icon handler to hold the DATA column index; getView uses a local of the
	 * same name instead.
	 */
	private int music_column_index;
	private TextView Totallsize;
	/**
	 * Number of checked rows shown in the size label; reset to 0 on a tab switch, after deletion
	 * and on back.
	 */
	public int selectedCount;
	private RelativeLayout externalLay, internalLay;
	/**
	 * The static fields selectedTab and count outlive this activity. selectedTab picks the storage
	 * (0 internal, otherwise external) and count holds the row count of the current cursor.
	 */
	public static int fl = 0;
	public static int count;
	ListView musiclist;
	Cursor musiccursor;
	Context context;
	SharedPreferences pref;
	ArrayList<App> deleteMusicList = new ArrayList<App>();
	SharedPreferences.Editor editor;
	public static int selectedTab = 0;
	private Button Delete;

	private Dialog dia;
	App apob;

	/**
	 * Starts analytics tracking for this activity; onStop stops it, so the two calls stay paired
	 * with the visible lifetime.
	 */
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
	 * Frees the cursor and the player from the last query; either may be null if no query ever
	 * returned a cursor.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (musiccursor != null)
			musiccursor.close();
		if (mMediaPlayer != null)
			mMediaPlayer.release();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_music_file);
		Delete = (Button) findViewById(R.id.DoneM);
		context = this;
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		editor = pref.edit();
		head = (RelativeLayout) findViewById(R.id.headerLayout);
		// Status and navigation bar tinting is applied only on API level 19 and later.
		if (Build.VERSION.SDK_INT >= 19) {
			mTintManager = new SystemBarTintManager(this);
			mTintManager.setStatusBarTintEnabled(true);
			mTintManager.setNavigationBarTintEnabled(true);
			mTintManager.setNavigationColor(Color.parseColor("#FF5252"));
			mTintManager.setTintColor(Color.parseColor("#FF5252"));
		}
		adview = (AdView) findViewById(R.id.banner_ad);
		// The banner is made visible only after an ad loads, and only while the preference
		// "addview" is false.
		adview.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				boolean chk = pref.getBoolean("addview", false);
				if (!chk)
					adview.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		});
		adview.loadAd(new AdRequest.Builder().build());
		// The interstitial is requested here so that it may already be loaded when the user leaves
		// through back or the header button.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.ad_id_full_screen));
		interstitialAd.loadAd(new AdRequest.Builder().build());

		select = (CheckBox) findViewById(R.id.selectallM);
		musiclist = (ListView) findViewById(R.id.PhoneMusicList);
		musiclist.setEmptyView(findViewById(R.id.empty));
		Totallsize = (TextView) findViewById(R.id.sizeMusic);
		Internal = (ImageView) findViewById(R.id.internalimg);
		External = (ImageView) findViewById(R.id.externalimg);
		// internalLay and tab1 are looked up by the same ID, as are externalLay and tab2, so each
		// pair is one view and its listener is set twice.
		internalLay = (RelativeLayout) findViewById(R.id.tab1);
		externalLay = (RelativeLayout) findViewById(R.id.tab2);
		tab1 = (RelativeLayout) findViewById(R.id.tab1);
		tab2 = (RelativeLayout) findViewById(R.id.tab2);
		backButton = (RelativeLayout) findViewById(R.id.backlay);
		TextView title = (TextView) findViewById(R.id.textView1);
		
		ButtonIcon back = (ButtonIcon) findViewById(R.id.imageView1);
		back.setOnClickListener(MusicFile.this);
		
		Totallsize.setTypeface(TextStyle.regularRobto);
		title.setTypeface(TextStyle.regularRobto);
		Delete.setTypeface(TextStyle.regularRobto);

		select.setOnClickListener(this);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		Delete.setOnClickListener(this);
		internalLay.setOnClickListener(this);
		externalLay.setOnClickListener(this);
		backButton.setOnClickListener(this);
		init_phone_music_grid();
	}

	/**
	 * One checked flag per cursor row, indexed by list position; the adapter constructor allocates
	 * it with length count, so it is reset on each query.
	 */
	boolean[] itemChecked;
	/**
	 * Created after each successful query and released before the next one and in onDestroy.
	 */
	MediaPlayer mMediaPlayer;

	/**
	 * Re-queries the chosen storage for audio over 1048576 bytes (1 MiB) and rebuilds the adapter.
	 * The old cursor and media player are released first. If the query returns null, the old
	 * adapter and count stay in place.
	 */
	private void init_phone_music_grid() {
		System.gc();
		if (musiccursor != null)
			musiccursor.close();
		if (mMediaPlayer != null)
			mMediaPlayer.release();
		// The ID is used for selection and deletion, DATA for playback, DISPLAY_NAME for the title
		// and SIZE for the size label.
		String[] proj = { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE };
		if (selectedTab == 0) {
			// The selection has no arguments and no sort order, so rows come in the provider's
			// default order and list position i reads cursor row i.
			musiccursor = getContentResolver()
					.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, proj,
							" " + MediaStore.Audio.Media.SIZE + " > 1048576 ",
							null, null);
			if (musiccursor != null) {
				count = musiccursor.getCount();
				
				// selectedCount is the number of selected rows. For example, with selectedCount=3 and
				// count=10 the label reads "3/10", and with selectedCount=0 it reads "10".
				if (selectedCount == 0) {
					Totallsize.setText("" + count);
				} else {
					Totallsize.setText(selectedCount + "/" + count);
				}
				// With no rows, select-all is disabled and unchecked, so it cannot be used on an
				// empty itemChecked array.
				if(count == 0){
					select.setEnabled(false);
					select.setChecked(false);
					Totallsize.setEnabled(false);
				} else{
					select.setEnabled(true);
					Totallsize.setEnabled(true);
				}
				musiclist.setItemsCanFocus(true);
				// The adapter is built only after count is set, because its constructor sizes
				// itemChecked from count.
				adapter1 = new MusicAdapter(getApplicationContext());
				musiclist.setAdapter(adapter1);
				mMediaPlayer = new MediaPlayer();
			}
		} else {
			// The tab highlight is set here because onCreate may run with selectedTab already 1 from
			// an earlier visit, since selectedTab is static.
			External.setImageDrawable(getResources().getDrawable(
					R.drawable.externalimgpres));
			tab2.setBackgroundResource(R.drawable.bordermusicpress);
			Internal.setImageDrawable(getResources().getDrawable(
					R.drawable.internalimg));
			tab1.setBackgroundResource(R.drawable.bordermusic);
			// Same query against external storage; the two branches differ only in the content URI
			// and the tab highlighting.
			musiccursor = getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj,
					" " + MediaStore.Audio.Media.SIZE + " > 1048576 ", null,
					null);
			if (musiccursor != null) {
				count = musiccursor.getCount();
				if (selectedCount == 0) {
					Totallsize.setText("" + count);
				} else {
					Totallsize.setText(selectedCount + "/" + count);
				}
				if(count == 0){
					select.setEnabled(false);
					select.setChecked(false);
					Totallsize.setEnabled(false);
				} else{
					select.setEnabled(true);
					Totallsize.setEnabled(true);
				}
				musiclist.setItemsCanFocus(true);
				adapter1 = new MusicAdapter(getApplicationContext());
				musiclist.setAdapter(adapter1);
				mMediaPlayer = new MediaPlayer();
			}
		}
	}

	/**
	 * Serves count rows from musiccursor; each item and item ID is just the position, and getView
	 * moves the cursor to that position before reading.
	 */
	public class MusicAdapter extends BaseAdapter {
		private Context mContext;

		public MusicAdapter(Context c) {
			mContext = c;
			// This sets the activity's mInflater, which getView uses to inflate rows.
			mInflater = LayoutInflater.from(mContext);
			// Any previous selection flags and IDs to delete are discarded when a new adapter is
			// built.
			itemChecked = new boolean[count];
			Cons.del.clear();
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private String size;

		public class AppViewHolder {
			public CheckBox che;
			private ButtonIcon image;
			public TextView mSize;
			private TextView mTitle;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			System.gc();
			final AppViewHolder holder;
			// Row views are inflated once and then reused through the holder stored as the view
			// tag.
			if (convertView == null) {
				holder = new AppViewHolder();
				convertView = mInflater.inflate(R.layout.musicitem, null);
				holder.image = (ButtonIcon) convertView
						.findViewById(R.id.img_playicon);
				holder.mTitle = (TextView) convertView.findViewById(R.id.title);
				holder.mSize = (TextView) convertView.findViewById(R.id.size);
				holder.che = (CheckBox) convertView
						.findViewById(R.id.checkBox1);
				convertView.setTag(holder);
				holder.mTitle.setTypeface(TextStyle.regularRobto);
				holder.mSize.setTypeface(TextStyle.regularRobto);
			} else {
				holder = (AppViewHolder) convertView.getTag();
			}

			// Recycled views keep their old checkbox state and tags, so the position tags and
			// checked flag are rewritten from itemChecked on every bind; the click listener reads
			// these tags to find the row.
			holder.che.setTag(Integer.valueOf(position));
			holder.che.setChecked(false);
			if (itemChecked[position])
				holder.che.setChecked(true);
			else
				holder.che.setChecked(false);
			holder.image.setTag(Integer.valueOf(position));
			holder.che.setOnClickListener(click);
			holder.image.setOnClickListener(click);

			// Column indexes are looked up by name on each bind, and the cursor is moved before
			// reading because the click handlers also move the same cursor.
			int music_column_index = musiccursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
			musiccursor.moveToPosition(position);
			String name = musiccursor.getString(music_column_index);

			music_column_index = musiccursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
			musiccursor.moveToPosition(position);

			// Titles over 12 characters are cut; for example "MySongTitleLong.mp3" (19 characters)
			// shows as "MySongTitleL ...".
			if (name.length() > 12)
				holder.mTitle.setText(name.substring(0, 12) + " ...");
			else
				holder.mTitle.setText(name);
			// size keeps the raw byte string of the last bound row, while the label shows the
			// formatted value from calculateSize.
			size = musiccursor.getString(music_column_index);
			holder.mSize.setText(calculateSize(musiccursor
					.getString(music_column_index)));
			return convertView;
		}
	}

	/**
	 * Shared by every row's checkbox and play icon; the view ID picks the action, and the Integer
	 * tag set in getView gives the row position.
	 */
	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();

			switch (id) {
			case R.id.checkBox1: {
				CheckBox check = (CheckBox) v;
				if (check.isChecked()) {
					// selectedCount is only incremented or decremented here, so it can drift from the
					// true number of checked rows if events repeat.
					selectedCount++;
					// With count=5, checking the fifth row makes selectedCount 5 and checks
					// select-all.
					if (selectedCount >= count)
						select.setChecked(true);
					Totallsize.setText(selectedCount + "/" + count);
					// The cursor row's _ID is stored in a new App and added to Cons.del, and the
					// delete button later uses these IDs.
					int position = (Integer) check.getTag();
					musiccursor.moveToPosition(position);
					int songId = musiccursor.getInt(musiccursor
							.getColumnIndex(MediaStore.Audio.Media._ID));
					App s = new App();
					s.setId(songId);
					itemChecked[position] = true;
					s.setSelected(true);
					Cons.del.add(s);
				} else {
					selectedCount--;
					// Unchecking any row unchecks select-all as soon as selectedCount falls below
					// count.
					if (selectedCount < count)
						select.setChecked(false);
					if (selectedCount == 0) {
						Totallsize.setText("" + count);
					} else
						Totallsize.setText(selectedCount + "/" + count);
					int position = (Integer) check.getTag();
					musiccursor.moveToPosition(position);
					int id1 = musiccursor.getInt(musiccursor
							.getColumnIndex(MediaStore.Audio.Media._ID));
					App s = new App();
					s.setId(id1);
					s.setSelected(false);
					itemChecked[position] = false;
					// Every entry with a matching ID is removed.
					for (int i = 0; i < Cons.del.size(); i++) {
						if (id1 == Cons.del.get(i).getId()) {
							Cons.del.remove(i--);
						}
					}
				}

			}
				break;
			case R.id.img_playicon: {
				System.gc();
				music_column_index = musiccursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
				RelativeLayout ll = (RelativeLayout) v;
				int position = (Integer) ll.getTag();
				musiccursor.moveToPosition(position);
				String filename = musiccursor.getString(music_column_index);

				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				File file = new File(filename);
				intent.setDataAndType(Uri.fromFile(file), "audio/*");
				startActivity(intent);
			}
				break;
			}
		}
	};

	/**
	 * Converts a byte count given as a string into a two-decimal label, using the largest unit the
	 * value strictly exceeds: 5242880 gives "5.00 MB", while exactly 1048576 gives "1024.00 KB".
	 * Locale.US keeps a dot as the decimal separator. If the string does not parse as a long, the
	 * stack trace is printed and null is returned.
	 */
	private String calculateSize(String installPath) {
		String type = "Bytes";
		try {
			double size = Long.valueOf(installPath);
			if (size > 1073741824) {
				size = size / 1073741824;
				type = "GB";
			} else if (size > 1048576) {
				size = size / 1048576;
				type = "MB";
			} else if (size > 1024) {
				size = size / 1024;
				type = "KB";
			} else {
				type = "Bytes";
			}
			return String.format(Locale.US, "%.2f %s", size, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	private AdView adview;

	/**
	 * The interstitial is shown only when "addview" is false and the ad has loaded; otherwise the
	 * activity just finishes.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		boolean chk = pref.getBoolean("addview", false);
		if (!chk)
			if (interstitialAd != null) {
				if(interstitialAd.isLoaded()) interstitialAd.show();
			}
		finish();
		// selectedCount is reset because it is an instance field of the activity.
		selectedCount = 0;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Same exit path as back: an optional interstitial, then finish.
		case R.id.imageView1:
			boolean chk = pref.getBoolean("addview", false);
			if (!chk)
			if (interstitialAd != null) {
				if (interstitialAd.isLoaded())
					interstitialAd.show();
			}
			finish();
			break;
		// Checking select-all clears Cons.del and refills it with the _ID of every cursor row in
		// order, so no ID is added twice; unchecking clears everything. notifyDataSetChanged then
		// redraws the checkboxes from itemChecked.
		case R.id.selectallM:
			if (select.isChecked()) {
				Cons.del.clear();
				for (int i = 0; i < count; i++) {
					itemChecked[i] = true;
					musiccursor.moveToPosition(i);
					int id1 = musiccursor.getInt(musiccursor
							.getColumnIndex(MediaStore.Audio.Media._ID));
					App s = new App();
					s.setId(id1);
					Cons.del.add(s);
				}
				selectedCount = count;
				Totallsize.setText(selectedCount + "/" + count);
			} else {
				for (int i = 0; i < count; i++) {
					itemChecked[i] = false;
				}
				Cons.del.clear();
				selectedCount = 0;
				Totallsize.setText("" + count);
			}
			adapter1.notifyDataSetChanged();
			break;

		case R.id.tab1:
			// Switching tabs resets the selection count and select-all before re-querying.
			// itemChecked and Cons.del are reset by the new adapter.
			selectedTab = 0;
			selectedCount = 0;
			select.setChecked(false);
			Internal.setImageDrawable(getResources().getDrawable(
					R.drawable.internalimgpres));
			tab1.setBackgroundResource(R.drawable.bordermusicpress);
			External.setImageDrawable(getResources().getDrawable(
					R.drawable.externalimg));
			tab2.setBackgroundResource(R.drawable.bordermusic);
			init_phone_music_grid();
			break;
		// Mirror of the tab1 case with selectedTab=1, so the next query uses EXTERNAL_CONTENT_URI.
		case R.id.tab2:
			selectedTab = 1;
			selectedCount = 0;
			select.setChecked(false);
			External.setImageDrawable(getResources().getDrawable(
					R.drawable.externalimgpres));
			tab2.setBackgroundResource(R.drawable.bordermusicpress);
			Internal.setImageDrawable(getResources().getDrawable(
					R.drawable.internalimg));
			tab1.setBackgroundResource(R.drawable.bordermusic);
			init_phone_music_grid();
			break;
		// The delete dialog opens only when at least one row is checked; otherwise a toast asks
		// for a selection.
		case R.id.DoneM:
			if (selectedCount >= 1) {
				MaterialDialogs obj = new MaterialDialogs();
				dia = obj.TwobtnrightDialog(context, getString(R.string.delete)+"?",
						getString(R.string.selecteditemdeleted), getString(R.string.CANCEL),
						getString(R.string.REMOVE),new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The loop must finish before the re-query below, because building
								// the new adapter clears Cons.del.
								for (int i = 0; i < Cons.del.size(); i++) {
									int k = Cons.del.get(i).getId();
									// Each ID is deleted against the storage of the currently
									// selected tab, since selectedTab is read at confirm time.
									if (selectedTab == 0) {
										Uri uri = ContentUris
												.withAppendedId(
														MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
														k);
										getApplicationContext()
												.getContentResolver().delete(uri,
														null, null);
									} else {
										Uri uri = ContentUris
												.withAppendedId(
														MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
														k);
										getApplicationContext()
												.getContentResolver().delete(uri,
														null, null);

									}
								}
								// The list is re-queried after deleting so that count,
								// itemChecked and Cons.del match the remaining rows.
								init_phone_music_grid();
								// init_phone_music_grid wrote the label with the old
								// selectedCount, so it is rewritten here: with 3 of 7 rows deleted
								// it first shows "3/4" and then "4".
								selectedCount = 0;
								Totallsize.setText("" + count);
								Toast.makeText(getApplicationContext(),
										getString(R.string.cleaned),
										Toast.LENGTH_LONG).show();
								// The dialog is closed last, so it stays up until the deletions
								// and the re-query have finished.
								dia.cancel();
							}
						});
				
			} else
				Toast.makeText(getApplicationContext(), getString(R.string.select_junk_item), Toast.LENGTH_LONG).show();
			break;
		}
	}
}
