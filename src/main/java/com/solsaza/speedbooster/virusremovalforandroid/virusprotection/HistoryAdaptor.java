/*
 * Lists history categories for the user to tick, laid out as header rows followed by checkbox
 * entry rows; each call entry is added only when Cons.callCount is non-zero for its call type. The
 * constructor fills the shared static historyList through addItems. getCount, getItem and getView
 * then read that list directly instead of the ArrayAdapter's own storage, and each item's
 * checkItem picks the header or entry layout.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import Constants.Cons;

import android.content.Context;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class HistoryAdaptor extends ArrayAdapter<HistoryItem> {
	/**
	 * Static, so every HistoryAdaptor instance and any other class reading it share one list;
	 * constructing a new adapter clears and rebuilds it for all of them.
	 */
	public static ArrayList<HistoryItem> historyList = new ArrayList<HistoryItem>();
	Context context;
	LayoutInflater mInflater;

	public HistoryAdaptor(Context c) {
		super(c, 0);
		context = c;
		mInflater = LayoutInflater.from(context);
		addItems();
	}

	@Override
	public int getCount() {
		return historyList.size();
	}

	@Override
	public HistoryItem getItem(int position) {
		return historyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryItem item = getItem(position);
		// convertView is never reused: a row may need either of two layouts, so a fresh view is
		// inflated on every call.
		View view ;
		if(item.checkItem==0){
			view= mInflater.inflate(R.layout.history_item, null);
		ImageView img = (ImageView) view.findViewById(R.id.history_icon);
		TextView text = (TextView) view.findViewById(R.id.title_hist);
		TextView size = (TextView) view.findViewById(R.id.history_no_size);
		CheckBox chk = (CheckBox) view.findViewById(R.id.history_chk);
		text.setTypeface(TextStyle.regularRobto);
		size.setTypeface(TextStyle.regularRobto);
		chk.setChecked(item.isChecked);
		text.setText(item.title);
		img.setBackgroundResource(item.icon);
		// Only the call rows, added with isSizeAvailable true, show a count; it is getTotalNo,
		// which stays 0 until setTotalNo is called on that item.
		if (!item.isSizeAvailable) {
			size.setVisibility(View.GONE);
		} else {
			size.setText(item.getTotalNo() + "");
		}}else{
			view= mInflater.inflate(R.layout.history_head_item, null);
			TextView text = (TextView) view.findViewById(R.id.history_head_text);
			text.setText(item.title);
			text.setTypeface(TextStyle.regularRobto);
			
		}
		return view;
	}

	private void addItems() {
		// Clearing first keeps repeated construction from duplicating rows in the static list.
		historyList.clear();
		historyList.add(new HistoryItem(0, context.getString(R.string.history), false, false,1));
		if (Cons.isAppInstalledInstalled(context, Cons.PKG_BROWSER)) {
			historyList.add(new HistoryItem(R.drawable.browser, context
					.getString(R.string.browserhistory), false, false,0));
		}
		historyList.add(new HistoryItem(R.drawable.playstore,
				context.getString(R.string.playstorehistory), false, false,0));
		historyList.add(new HistoryItem(R.drawable.googleimg,
				context.getString(R.string.googlehistory), false, false,0));
		historyList.add(new HistoryItem(R.drawable.clip_icon,
				context.getString(R.string.clipboard), false, false,0));
		 historyList.add(new HistoryItem(0,
				 context.getString(R.string.calllog), false, false,1));
		 // Each call row depends on its own count, so with all three counts at 0 the call-log
		 // header ends the list with nothing under it.
		 if(Cons.callCount(context, CallLog.Calls.MISSED_TYPE)!=0){
		 historyList.add(new HistoryItem(R.drawable.misscallimg,
				 context.getString(R.string.misscall), false, true,0));
		 }
		 if(Cons.callCount(context, CallLog.Calls.OUTGOING_TYPE)!=0){
		 historyList.add(new HistoryItem(R.drawable.outgoingimg,
				 context.getString(R.string.dailcall), false, true,0));
		 }
		 if(Cons.callCount(context, CallLog.Calls.INCOMING_TYPE)!=0){
		 historyList.add(new HistoryItem(R.drawable.incomingimage,
				 context.getString(R.string.receivecall), false, true,0));
		 }
	}
}
