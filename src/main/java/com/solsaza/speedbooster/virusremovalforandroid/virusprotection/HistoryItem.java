/*
 * Holds one history checklist row: title, icon resource, checked state, whether to show totalNo as
 * a count, and checkItem, where 1 makes HistoryAdaptor draw a header and 0 an entry.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

public class HistoryItem {

	String title;
	int icon;
	boolean isChecked;
	boolean isSizeAvailable;
	int checkItem=0;
	int totalNo;

	public HistoryItem() {

	}

	public HistoryItem(int icon, String title, boolean isChecked,
			boolean isSizeAvailable,int checkItem) {
		this.icon = icon;
		this.title = title;
		this.isChecked = isChecked;
		this.isSizeAvailable = isSizeAvailable; 
		this.checkItem =checkItem;
		
	}

	public int getTotalNo() {
		return totalNo;
	}

	public void setTotalNo(int totalNo) {
		this.totalNo = totalNo;
	}

}
