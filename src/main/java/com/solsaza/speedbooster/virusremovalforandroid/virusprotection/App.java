/*
 * Holds one list row's data: an installed app's package details, sizes, times and icon, plus
 * fields for arranging rows as groups with children. Child rows point to their group through
 * parent, and groups list their children in childItems; onCheckBoxClick keeps a group's
 * selectCount and isSelected field in step with its children. The constructors and string setters
 * store "" in place of null. setInstallSize(String) parses a size text into kilobytes for
 * getInstallSizeKb, while the long overload records a raw count in itemsize.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import Constants.Cons;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Date;

public class App {
	public String rowId;
	public int sub_title_color;
	private String packageName;
	private String versionName;
	private int versionCode;
	private String description;
	private String installDir;
	private String installSize;
	private double val;
	public int pId;
	private int id;
	private Drawable icon = null;
	private float size;
	private String title;
	private Date date;

	private String updateTime;
	private String time;
	private double installSizeKb;
	private String allsize;
	private long itemsize;
	/**
	 * The flag toggled by onCheckBoxClick; it is separate from the selected field used by
	 * setSelected and isSelected().
	 */
	boolean isSelected;
	private boolean removedFromList;
	private long applicationSize;
	
	public String subtitle = "";
	public String imageLoadPath;
	public String filePath;

	public App() {
	}

	public App(String title) {
		this.title = (title == null) ? "" : title;
	}

	public App(float size, String title) {
		this.size = size;
		this.title = (title == null) ? "" : title;
	}

	public App(String title, ArrayList<App> childItems) {
		this.title = (title == null) ? "" : title;
		this.childItems = childItems;
	}

	public boolean isExpanded;
	public boolean isGrandChild;
	public boolean inProgress;
	
	public ArrayList<App> groupItems = null;
	public ArrayList<App> childItems = null;
	public int selectCount = 0;
	public App parent = null;
	public int groupId = -1;
	public int childId = -1;
	boolean selected = false;
	public boolean ischeckBoxVisible = true;
	public boolean isOpenable = false;
	public boolean isSizeVisible = true;

	/**
	 * -1 means no location was set, and isMoveable treats it as not moveable.
	 */
	public int installLocation = -1;
	public String publicSourceDir = "";

    /**
     * True only for INSTALL_LOCATION_AUTO and INSTALL_LOCATION_PREFER_EXTERNAL.
     */
    public boolean isMoveable(){
    	
    	boolean ret = false;
		switch (installLocation){
			case PackageInfo.INSTALL_LOCATION_AUTO:
			case PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL:
				ret = true;
				break;
		}
    	return ret;
    }
	
	/**
	 * For a child, toggles its own flag, moves the parent's count up or down, and marks the parent
	 * selected only when the count equals the number of children. Example: a group of three with
	 * two children selected has count 2 and stays unselected; selecting the third makes it 3 and
	 * selects the group. For a group, sets every child and the count to match its new flag; a
	 * group with no child list only toggles itself. The count stays right only while children are
	 * toggled through this method.
	 */
	public void onCheckBoxClick(){
		
		isSelected=!isSelected;
		
		if (this.parent != null) {
			if (isSelected) {
				parent.selectCount++;
			} else {
				parent.selectCount--;
			}

			// A missing child list counts as zero children.
			int size = parent.childItems==null?0:parent.childItems.size();
			
			if (parent.selectCount == size)
				parent.isSelected = true;
			else
				parent.isSelected = false;
		}else{
			if(childItems!=null){
				if(isSelected){
					for(int i=0;i<childItems.size();i++){
						childItems.get(i).isSelected = true;
						
					}
					this.isSelected = true;
					selectCount =childItems.size(); 
				}else{
					for(int i=0;i<childItems.size();i++){
						childItems.get(i).isSelected = false;
						
					}
					this.isSelected = false;
					selectCount =0;
				}
			}
		}
	}
	
	public void onLongClick(){}
	public void onClick(){}

	public String getAllsize() {
		return allsize;
	}

	public void setAllsize(String allsize) {
		this.allsize = (allsize == null) ? "" : allsize;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public long getItemsize() {

		return itemsize;
	}

	/**
	 * Formats itemsize through Cons.calNumber.
	 */
	public String getItemsizeStr() {
		return Cons.calNumber(this.itemsize).toString();
	}

	public void setItemsize(long itemsize) {

		this.itemsize = itemsize;
	}

	public String getTitle() {
		return title;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = (updateTime == null) ? "" : updateTime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = (time == null) ? "" : time;
	}

	public App getInstance() {
		return this;
	}

	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}

	public void setTitle(String title) {
		this.title = (title == null) ? "" : title;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = (packageName == null) ? "" : packageName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = (versionName == null) ? "" : versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = (description == null) ? "" : description;
	}

	public String getInstallDir() {
		return installDir;
	}

	public void setInstallDir(String installDir) {
		this.installDir = (installDir == null) ? "" : installDir;
	}

	public String getInstallSize() {
		return installSize;
	}

	/**
	 * Expects a number, a space, then a unit. A comma is removed by joining the first two
	 * comma-separated parts, so "1,234.5 MB" parses as 1234.5 and is stored as 1234.5 × 1024 =
	 * 1264128 KB. Any unit other than KB or MB is multiplied by 1024 twice.
	 */
	public void setInstallSize(String installSize) {
		this.installSize = (installSize == null) ? "" : installSize;

		String val1 = installSize.substring(0, installSize.indexOf(" "));
		if (val1.contains(",")) {
			String[] data = val1.split(",");
			try {
				val1 = data[0] + data[1];

			} catch (ArrayIndexOutOfBoundsException e) {
				val1 = data[0];
				e.printStackTrace();
			} catch (Exception e) {
				val1 = data[0];
				e.printStackTrace();
			}
			
			val = Double.parseDouble(val1);
		} else {
			val = Double.parseDouble(installSize.substring(0,
					installSize.indexOf(" ")));
		}
		if (installSize.contains("KB")) {
			installSizeKb = val;
		} else if (installSize.contains("MB")) {
			installSizeKb = val * 1024;
		} else {
			installSizeKb = val * 1024 * 1024;

		}

	}

	/**
	 * Leaves installSizeKb as it was; the size text becomes the plain digits of the count.
	 */
	public void setInstallSize(long installSize) {

		itemsize = installSize;
		this.installSize = "" + installSize;
	}

	public double getInstallSizeKb() {
		return installSizeKb;
	}

	/**
	 * Sets the selected field that isSelected() returns and the list adaptor shows; the isSelected
	 * field is not touched.
	 */
	public void setSelected(boolean isSelected) {
		selected = isSelected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setRemoved(boolean isRemoved) {
		removedFromList = isRemoved;
	}

	public boolean isRemoved() {
		return removedFromList;
	}

	public void setApplicationSize(long applicationSize) {
		this.applicationSize = applicationSize;
	}

	public long getApplicationSize() {
		return applicationSize;
	}

}
