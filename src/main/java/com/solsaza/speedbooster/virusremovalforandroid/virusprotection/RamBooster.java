/*
 * Lists the app processes that are running, with the memory each one uses, and lets the user kill
 * the selected ones to free RAM. onCreate sets up the ads and the RAM summary, then starts
 * LongOperation. That task collects the processes and their PSS sizes off the UI thread, and in
 * onPostExecute it builds the list adapters and selects every row. The boost button kills the
 * selected packages and starts a dismiss animation. When the animation ends, MyOnDismissCallback
 * removes the rows, refreshes the RAM figures and clears the wait flag that boost set. The task,
 * the click handlers and the callback share mSelectedPositions, ramUsedByApps and wait.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android.contactslist.util.ImageLoader;
import com.gc.materialdesign.views.ButtonIcon;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RamBooster extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageLoader mImageLoader;
    private Adapter adapter;
    /**
     * True from a boost click until MyOnDismissCallback runs. While it is set, row taps and
     * further boost clicks are ignored, because row positions are about to shift.
     */
    boolean wait;
    private LayoutInflater mInflater;
    private long ramused, availableMegs;
    private int total_memory;
    private RelativeLayout toplay;

    /**
     * Adapter positions of the rows that are checked. After loading it holds every index, and it
     * is emptied once a boost has used it.
     */
    ArrayList<Integer> mSelectedPositions = new ArrayList<Integer>();
    AnimateDismissAdapter animateDismissAdapter;
    TextView ramUsed, ramFree, tvRunningAppsCount, tvRamUsedByApps, ramPersentage;
    ListView listViewRunnigApps;
    private RelativeLayout backramLay;
    private InterstitialAd interstitialAd;
    private AdView adview;
    private SystemBarTintManager mTintManager;
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Binds each App to a ramitem row. The size shown is the PSS value in KB that process_memory
     * stored, so formatSize starts from KB.
     */
    private class Adapter extends ArrayAdapter<Object> {
        public Adapter(ArrayList<Object> arrayList) {
            super(arrayList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is. Every field is set again below, so no state from an
            // earlier app is left on it.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.ramitem, null);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.app_icon);
            TextView title = (TextView) convertView.findViewById(R.id.app_title);
            TextView appSize = (TextView) convertView.findViewById(R.id.app_size);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            title.setTypeface(TextStyle.regularRobto);
            appSize.setTypeface(TextStyle.regularRobto);
            App app = (App) getItem(position);
            icon.setImageDrawable(app.getIcon());
            title.setText(app.getTitle());
            appSize.setText(formatSize(app.getSize()));
            checkBox.setChecked(app.isSelected());
            return convertView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ram_boost);
        context = this;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

        toplay = (RelativeLayout) findViewById(R.id.top_layer);
        // System bar tinting is only set up on KitKat and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mTintManager = new SystemBarTintManager(this);
            // enable status bar tint
            mTintManager.setStatusBarTintEnabled(true);
            // enable navigation bar tint
            mTintManager.setNavigationBarTintEnabled(true);
            int themeColor = Color.parseColor("#9B26AF");
            mTintManager.setNavigationColor(themeColor);

            mTintManager.setTintColor(themeColor);
        }

        adview = (AdView) findViewById(R.id.banner_ad);
        adview.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

                // The banner is made visible only when the "addview" preference is false or
                // absent.
                boolean chk = pref.getBoolean("addview", false);
                if (chk == false) {
                    adview.setVisibility(View.VISIBLE);

                }
                super.onAdLoaded();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();

        adview.loadAd(adRequest);
        // The interstitial uses the same request as the banner. It is shown later, on back press
        // or on the close icon, if it has loaded by then.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_full_screen));
        interstitialAd.loadAd(adRequest);

        ((ButtonIcon) findViewById(R.id.app_icon)).setOnClickListener(this);
        mInflater = LayoutInflater.from(this);
        ramUsed = (TextView) findViewById(R.id.ram_used);
        ramPersentage = (TextView) findViewById(R.id.ram_percentage);
        ramFree = (TextView) findViewById(R.id.ram_free);
        tvRunningAppsCount = (TextView) findViewById(R.id.running_apps_count);
        tvRamUsedByApps = (TextView) findViewById(R.id.ram_used_by_apps);
        backramLay = (RelativeLayout) findViewById(R.id.rambackLAy);
        Button boostNow = (Button) findViewById(R.id.btn_boost_now);
        TextView tit = (TextView) findViewById(R.id.tit);
        ramPersentage.setTypeface(TextStyle.regularRobto);
        tit.setTypeface(TextStyle.regularRobto);
        boostNow.setTypeface(TextStyle.regularRobto);

        boostNow.setOnClickListener(this);
        backramLay.setOnClickListener(this);
        // The RAM summary comes from system memory figures, so it can be drawn before the process
        // list has loaded.
        progressWheelAnimation();

        listViewRunnigApps = (ListView) findViewById(R.id.lv_apps);
        listViewRunnigApps.setOnItemClickListener(this);
        listViewRunnigApps.setEmptyView(findViewById(R.id.empty));
        // Started last because onPostExecute uses listViewRunnigApps and the summary text views,
        // which must already be found.
        new LongOperation().execute();
    }

    /**
     * Used RAM is total minus available, both in MB. For example, 3000 total and 1200 available
     * give 1800 used. The percentage is 1800*100/3000 = 60, using integer division.
     */
    void progressWheelAnimation() {

        // getTotalMemory() must run before the percentage below, because it is what sets
        // total_memory. available() likewise sets availableMegs, which is shown as the free RAM
        // below. Both values are in MB.
        ramused = getTotalMemory() - available();
        ramUsed.setText("" + ramused);
        // After a boost the percentage is shown as 0% rather than being recomputed.
        if (setPercetToZero) {
            ramPersentage.setText("0%");

        } else {
            Animation an = new Animation(this);

            an.NumberAnimation(ramPersentage, 0, (int) (ramused * 100 / total_memory), "%", 80);
        }

        ramFree.setText("" + availableMegs);
    }

    boolean setPercetToZero = false;
    float ramUsedByApps;
    private int totalAppsCount;

    // ---formats the ram size appropriately
    private String formatSize(float size) {
        String suffix = "KB";
        if (size >= 1024) {
            suffix = "MB";
            size = size / 1024;
            if (size >= 1024) {
                suffix = "GB";
                size = size / 1024;
            }
        }
        return String.format(Locale.US, "%d%s", (int) size, suffix);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!wait) {
            App app = (App) animateDismissAdapter.getItem(position);
            app.setSelected(!app.isSelected());
            if (app.isSelected())
                mSelectedPositions.add(position);
            else
                mSelectedPositions.remove((Integer) (position));

            // Both adapters are notified so the checkbox state is redrawn through the animating
            // wrapper.
            animateDismissAdapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();

        }
    }

    // ////// Getting Available ram of the mobile
    public long available() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        availableMegs = mi.availMem / 1048576L;
        return availableMegs;
    }

    /**
     * Parses the first /proc/meminfo line. For example, "MemTotal:  3854320 kB" splits into
     * ["MemTotal:", "3854320", "kB"], and 3854320/1024 = 3764 MB, which is stored in total_memory.
     * On IOException it returns -1 and leaves total_memory unchanged.
     */
    public long getTotalMemory() {
        long result = -1l;

        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);

            // First line is the total memory in kB; the value is the second field
            String[] fields = reader.readLine().split("\\s+");

            total_memory = Integer.valueOf(fields[1]).intValue() / 1024;
            reader.close();

            return total_memory;
        } catch (IOException ex) {
        }

        return result;
    }

    /**
     * Runs after the dismiss animation. The positions arrive in descending order, so removing one
     * index does not shift the indexes still to be removed.
     */
    private class MyOnDismissCallback implements OnDismissCallback {

        @Override
        public void onDismiss(final AbsListView listView, final int[] reverseSortedPositions) {

            for (int position : reverseSortedPositions) {
                adapter.remove(position);
            }

            // Refreshes used and free RAM from the system. The percentage shows 0% because boost
            // set setPercetToZero.
            progressWheelAnimation();
            wait = false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Close icon: shows the loaded interstitial unless ads are turned off in preferences,
            // then finishes the activity.
            case R.id.app_icon: {
                boolean chk = pref.getBoolean("addview", false);
                if (chk == false) {

                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
                finish();
                break;
            }
            case R.id.btn_boost_now:
                if (!wait) {
                    // Set before any kill so a second tap cannot kill the same selection again. It
                    // is cleared only in MyOnDismissCallback.
                    wait = true;
                    ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    // The package name is the process name taken from RunningAppProcessInfo. Each
                    // app's PSS in KB is subtracted from the total shown as reclaimable.
                    for (int i = 0; i < mSelectedPositions.size(); i++) {
                        App app = (App) animateDismissAdapter.getItem(mSelectedPositions.get(i));
                        activityManager.killBackgroundProcesses(app.getPackageName());

                        ramUsedByApps = ramUsedByApps - app.getSize();

                    }

                    totalAppsCount -= mSelectedPositions.size();

                    // The positions are handed to the dismiss animation before the list is
                    // cleared, because clearing first would leave nothing to dismiss.
                    animateDismissAdapter.animateDismiss(mSelectedPositions);
                    mSelectedPositions.clear();
                    tvRamUsedByApps.setText(formatSize(ramUsedByApps) + " can be save");

                    setPercetToZero = true;
                }
                break;
        }
    }

    /**
     * onPreExecute shows a blocking loading dialog, doInBackground gathers processes and their
     * memory, and onPostExecute hands the result to the list on the UI thread, closing the dialog.
     */
    public class LongOperation extends AsyncTask<Void, Void, String> {
        /**
         * Filled on the background thread and read only in onPostExecute, after doInBackground has
         * finished.
         */
        ArrayList<Object> applist = new ArrayList<Object>();
        ProgressDialog dialog;
        private ActivityManager localActivityManager;
        private Dialog dial;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dismiss wrapper sits around the plain adapter. MyOnDismissCallback removes rows
            // from the inner adapter.
            adapter = new Adapter(applist);
            animateDismissAdapter = new AnimateDismissAdapter(adapter, new MyOnDismissCallback());
            animateDismissAdapter.setAbsListView(listViewRunnigApps);
            listViewRunnigApps.setAdapter(animateDismissAdapter);
            tvRunningAppsCount.setText(applist.size() + "");
            tvRamUsedByApps.setText(formatSize(ramUsedByApps) + getString(R.string.canbesave));
            animateDismissAdapter.notifyDataSetChanged();
            dial.cancel();
            // Every row starts selected, matching setSelected(true) in doInBackground, so an
            // immediate boost targets all listed apps.
            for (int i = 0; i < applist.size(); i++)
                mSelectedPositions.add(i);
            totalAppsCount = mSelectedPositions.size();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dial = load("Loading..", RamBooster.this);

        }

        @Override
        protected String doInBackground(Void... params) {
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

            PackageManager mPackManager;

            mPackManager = getPackageManager();
            // list tasks
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = manager.getRunningAppProcesses();
            // When getRunningAppProcesses returns null, applist stays empty, process_memory is
            // skipped, and the list shows its empty view.
            if (runningProcesses != null) {
                for (int k = 0; k < runningProcesses.size(); k++) {

                    ActivityManager.RunningAppProcessInfo pInfo = runningProcesses.get(k);
                    App app = new App();
                    app.setPackageName(pInfo.processName);
                    app.pId = pInfo.pid;
                    app.setSelected(true);

                    // Stays null when the process name is not an installed package. Those
                    // processes are left out below, as is this app's own package.
                    CharSequence label = null;
                    try {
                        label = mPackManager.getApplicationLabel(mPackManager.getApplicationInfo(
                                runningProcesses.get(k).processName, PackageManager.GET_META_DATA));
                    } catch (PackageManager.NameNotFoundException e1) {
                        e1.printStackTrace();
                    }
                    app.setTitle("" + label);

                    try {
                        app.setIcon(mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(
                                runningProcesses.get(k).processName, PackageManager.GET_META_DATA)));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    if ((!pInfo.processName.equalsIgnoreCase("com.solsaza.speedbooster.virusremovalforandroid.virusprotection"))
                            && label != null)
                        applist.add(app);

                }
                // Called after the loop so the pid array is built in the same order as applist.
                process_memory();

            }

            return "";
        }

        /**
         * Builds a pid array in applist order. getProcessMemoryInfo returns one entry per pid in
         * the same order, so index idx maps back to the same App. Any Throwable is swallowed,
         * which can leave ramUsedByApps partly summed; the return value is 0 either way.
         */
        public int process_memory() {
            // Reset first so the sum covers only this scan.
            ramUsedByApps = 0;

            try {

                localActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

                int[] pids = new int[applist.size()];

                for (int i = 0; i < applist.size(); i++) {
                    pids[i] = ((App) applist.get(i)).pId;

                }

                Debug.MemoryInfo[] procsMemInfo = localActivityManager.getProcessMemoryInfo(pids);

                for (int idx = 0; idx < procsMemInfo.length; idx++) {

                    ramUsedByApps += procsMemInfo[idx].getTotalPss(); // in KB
                    ((App) applist.get(idx)).setSize(procsMemInfo[idx].getTotalPss());

                }

                return 0;
            } catch (Throwable ex) {

                return 0;
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts analytics tracking for this activity; it is paired with activityStop in onStop.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    public void onBackPressed() {
        // The same ad rule as the close icon: the interstitial is shown only when ads are not
        // turned off and it has loaded.
        boolean chk = pref.getBoolean("addview", false);
        if (chk == false) {

            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
        super.onBackPressed();
    }

    /**
     * Builds a dialog with no title, a transparent background and no back-key cancel, showing the
     * given text, and shows it at once. The caller must dismiss it; LongOperation does so with
     * cancel in onPostExecute.
     */
    public static Dialog load(String title, Context con) {
        final Dialog dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LayoutInflater li = LayoutInflater.from(con);
        final View promptsView = li.inflate(R.layout.load_dialog, null);
        final TextView content = (TextView) promptsView.findViewById(R.id.lodingtxt);
        content.setText(title);
        
        dialog.setContentView(promptsView);
        dialog.show();

        return dialog;
    }

}
