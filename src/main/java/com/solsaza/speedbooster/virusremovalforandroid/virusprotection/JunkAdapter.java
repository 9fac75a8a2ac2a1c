/*
 * Feeds an ExpandableListView a three-level tree of App rows: groups, their children, and
 * grandchildren shown as extra child rows under any expanded child. The data sits in three
 * parallel lists indexed by group, child and grandchild. The putApp overloads append to these
 * lists, and when they create a list they set the parent App's childItems to it, so the App and
 * the adapter share it. getChildrenCount and getChild use the same flattened numbering, and each
 * row forwards clicks to its App and then refreshes the list. setInflater must be called before
 * any row is built.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.android.contactslist.util.ImageLoader;

import java.util.ArrayList;

public class JunkAdapter extends BaseExpandableListAdapter {

	private Activity activity;
	public ArrayList<App> groupItem;
	/**
	 * One child list per group, in group order; it can be shorter than groupItem, and a group with
	 * no entry has no children.
	 */
	private ArrayList<ArrayList<App>> childItems;
	private ArrayList<ArrayList<ArrayList<App>>> grandChildItems;

	public LayoutInflater minflater;
	Database database;
	
	private ImageLoader mImageLoader;

	
	/**
	 * The lists are stored as given, not copied, so later changes by the caller show after
	 * notifyDataSetChanged.
	 */
	public JunkAdapter(Activity act, ArrayList<App> grList,
			ArrayList<ArrayList<App>> childItems, ArrayList<ArrayList<ArrayList<App>>> grandChildItems,ImageLoader imageLoader) {
		activity = act;
		groupItem = grList;
		this.childItems = childItems;
		this.grandChildItems = grandChildItems;
		mImageLoader = imageLoader;

	}
	
	public void setDatabase(Database database)
	{
		this.database = database;
	}
	
	public void setInflater(LayoutInflater mInflater) {
		this.minflater = mInflater;
	}

	/**
	 * Maps a flattened position to an App: each child takes one slot, and an expanded child with
	 * non-null childItems takes that many more slots for its grandchildren, read from
	 * grandChildItems. With children A (expanded, 2 grandchildren) and B, positions 0 to 3 give A,
	 * grandchild 0, grandchild 1, then B, because count jumps from 0 to 3 after A. A position past
	 * the end returns the last child visited, or a new App if the group is empty.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		ArrayList<App> childs = childItems.get(groupPosition);
		App app = new App();
		int count = 0;
		for(int i=0 ; i< childs.size() ; i++)
		{
			app = childs.get(i);
			if(count == childPosition)
				return app;
			else if(app.isExpanded)
			{
				if(app.childItems == null)
					count++;
				else
					if(childPosition >= count+1 && childPosition <= count+app.childItems.size())
						return grandChildItems.get(groupPosition).get(i).get(childPosition - count - 1);
					else
						count += app.childItems.size() + 1;
			}
			else
			{
				count++;
			}
		}
		return app;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		return 0;
	}

	/**
	 * These overloads index the raw lists directly, not the flattened positions getChild uses.
	 */
	public App getApp(int groupId)
	{
		return groupItem.get(groupId);
	}
	
	public App getApp(int groupId , int childId)
	{
		return childItems.get(groupId).get(childId);
	}
	
	public App getApp(int groupId ,int childId ,int grandChildId)
	{
		return grandChildItems.get(groupId).get(childId).get(grandChildId); 
	}


	public void putApp(App app)
	{
		groupItem.add(app);
	}
	
	
	/**
	 * groupItem must already hold an App at groupId. With childItems of size 1 and groupId 3, the
	 * loop fills groups 1 and 2, then a new list for group 3 takes app.
	 */
	public void putApp(App app , int groupId)
	{
		if(childItems.size() > groupId)
			childItems.get(groupId).add(app);
		else
		{
			// groups before groupId that have no list yet get their own, so this one lands at groupId
			while(childItems.size() < groupId)
			{
				App skipped = groupItem.get(childItems.size());
				if(skipped.childItems == null)
					skipped.childItems = new ArrayList<App>();
				childItems.add(skipped.childItems);
			}
			App parent = groupItem.get(groupId);
			ArrayList<App> childList = new ArrayList<App>();
			// The parent's childItems is replaced by the adapter's list, so counts read from the
			// App match what getChild indexes.
			parent.childItems = childList;
			childItems.add(childList);
			childList.add(app);
		}
		
	}
	
	/**
	 * Stores nothing unless grandChildItems already has an entry for groupId; childItems must hold
	 * a child at childId.
	 */
	public void putApp(App app , int groupId , int childId)
	{
		if(grandChildItems.size() > groupId)
		{
			ArrayList<ArrayList<App>> parent = grandChildItems.get(groupId);
			if(parent.size() > childId)
				grandChildItems.get(groupId).get(childId).add(app);
			else
			{
				// likewise for the children before childId
				while(parent.size() < childId)
				{
					App skipped = childItems.get(groupId).get(parent.size());
					if(skipped.childItems == null)
						skipped.childItems = new ArrayList<App>();
					parent.add(skipped.childItems);
				}
				ArrayList<App> childList = new ArrayList<App>();
				parent.add(childList);
				// Linking the child App to this list is what lets getChildrenCount and getChild
				// count its grandchildren.
				childItems.get(groupId).get(childId).childItems = childList;
				childList.add(app);
			}
			
		}
		
		
	}

	
	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		// A view is inflated on every call and convertView is not reused; both layouts must
		// contain childImage, textView1 and textView3, which are looked up below.
		final App app = (App)getChild(groupPosition, childPosition);
		View v;
		if(app.isGrandChild)
			v = minflater.inflate(R.layout.childitem, null);
		else
		{	
			v = minflater.inflate(R.layout.listchild, null);
			CheckBox chCache = (CheckBox) v.findViewById(R.id.checkbox);
			TextView subTitle = (TextView) v.findViewById(R.id.tv_sub_title);
			ImageView imgOpenable = (ImageView) v.findViewById(R.id.img_openable);
			subTitle.setTypeface(TextStyle.regularRobto);
			// subtitle must not be null, since equals is called on it; an empty one hides the
			// line.
			if(app.subtitle.equals(""))
				subTitle.setVisibility(View.GONE);
			else
			{
				subTitle.setVisibility(View.VISIBLE);
				subTitle.setTextColor(app.sub_title_color);
				subTitle.setText(app.subtitle);
			}
			// An openable row shows its arrow image instead of the checkbox; otherwise the
			// checkbox shows only when ischeckBoxVisible is set.
			if(app.isOpenable)
			{
				imgOpenable.setVisibility(View.VISIBLE);
				chCache.setVisibility(View.INVISIBLE);
			}
			else if(!app.ischeckBoxVisible)
			{
				imgOpenable.setVisibility(View.INVISIBLE);
				chCache.setVisibility(View.INVISIBLE);
			}
			else
			{	
				imgOpenable.setVisibility(View.INVISIBLE);
				chCache.setVisibility(View.VISIBLE);
				chCache.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						app.onCheckBoxClick();
						notifyDataSetChanged();
					}
				});
				chCache.setChecked(app.isSelected);
			}
		}
		
		
		
		ImageView image = (ImageView) v.findViewById(R.id.childImage);

		TextView text = (TextView) v.findViewById(R.id.textView1);
		TextView size = (TextView) v.findViewById(R.id.textView3);
		
		text.setTypeface(TextStyle.regularRobto);
		size.setTypeface(TextStyle.regularRobto);
		text.setText(app.getTitle());
		size.setText(app.getItemsizeStr());
		if(app.getIcon()==null)
			mImageLoader.loadImage(app.imageLoadPath , image);
		else
			image.setImageDrawable(app.getIcon());

		
		// notifyDataSetChanged makes the list re-read counts and rows, so whatever App.onClick
		// changes shows at once.
		v.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View arg0) {
	            app.onClick();
	            notifyDataSetChanged();
	        }
	    });
		
		v.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				app.onLongClick();
				// Returning true consumes the long press, so the row's click listener does not
				// also fire.
				return true;
			}
		});
		
		boolean isSize = app.isSizeVisible;
		if(isSize)
			size.setVisibility(View.VISIBLE);
		else
			size.setVisibility(View.INVISIBLE);
			
		return v;
	}

	/**
	 * Counts the direct children plus the grandchildren of each expanded child with non-null
	 * childItems; two children, the first expanded with 3 grandchildren, give 5.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		if(childItems.size() <= groupPosition)
			return 0;
		ArrayList<App> childs = childItems.get(groupPosition);
		int count = childs.size();
		for(int i=0 ; i< childs.size() ; i++)
		{
			App child = childs.get(i);
			if(child.isExpanded && child.childItems != null)
				count += child.childItems.size();
		}
			
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupItem.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupItem.size();
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Unlike child rows, group rows reuse convertView, so each bind sets the text, checked
		// state and visibility again.
		View v = convertView;
		if (v == null) {
			v = minflater.inflate(R.layout.groupparent, null);
		}
		final App app = (App)getGroup(groupPosition);
		ImageView img = (ImageView) v.findViewById(R.id.plus);
		
		TextView text = (TextView) v.findViewById(R.id.title);
		TextView text2 = (TextView) v.findViewById(R.id.sizeitem);
		CheckBox ch = (CheckBox) v.findViewById(R.id.groupcheck);
		
		text.setTypeface(TextStyle.regularRobto);
		text2.setTypeface(TextStyle.regularRobto);
		ch.setChecked(app.isSelected);
		
		text.setText(app.getTitle());
		text2.setText(app.getItemsizeStr());
		
		int count = 0;
		if(app.childItems != null)
			count = app.childItems.size();

		if (isExpanded) 
			img.setBackgroundResource(R.drawable.uparrow);
		else
			img.setBackgroundResource(R.drawable.downarrow);
		
		boolean isSize = app.isSizeVisible;
		if(isSize)
			text2.setVisibility(View.VISIBLE);
		else
			text2.setVisibility(View.INVISIBLE);
		
			
		// The group checkbox shows only when ischeckBoxVisible is set and App.childItems holds at
		// least one child.
		if(app.ischeckBoxVisible && count > 0)
		{
			ch.setVisibility(CheckBox.VISIBLE);
			ch.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					app.onCheckBoxClick();
					notifyDataSetChanged();
				}
			});
		}
		else
			ch.setVisibility(CheckBox.INVISIBLE);
		

		return v;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return false;
	}

}
