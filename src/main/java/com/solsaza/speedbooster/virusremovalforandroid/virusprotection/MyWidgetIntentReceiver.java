package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

/**
 * Handles widget broadcasts. The CHANGE_PICTURE2 action opens the app, and any other action starts
 * WidgetService and switches the widget to its busy state.
 */
public class MyWidgetIntentReceiver extends BroadcastReceiver {
    public static int clickCount = 0;
    /**
     * cleanStarted=1 means a cleanup has just been started and the next widget update should show
     * the busy state. Both flags are static and shared by all receivers.
     */
    public static int cleanStarted = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.example.cleanmaster.intent.action.CHANGE_PICTURE2")) {
            Intent openapp = new Intent(context, MainActivity.class);
            openapp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openapp);
        } else {
            Intent service = new Intent(context, WidgetService.class);
            context.startService(service);
            cleanStarted = 1;
        }
        updateWidgetPictureAndButtonListener(context);


    }

    /**
     * Rebuilds the widget views from the static flags and re-attaches the button's click intent
     * each time.
     */
    public static void updateWidgetPictureAndButtonListener(Context context) {

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_dem);

        // The busy image and progress bar are applied once, then cleanStarted is reset, while the
        // button stays disabled for this update.
        if (cleanStarted == 1) {
            if (clickCount == 0)
            {

                remoteViews.setImageViewResource(R.id.widget_button, R.drawable.cache_button_press);
                remoteViews.setViewVisibility(R.id.widgetprogress, View.VISIBLE);
                cleanStarted = 0;
            }
            remoteViews.setBoolean(R.id.widget_button, "setEnabled", false);
        } else {
            remoteViews.setBoolean(R.id.widget_button, "setEnabled", true);
            remoteViews.setImageViewResource(R.id.widget_button, R.drawable.cache_button);
            remoteViews.setViewVisibility(R.id.widgetprogress, View.INVISIBLE);
            clickCount = 0;
        }


        remoteViews.setOnClickPendingIntent(R.id.widget_button, MyWidgetProvider.buildButtonPendingIntent(context));
        MyWidgetProvider.pushWidgetUpdate(context.getApplicationContext(), remoteViews);
    }


}
