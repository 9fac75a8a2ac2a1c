/*
 * Lets a long press on an APK row of JunkAdvance move that file to the ignore list: once the
 * dialog is accepted, the row leaves the screen's list, its path is saved and the APK total drops.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import android.app.Dialog;
import android.view.View;

class ApkItem extends App{
	
	Dialog dial;
	final JunkAdvance advance;
	
	ApkItem(JunkAdvance advance)
	{
		this.advance = advance;
	}
	
	@Override
	public void onLongClick() {
		MaterialDialogs obj = new MaterialDialogs();
		dial = obj.noTitleAlertDialog(advance , advance.getString(R.string.add)+" "+getTitle()+" "+
				advance.getString(R.string.toignorlist), advance.getString(R.string.CANCEL), advance.getString(R.string.ADD), 
			new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Remove the item from the list and add its path to the ignore list
					advance.apkList.remove(getInstance());
					// Null or empty paths are not stored, but the row is still removed and its
					// size still subtracted.
					if(filePath!=null && !filePath.equals(""))
					{
						advance.database.insertPath(filePath);
					}
					advance.sizeApk -= getItemsize() ;
					advance.updateSizeApk();
					advance.updateTotal(false);
					dial.cancel();
				}
			});
	}
	

}
