/*
 * Lists the videos on external storage that are larger than 1 MiB, with a checkbox, a shortened
 * title and a readable size on each row, and deletes the checked ones through the content resolver
 * once a dialog confirms it. One MediaStore cursor feeds the adapter, the row click listener and
 * the select-all handler, and each of them moves it to a position before reading. That cursor, the
 * static count and selectedCount, the itemChecked flags and the shared Cons.deleteVideoList must
 * stay in step. init_phone_video_grid re-queries and resets all of them, the checkbox handlers
 * update them, and Delete reads the IDs from the list. Banner and interstitial ads are skipped
 * when the "addview" preference is true.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import Constants.Cons;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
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

import java.util.Locale;

public class VideoFile extends Activity{

	private AdView adview;
	private InterstitialAd interstitialAd;

	private LayoutInflater mInflater;

	private Dialog dia;

	
	private Button Delete;
	public static int fl2 = 0;
	/**
	 * Number of checked rows. It is static, so it outlives one activity instance;
	 * init_phone_video_grid and onBackPressed reset it to 0.
	 */
	public static int selectedCount;
	/**
	 * Row count of the current cursor. getCount and the length of itemChecked both come from it,
	 * so it must be set before a new VideoAdapter is built.
	 */
	public static int count;
	
	private CheckBox select;
	/**
	 * Closed before each re-query and in onDestroy, so at most one cursor is open at a time.
	 */
	private Cursor videocursor;
	private TextView Totallsize;
	
	Context context;
	

	SharedPreferences pref;
	SharedPreferences.Editor editor;

	private SystemBarTintManager mTintManager;
	private RelativeLayout head;
	
	private RelativeLayout backvid;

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
		if (videocursor != null)
			videocursor.close();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT )
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_file);

		context = this;

		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();
		head=(RelativeLayout)findViewById(R.id.headerLayout);
		
		// Bar tinting runs only on KitKat and later, which matches the @TargetApi on this method.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			
			
			mTintManager = new SystemBarTintManager(this);

			mTintManager.setStatusBarTintEnabled(true);
			mTintManager.setNavigationBarTintEnabled(true);
			mTintManager.setNavigationColor(Color.parseColor("#FF5252"));
			mTintManager.setTintColor(Color.parseColor("#FF5252"));
		}
		
	
		adview = (AdView)findViewById(R.id.banner_ad);

		// The banner keeps its layout visibility until an ad loads, and is shown only if "addview"
		// is false at that moment.
		adview.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				boolean chk = pref.getBoolean("addview", false);

				if(chk == false)
				{
					adview.setVisibility(View.VISIBLE);
				}
				super.onAdLoaded();
			}
		});

		AdRequest adrequest = new AdRequest.Builder().build();
		adview.loadAd(adrequest);


		// Loaded up front so it can be shown when the user leaves by the back icon or the back
		// key.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.ad_id_full_screen));
		interstitialAd.loadAd(new AdRequest.Builder().build());

		
		
		ButtonIcon backbtn=(ButtonIcon)findViewById(R.id.backicn);
		
		
		 Delete=(Button)findViewById(R.id.DoneV);
		 select=(CheckBox)findViewById(R.id.selectAllV);
		 videolist=(ListView)findViewById(R.id.PhoneVideoList);
		
		 // ListView shows this view whenever the adapter reports zero rows.
		 videolist.setEmptyView(findViewById(R.id.empty));
		 
		 backvid=(RelativeLayout)findViewById(R.id.backvid);
		  
		  
		  Totallsize=(TextView)findViewById(R.id.sizeVideo);
		  TextView title=(TextView)findViewById(R.id.textView1);

		  Delete.setTypeface(TextStyle.regularRobto);
		  Totallsize.setTypeface(TextStyle.lightRobto);
		  title.setTypeface(TextStyle.regularRobto);

		  context=this;
		  backbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					boolean chk = pref.getBoolean("addview", false);

					if(chk == false)
					{
						if (interstitialAd != null && interstitialAd.isLoaded()) {
							interstitialAd.show();
						}
					}

					finish();
				}
			});
		 
		 select.setOnClickListener(new View.OnClickListener() 
		  {
		      public void onClick(View v) 
		      {
		    	  if (((CheckBox) v).isChecked()) 
		    	  {
     	  			// Cleared first so that choosing select-all after ticking single rows does not
     	  			// add their IDs twice.
     	  			Cons.deleteVideoList.clear();
     	  			for(int i=0;i<count;i++)
     	  			{

     	  				itemChecked[i] = true;
     	  				
     	  				// Each row's _ID is read by moving the cursor to i, so the list ends with
     	  				// one entry per row; with 5 rows it holds 5 IDs and the label reads "5/5".
     	  				videocursor.moveToPosition(i);
     	  				int id = videocursor
 		  						.getInt(videocursor
 		  								.getColumnIndex(MediaStore.MediaColumns._ID));

     	  				
     	  				App app=new App();
     	  				app.setId(id);
     	  				
     	  				Cons.deleteVideoList.add(app);
     	  				
     	  				
     	  			}
     	  			
     	  				
     	  				selectedCount = count;
     	  				Totallsize.setText(selectedCount + "/" + count);
     	  				
     	  			
     	  			
     	  }
     	  
     	  else 
     	  {
     		// Unticking select-all clears every flag and the whole list, and the label goes back
     		// to the bare total.
     		for(int i=0;i<count;i++)
	  			{
     			itemChecked[i] = false;
	  			}
     	  	Cons.deleteVideoList.clear();
     	  		
     	  	fl2 = 0;
     	  	
     	  	selectedCount=0;
     	  	Totallsize.setText(""+count);
     	   }

     	  // Redraws the visible rows so that their checkboxes follow itemChecked.
     	  adapter2.notifyDataSetChanged();

     	  
		      } // end onClick
		  });
		 
		 
		  Delete.setOnClickListener(new View.OnClickListener() 
			  {
			      public void onClick(View v) 
			      {
			    	  // The confirmation dialog opens only when at least one row is checked;
			    	  // otherwise a toast asks for a selection.
			    	  if(selectedCount>=1)
		 	  	  	{
		    		  MaterialDialogs obj=new MaterialDialogs();
		    		  dia=obj.TwobtnrightDialog(context, getString(R.string.delete)+"?", getString(R.string.selecteditemdeleted), getString(R.string.CANCEL), getString(R.string.REMOVE), new View.OnClickListener() 
		    		  {
		    			    @Override
		    				public void onClick(View v) 
		    				{
		    			    	
		    			    		// Each stored ID becomes a content URI under the external
		    			    		// video collection and is deleted one at a time; the number of
		    			    		// deleted rows is not checked.
		    			    		for(int i=0;i<Cons.deleteVideoList.size();i++)
		    			    		{

		    			    			int k= Cons.deleteVideoList.get(i).getId();
		    			    			
		    			                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, k);		    			                 

		    			                getApplicationContext().getContentResolver().delete(uri, null, null);
		    			                
		    			    		}
		    			    		

		    			    		 // Re-querying resets count, selectedCount and
		    			    		 // Cons.deleteVideoList, then either rebuilds the adapter or
		    			    		 // notifies the old one when no rows remain.
		    			    		 init_phone_video_grid();
		    			              selectedCount=0;
		    			              Totallsize.setText(""+count);
		    			              
		    							Toast.makeText(getApplicationContext(),  getString(R.string.cleaned), Toast.LENGTH_LONG).show();

		    			    		dia.cancel();
		    				}
		    		  });
		    	  	}
		    		  else
		    		  {
		    			  Toast.makeText(getApplicationContext(), getString(R.string.select_junk_item), Toast.LENGTH_LONG).show();
		    		  }
		    	  
			      } // end onClick
			  });
		 
		 init_phone_video_grid();
	}

	ListView videolist;
	VideoAdapter adapter2; // make obj of videoadapter
	/**
	 * Holds one flag per cursor row, indexed by list position, and is reallocated with length
	 * count each time a VideoAdapter is built.
	 */
	boolean[] itemChecked; //check for videoitem(means wheather item is check or uncheck)
	/**
	 * Set by getView and read by calsiz, so calsiz reads whichever column getView chose last,
	 * which is the SIZE column.
	 */
	private int video_column_index;
	/**
	 * Runs once from onCreate and again after each deletion, so it must leave the cursor, the
	 * counters, the label and the list all consistent.
	 */
	private void init_phone_video_grid() 
	{
	
		System.gc();
		String[] proj = {
				MediaStore.Video.Media._ID,
		        MediaStore.Video.Media.DATA,
		        MediaStore.Video.Media.DISPLAY_NAME,
		        MediaStore.Video.Media.SIZE
		        };
		if (videocursor != null)
			videocursor.close();
		// The selection keeps only rows whose _size is above 1048576 bytes (1 MiB). No sort order
		// is given, so positions only have meaning for this particular cursor.
		videocursor = getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 
				proj, 
	               	    " _size > 1048576 ",
				null, 
				null);
		
		count = videocursor.getCount();	//total count on videocursor
		selectedCount=0;
		Cons.deleteVideoList.clear();
		if (selectedCount == 0) {			
			
			Totallsize.setText("" + count);
		} else {
			
			Totallsize.setText(selectedCount + "/" + count);
		}
		
		// With no rows, select-all is disabled and unticked, and no new adapter is created.
		if(count == 0)
		{
			select.setEnabled(false);
			select.setChecked(false);
			Totallsize.setEnabled(false);

			// the list may still hold the old adapter, whose count is now zero
			if (adapter2 != null)
				adapter2.notifyDataSetChanged();
		}else
		{
			select.setEnabled(true);
			Totallsize.setEnabled(true);

			// A new adapter allocates a fresh itemChecked of the new length, so earlier check
			// flags are dropped.
			adapter2 = new VideoAdapter(getApplicationContext());  
			videolist.setAdapter(adapter2);
		}
		
		
	}
	

	/**
	 * Each row maps to the cursor row at the same position; getItem and getItemId simply return
	 * that position.
	 */
	public class VideoAdapter extends BaseAdapter  {

		
		
		private Context vContext;
		
		public VideoAdapter(Context c) 
		{
			vContext = c;
			
			
	
			// Fills the activity's shared inflater, which getView uses to create new rows.
			mInflater = LayoutInflater.from(vContext);
			
			itemChecked = new boolean[count];

		}
		
		
		
		public int getCount() 
		{
			return count;
		}


		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) 
		{
			return position;
		}
		
		
		
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			System.gc();
			final AppViewHolder holder;
			
			
			// New rows are inflated once and their child views cached in a holder; recycled rows
			// reuse the holder stored in their tag.
			if (convertView == null)
			{
				// Need to inflate musicitem.xml (convertView)
				
				holder = new AppViewHolder();
				convertView = mInflater.inflate(R.layout.musicitem, null);
	
				
				
				holder.image = (ButtonIcon) convertView.findViewById(R.id.img_playicon);
				holder.mTitle = (TextView) convertView.findViewById(R.id.title);
				holder.mSize = (TextView) convertView.findViewById(R.id.size);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
				
				convertView.setTag(holder);
				
				holder.mTitle.setTypeface(TextStyle.regularRobto);
				holder.mSize.setTypeface(TextStyle.regularRobto);

			}
			else //reuse the holder stored on the recycled row
			{
				
				holder = (AppViewHolder) convertView.getTag();
				
			}
			
			

			
			 
			 // The position tags let the shared ClickListener find the cursor row behind a tapped
			 // icon or checkbox.
			 holder.image.setTag(position);
			 holder.checkBox.setTag(position);

				holder.image.setOnClickListener(ClickListener);
				holder.checkBox.setOnClickListener(ClickListener);
				
				holder.checkBox.setChecked(false);
				
				// A recycled row keeps the previous row's checkbox state, so the state is set
				// again from itemChecked on every bind.
				if (itemChecked[position])  //for selectall checkall or not
					holder.checkBox.setChecked(true);
				else
					holder.checkBox.setChecked(false);
				
		 	

				try 
				{
				    video_column_index = videocursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
				    
						if (video_column_index != 0) 
						{
							videocursor.moveToPosition(position);
							
							String name = videocursor
									.getString(video_column_index);
							
							video_column_index = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
							videocursor.moveToPosition(position);
							
							// Titles longer than 12 characters are cut, so "holiday_trip_2.mp4" is
							// shown as "holiday_trip ...".
							if(name.length() > 12)
							{
								holder.mTitle.setText(name.substring(0, 12) + " ...");
							}
							else
							{
								holder.mTitle.setText(name);

							}
							
							// The size column holds bytes as text; calculateSize turns that into a
							// value with a unit.
							holder.mSize.setText(calculateSize(videocursor.getString(video_column_index)));
							calsiz();
							
						}
				} catch (Exception e) 
				{		
					// If any read fails, the row is returned with whatever texts it already had.
					e.printStackTrace();
				}
			 
			
				 return convertView;
			 
			
		}
	}
	
	/**
	 * Walks every row, reading the column at video_column_index, and leaves the cursor on the last
	 * row.
	 */
	public void calsiz()
	{
		for(int i=0;i<count;i++)
		{
			videocursor.moveToPosition(i);
			
			
			videocursor.getString(video_column_index);
		}
		
	}
	
	/**
	 * Parses the byte count and divides it by the largest unit it strictly exceeds. "5242880"
	 * gives "5.00 MB", while exactly 1024 stays "1024.00 Bytes". Locale.US forces a dot as the
	 * decimal mark. Null or non-numeric input is caught and null is returned.
	 */
	private String calculateSize(String p_siz) //formats a byte count as a readable size
	{

		try {
			String unit ="Bytes";

			double pkgSiz = Long.valueOf(p_siz).doubleValue();
			if(pkgSiz > 1073741824D)
			{
				pkgSiz /= 1073741824D;
				unit = "GB";
			}
			else if(pkgSiz > 1048576D)
			{
				pkgSiz /= 1048576D;
				unit = "MB";
			}
			else if(pkgSiz > 1024D)
			{
				pkgSiz /= 1024D;
				unit = "KB";
			}

			return String.format(Locale.US,"%.2f %s", pkgSiz, unit);
		} 
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}


	}
	
	/**
	 * Caches the four views of a row so getView can skip repeated findViewById calls.
	 */
	class AppViewHolder 
	{

		private TextView mSize;
		private TextView mTitle;
		private CheckBox checkBox;
		private ButtonIcon image;

	}
	
	/**
	 * Shared by every row's checkbox and play icon; the id of the tapped view picks which action
	 * runs.
	 */
	View.OnClickListener ClickListener=new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			
			if(v.getId()==R.id.checkBox1)
			{
				CheckBox check=(CheckBox)v;
				if(check.isChecked())
				{
					// Ticking a row increases the count, and select-all becomes ticked once every
					// row is checked.
					selectedCount++;
					
					if(selectedCount >=count)
					{
						select.setChecked(true);
					}
					
					Totallsize.setText(selectedCount + "/" + count);
					int position=(Integer) check.getTag();
					
					videocursor.moveToPosition(position);
					int id2 = videocursor
							.getInt(videocursor
									.getColumnIndex(MediaStore.MediaColumns._ID));
					
					App app=new App();
					app.setId(id2);
					app.setSelected(false);
					
					itemChecked[position] = true;
					
					// Every tick adds one entry holding this row's ID to the list that Delete
					// reads.
					Cons.deleteVideoList.add(app);
	    	    
				}
				else
				{
					// Select-all is unticked as soon as any row is unchecked, and the label drops
					// to the bare total once nothing is selected.
					selectedCount--;
					if(selectedCount <count)
					{
						select.setChecked(false);
					}
					
					if (selectedCount == 0) 
					{
						Totallsize.setText("" + count);
					} 
					
					else 
					{
						Totallsize.setText(selectedCount + "/" + count);
					}

					int position=(Integer) check.getTag();
					
					
					videocursor.moveToPosition(position);
					int id2 = videocursor
							.getInt(videocursor
									.getColumnIndex(MediaStore.MediaColumns._ID));
					
					App app=new App();
					app.setId(id2);
					app.setSelected(true);
					
					itemChecked[position] = false;
					
					// Removes every entry with this ID; i is decremented after each removal so the
					// element that shifts into slot i is not skipped.
					for (int i = 0; i < Cons.deleteVideoList.size(); i++) {
						if (id2 == Cons.deleteVideoList.get(i).getId()) {
							Cons.deleteVideoList.remove(i--);
						}
					}
					
					
				}
			}
			else if(v.getId()==R.id.img_playicon) //open the video in the player screen
			{
				System.gc();
				


				// The DATA column holds the file path, which is sent to ViewVideo as the
				// "videofilename" extra.
				int video_column_index = videocursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

				  ButtonIcon image=(ButtonIcon)v;
				
	     		   int position1=(Integer) image.getTag();
				
				
					videocursor.moveToPosition(position1);
					
					
					String filename = videocursor.getString(video_column_index);
					
				      Intent intent = new Intent(VideoFile.this,ViewVideo.class);
				      intent.putExtra("videofilename", filename);
				      startActivity(intent);
				
				
				
			}
			
		}
	};
	
	@Override
	public void onBackPressed() 
	{
		// The interstitial is shown after the default back handling. selectedCount is static, so
		// it is reset here so the next visit starts at 0.
		super.onBackPressed();

		boolean chk = pref.getBoolean("addview", false);

		if(chk == false)
		{
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}

		finish();
		selectedCount=0;
	
	}

}
