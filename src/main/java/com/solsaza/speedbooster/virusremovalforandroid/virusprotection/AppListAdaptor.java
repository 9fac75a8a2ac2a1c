/*
 * Binds a list of App rows to a list widget. setListItems has to supply the list before the widget
 * asks for its count, and setIcons may supply icons keyed by package name. getView inflates a row
 * layout once, keeps its views in an AppViewHolder stored as the view's tag, and fills the title,
 * install size text, time, icon, checkbox and a moveable label from the App at that position.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

public class AppListAdaptor extends BaseAdapter {

	ArrayList<App> mApps;
	private LayoutInflater mInflater;
	private Drawable mStdImg;
	Context context;
	private Map<String, Drawable> mIcons;
	static int count = 0;

	public AppListAdaptor(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Fallback icon for any app with no entry, or a null entry, in the icon map.
		mStdImg = context.getResources().getDrawable(R.drawable.ic_launcher);
	}

	public int getCount() {
		return mApps.size();
	}

	public Object getItem(int position) {
		return mApps.get(position);
	}

	/**
	 * Ids are simply positions, so they shift when the list order changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A fresh holder is made on every call but is replaced by the tagged one when a recycled view
	 * comes in; only newly inflated rows get their views looked up and their typefaces set.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder holder = new AppViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.activity_app_list_adaptor, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.apptitle);
			holder.mIcon = (ImageView) convertView.findViewById(R.id.appicon);
			holder.mSize = (TextView) convertView.findViewById(R.id.appsize);
			holder.chbox = (CheckBox) convertView.findViewById(R.id.checkBox1);
			holder.mdate = (TextView) convertView.findViewById(R.id.dateText);
			holder.mMoveable = (TextView) convertView.findViewById(R.id.tv_moveable);
			convertView.setTag(holder);
			holder.mTitle.setTypeface(TextStyle.regularRobto);
			holder.mSize.setTypeface(TextStyle.regularRobto);
			holder.mdate.setTypeface(TextStyle.regularRobto);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}

		App app=mApps.get(position);
		// The box shows isSelected(), the App's selected field, and carries the App as its tag so
		// code reacting to the box can reach that row's item.
		holder.chbox.setChecked(app.isSelected());
		holder.chbox.setTag(app);

		holder.mdate.setText(app.getTime());
		holder.setTitle(app.getTitle());
		holder.setSize(app.getInstallSize());
		if (mIcons != null && mIcons.get(app.getPackageName()) != null) {
			holder.setIcon(mIcons.get(app.getPackageName()));
		} else {
			holder.setIcon(mStdImg);
		}
		// The label is cleared for apps that can't be moved, because a recycled row may still show
		// it from an earlier app.
		if (app.isMoveable()) {
			holder.mMoveable.setText(context.getString(R.string.moveable));
		} else {
			holder.mMoveable.setText("");
		}
		return convertView;
	}

	public class AppViewHolder {
		private TextView mTitle;
		public TextView mSize;
		public CheckBox chbox;
		private ImageView mIcon;
		public TextView mdate;
		public TextView mMoveable;

		public void setTitle(String title) {
			this.mTitle.setText(title);
		}

		public void setSize(String string) {
			this.mSize.setText(string);
		}

		public void setTime(String time) {
			this.mdate.setText(time);
		}

		/**
		 * A null image leaves whatever icon the view already had.
		 */
		public void setIcon(Drawable img) {
			if (img != null) {
				this.mIcon.setImageDrawable(img);
			}
		}
	}

	/**
	 * The list is kept, not copied, so later changes to it are seen by getCount and getView.
	 */
	public void setListItems(ArrayList<App> list) {
		mApps = list ;
	}

	public void setIcons(Map<String, Drawable> icons) {
		mIcons = icons;
	}

	public Map<String, Drawable> getIcons() {
		return mIcons;
	}

}
