/*
 * Handles a broadcast by listing the running app processes, showing a centred toast with their
 * count, and asking ActivityManager to kill background processes for each process name. All of
 * this happens only when the "check_toast" preference is true and the process list is not null.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class lockReceiver extends BroadcastReceiver{

	SharedPreferences Pref;
	SharedPreferences.Editor editor;
	Context context;

	 
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		
		// Reassigned on every broadcast from the context that was passed in.
		Pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = Pref.edit();
		
		boolean chk=Pref.getBoolean("check_toast", false);
		
		
		if(chk)
		{
			ActivityManager actvityManager = (ActivityManager)
					context.getSystemService( Context.ACTIVITY_SERVICE );
			List<ActivityManager.RunningAppProcessInfo> procInfos = actvityManager.getRunningAppProcesses();
			
			if(procInfos != null)
			{
				
				// The count is taken before any kill request, so the toast reports how many
				// processes were listed, not how many actually ended.
				int process_me = procInfos.size();
				
				showCustomAlert("" + process_me + " " + context.getString(R.string.running_apps_killed), context);
				
				for(int i =0;i < procInfos.size() ; ++i )
				{
					final ActivityManager.RunningAppProcessInfo appProcessInfo=procInfos.get(i);
					actvityManager.killBackgroundProcesses(appProcessInfo.processName);

				}
				
			}

		
		

		}
	}
	
	
	/**
	 * Builds the toast view in code: white 15sp text with 20px padding on a rounded background,
	 * placed horizontally centred 50px from the top.
	 */
	public void showCustomAlert(String message,Context context)
	{
		RelativeLayout toastLayout = new RelativeLayout(context);

		toastLayout.setBackgroundResource(R.drawable.roundedlistview);

		TextView text = new TextView(context);

		text.setTextColor(Color.WHITE);
		text.setTextSize(15);
		text.setPadding(20, 20, 20, 20);
		text.setText(message);

		toastLayout.addView(text);
		
		
		Toast toast = new Toast(context);
		toast.setView(toastLayout);
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 50);
		toast.show();
		
	}
	
	

}
