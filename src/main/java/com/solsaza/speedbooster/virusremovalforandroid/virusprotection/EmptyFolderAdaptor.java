package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import Constants.Cons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Emptyfoldr's list: one row per empty folder with its path and size.
 */
public class EmptyFolderAdaptor extends BaseAdapter {

	ArrayList<App> mApps = new ArrayList<App>();
	private LayoutInflater mInflater;

	public EmptyFolderAdaptor(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mApps.size();
	}

	public Object getItem(int position) {
		return mApps.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.emptyitem, null);
		}
		App app = mApps.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.apptitle);
		TextView size = (TextView) convertView.findViewById(R.id.appsize);
		title.setTypeface(TextStyle.regularRobto);
		size.setTypeface(TextStyle.regularRobto);
		title.setText(app.getTitle());
		size.setText(Cons.readableFileSize(app.getItemsize()));
		return convertView;
	}

	public void setListItems(ArrayList<App> list) {
		mApps = list;
	}
}
