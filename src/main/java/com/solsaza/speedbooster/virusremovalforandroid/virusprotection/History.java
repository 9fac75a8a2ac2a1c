/*
 * Shows history categories from the static HistoryAdaptor.historyList and lets the user tick rows
 * and delete the data behind each ticked category through the Cons helpers. The select counter
 * tracks ticked rows: deletion is refused while it is zero, and it drives the select-all box.
 * calllog() fills the three call-log rows with their current counts and drops any whose count is
 * zero; it runs on create and after every deletion. Rows are recognized by comparing their titles
 * with string resources, ignoring case.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import Constants.Cons;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonIcon;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class History extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private HistoryAdaptor historyAdapter;
    private Dialog dia;
    private RelativeLayout backFinsh;
    private Button deleteHistory;
    private CheckBox selectAllCh;
    private InterstitialAd interstitialAd;
    private Cursor out;
    private Cursor in;
    private Cursor miss1;
    Context context;
    String incmng;
    String outgoi;
    String mised;
    /**
     * Number of ticked rows as counted by row taps and the select-all box; zero blocks the delete
     * button, and it is reset to 0 after each deletion.
     */
    public int select = 0;
    private SystemBarTintManager mTintManager;
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    private AdView adview;

    /**
     * Starts the analytics session, paired with activityStop in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_layout);
        context = History.this;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.historyHead);
        adview = (AdView) this.findViewById(R.id.banner_ad);
        // The banner is made visible only after an ad loads and the "addview" preference is false.
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                boolean chk = pref.getBoolean("addview", false);
                if (!chk) {
                    adview.setVisibility(View.VISIBLE);
                }
                super.onAdLoaded();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);
        interstitialAd = new InterstitialAd(History.this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_full_screen));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        ButtonIcon back = (ButtonIcon) findViewById(R.id.history_back);
        back.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.historyList);

        backFinsh = (RelativeLayout) findViewById(R.id.history_back_lay);
        deleteHistory = (Button) findViewById(R.id.historyDeletebtn);
        selectAllCh = (CheckBox) findViewById(R.id.history_main_check);

        TextView historytit = (TextView) findViewById(R.id.historyTitle);

        deleteHistory.setTypeface(TextStyle.regularRobto);
        historytit.setTypeface(TextStyle.regularRobto);

        // Status and navigation bar tinting is applied only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setNavigationBarTintEnabled(true);
            mTintManager.setNavigationColor(Color.parseColor("#6c085b"));
            mTintManager.setTintColor(Color.parseColor("#6c085b"));
        }
        // The adapter and this activity share HistoryAdaptor.historyList; the methods below edit
        // that list directly and then notify the adapter.
        historyAdapter = new HistoryAdaptor(this);

        selectAllCh.setOnClickListener(this);
        backFinsh.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        deleteHistory.setOnClickListener(this);
        listView.setAdapter(historyAdapter);
        // Fills counts and drops empty call-log rows before the list is first seen.
        calllog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HistoryItem obj = historyAdapter.getItem(position);

        // Only rows whose checkItem is 0 toggle on tap; any other value leaves the row unchanged.
        switch (obj.checkItem) {
            case 0:
                obj.isChecked = !obj.isChecked;
                if (obj.isChecked) {
                    select = select + 1;
                    // The select-all box is ticked once select reaches historyList.size() - 2,
                    // the count select-all itself sets.
                    if (select == HistoryAdaptor.historyList.size() - 2) {
                        selectAllCh.setChecked(true);
                    }
                } else {
                    select = select - 1;
                    // Unticking clears the select-all box whenever select ends below the list
                    // size; e.g. 8 rows with select-all give select 6, and unticking one drops it
                    // to 5.
                    if (select < HistoryAdaptor.historyList.size()) {
                        selectAllCh.setChecked(false);
                    }
                }
                historyAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // The default back behavior runs first, then the interstitial is shown if it is loaded and
        // "addview" is false.
        super.onBackPressed();
        boolean chk = pref.getBoolean("addview", false);
        if (!chk) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.history_back:
                // As in onBackPressed, finish() is called before the interstitial is shown.
                finish();
                boolean chk = pref.getBoolean("addview", false);
                if (!chk) {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
                break;
            case R.id.historyDeletebtn:
                // Nothing is deleted unless at least one row is ticked.
                if (select == 0) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.select_junk_item), Toast.LENGTH_SHORT).show();
                } else {
                    // Deletion runs only inside the listener handed to this dialog, which also
                    // closes the dialog afterwards.
                    MaterialDialogs ob = new MaterialDialogs();
                    dia = ob.TwobtnrightDialog(context, getString(R.string.sure),
                            getString(R.string.douwanttodelete), getString(R.string.CANCEL), getString(R.string.proceed),
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // The selection is cleared and the call-log rows are
                                    // recounted after deletion, so categories that are now
                                    // empty disappear.
                                    delteButon_Function();
                                    select = 0;
                                    updateCheckBoxes(false);
                                    selectAllCh.setChecked(false);
                                    calllog();
                                    historyAdapter.notifyDataSetChanged();
                                    dia.cancel();
                                }
                            });

                }
                break;
            case R.id.history_main_check:
                if (selectAllCh.isChecked()) {
                    // Every row, including ones onItemClick would not toggle, is marked; the
                    // two headers are not counted.
                    select = HistoryAdaptor.historyList.size() - 2;
                    updateCheckBoxes(true);
                } else {
                    select = 0;
                    updateCheckBoxes(false);
                }
                historyAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }

    /**
     * Sets the tick flag on every row of the shared list; callers notify the adapter afterwards.
     */
    public void updateCheckBoxes(Boolean bol) {
        for (int i = 0; i < HistoryAdaptor.historyList.size(); i++) {
            HistoryItem obj = HistoryAdaptor.historyList.get(i);
            obj.isChecked = bol;
        }

    }

    /**
     * Each row is tested against all three call-log titles in turn. A matching row gets
     * Cons.callCount for its call type or is removed when that count is 0, and i steps back so the
     * row sliding into its place is not skipped. For rows [Browser, Missed, Dialed] with no missed
     * calls, Missed is removed at i=1 and i drops to 0; the loop's i++ then examines Dialed at 1.
     */
    public void calllog() {
        for (int i = 0; i < HistoryAdaptor.historyList.size(); i++) {
            if (HistoryAdaptor.historyList.get(i).title.equalsIgnoreCase(getString(R.string.misscall))) {
                int call = Cons.callCount(context, CallLog.Calls.MISSED_TYPE);
                if (call != 0) {
                    HistoryAdaptor.historyList.get(i).setTotalNo(call);
                } else {
                    HistoryAdaptor.historyList.remove(i);
                    i--;
                }
            }
            if (HistoryAdaptor.historyList.get(i).title.equalsIgnoreCase(getString(R.string.dailcall))) {

                int call = Cons.callCount(context, CallLog.Calls.OUTGOING_TYPE);
                if (call != 0) {
                    HistoryAdaptor.historyList.get(i).setTotalNo(call);
                } else {
                    HistoryAdaptor.historyList.remove(i);
                    i--;
                }
            }
            if (HistoryAdaptor.historyList.get(i).title.equalsIgnoreCase(getString(R.string.receivecall))) {

                int call = Cons.callCount(context, CallLog.Calls.INCOMING_TYPE);
                if (call != 0) {
                    HistoryAdaptor.historyList.get(i).setTotalNo(call);
                } else {
                    HistoryAdaptor.historyList.remove(i);
                    i--;
                }
            }
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Each ticked row calls the Cons helper matching its title, and rows whose title matches none
     * are skipped; the list is not changed here, and calllog() afterwards removes call-log rows
     * that are now empty.
     */
    public void delteButon_Function() {
        for (int i = 0; i < HistoryAdaptor.historyList.size(); i++) {
            if (HistoryAdaptor.historyList.get(i).isChecked) {
                if (HistoryAdaptor.historyList.get(i).title.equalsIgnoreCase(getString(R.string.browserhistory))) {
                    Cons.delte_browser_hiatory(context);
                } else if (HistoryAdaptor.historyList.get(i).title.equalsIgnoreCase(getString(R.string.playstorehistory))) {

                    Cons.delte_google_play_search(context);
                } else if (HistoryAdaptor.historyList.get(i).title.equalsIgnoreCase(getString(R.string.googlehistory))) {
                    Cons.deleteGoogle(context);
                } else if (HistoryAdaptor.historyList.get(i).title.equalsIgnoreCase(getString(R.string.clipboard))) {

                    Cons.deleteClipBoard(context);
                } else if (HistoryAdaptor.historyList.get(i).title.equalsIgnoreCase(getString(R.string.misscall))) {
                    // The selections "type=3", "type=2" and "type=1" match the CallLog.Calls
                    // missed, outgoing and incoming type constants that calllog() counts for the
                    // same titles.
                    Cons.deleteCallHistory(context, "type=3");
                } else if (HistoryAdaptor.historyList.get(i).title.equalsIgnoreCase(getString(R.string.dailcall))) {
                    Cons.deleteCallHistory(context, "type=2");
                } else if (HistoryAdaptor.historyList.get(i).title.equalsIgnoreCase(getString(R.string.receivecall))) {
                    Cons.deleteCallHistory(context, "type=1");
                }
            }

        }
    }


}
