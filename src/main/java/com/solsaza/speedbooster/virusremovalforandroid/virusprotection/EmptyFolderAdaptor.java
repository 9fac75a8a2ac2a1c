/*
 * Renders one row of the inherited app list as a title and a human-readable size, reusing the
 * recycled row view when the list supplies one.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import Constants.Cons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Emptyfoldr's list: one row per empty folder with its path and size.
 */
public class EmptyFolderAdaptor extends AppListAdaptor {

	public EmptyFolderAdaptor(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.emptyitem, null);
		}
		App app = mApps.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.apptitle);
		TextView size = (TextView) convertView.findViewById(R.id.appsize);
		title.setTypeface(TextStyle.regularRobto);
		size.setTypeface(TextStyle.regularRobto);
		title.setText(app.getTitle());
		// Sizes go through readableFileSize, so 1536 shows as "1.5  KB" with two spaces and 0
		// shows as "0".
		size.setText(Cons.readableFileSize(app.getItemsize()));
		return convertView;
	}
}
