/*
 * Browses a directory tree starting at the path passed in the launching intent. The user can tick
 * entries and delete them, open files in another app, and step into and back out of folders. The
 * items list works as a navigation stack whose last entry is the folder on screen. load() resolves
 * that entry, lists its children and replaces the directories and files lists. The inner Adapter
 * reads those two lists directly, folders first, so every load() or removeItem() must be followed
 * by notifyDataSetChanged() before the list redraws.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import Constants.Cons;
import Constants.FileNameCompare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonIcon;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class FileManager extends Activity implements View.OnClickListener,
        android.widget.AdapterView.OnItemClickListener {
    Context context;
    SharedPreferences pref;
    private RelativeLayout head;
    private SystemBarTintManager mTintManager;
    SharedPreferences.Editor editor;
    private InterstitialAd interstitialAd;
    private AdView adview;
    LayoutInflater mInflater;
    ListView listview;
    Adapter mAdapter;
    String rootPath;
    /**
     * Navigation stack: index 0 is the starting folder from the intent and is never popped by
     * load(), back or clean; the last entry is the folder being shown.
     */
    List<Item> items = new ArrayList<Item>();
    /**
     * Current folder's subfolders and files, each sorted; load() swaps in new lists rather than
     * clearing these, and the adapter maps positions across both, folders first.
     */
    ArrayList<FileInfo> directories = new ArrayList<FileInfo>();
    ArrayList<FileInfo> files = new ArrayList<FileInfo>();
    TextView tvTitle;

    /**
     * One stack level: a folder path plus the first visible list position, saved when the user
     * descends so onBackPressed can scroll back to it.
     */
    public class Item {
        String path;
        int position;
    }

    /**
     * Set for the duration of a clean pass so that a second tap on the clean button while it runs
     * does nothing.
     */
    boolean isCleaning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.file_manager_layout);
        context = FileManager.this;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        head = (RelativeLayout) findViewById(R.id.top_layer);
        // System bar tinting is only set up on API 19 and above; below that mTintManager stays
        // null.
        if (Build.VERSION.SDK_INT >= 19) {
            mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setNavigationBarTintEnabled(true);
            mTintManager.setNavigationColor(Color.parseColor("#FE9700"));
            mTintManager.setTintColor(Color.parseColor("#FE9700"));
        }
        adview = (AdView) findViewById(R.id.banner_ad);
        // The banner is made visible only after an ad loads and the "addview" preference is false;
        // the same flag decides whether the interstitial is shown on back.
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
        // Preloads a full-screen ad so it can be shown when the user goes back.
        interstitialAd = new InterstitialAd(FileManager.this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_full_screen));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        mInflater = (LayoutInflater) FileManager.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        listview = (ListView) findViewById(R.id.listview);
        ButtonIcon btnBack = (ButtonIcon) findViewById(R.id.btn_back);
        Button btnClean = (Button) findViewById(R.id.btn_clean);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnClean.setTypeface(TextStyle.regularRobto);
        tvTitle.setTypeface(TextStyle.regularRobto);
        btnBack.setOnClickListener(this);
        btnClean.setOnClickListener(this);
        {
            Item item = new Item();
            item.path = getIntent().getStringExtra(Cons.PATH);
            item.position = 0;
            items.add(item);
            load();
        }

        mAdapter = new Adapter();
        listview.setOnItemClickListener(this);
        listview.setAdapter(mAdapter);
        listview.setEmptyView(findViewById(R.id.empty));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                // Shows the interstitial only when "addview" is false and an ad has finished
                // loading, then hands over to onBackPressed, which pops one folder level or
                // leaves.
                boolean chk = pref.getBoolean("addview", false);
                if (!chk) {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
                onBackPressed();
                break;
            case R.id.btn_clean:
                if (!isCleaning) {
                    isCleaning = true;
                    // Disabling the list stops item taps from changing the stack or the lists
                    // while entries are being removed.
                    listview.setEnabled(false);
                    boolean noItemSelected = true;
                    boolean deleteFailed = false;
                    int i = 0;
                    // removed items shift the rest down, so the index only advances past unchecked ones
                    while (i < mAdapter.getCount()) {
                        FileInfo fileInfo = mAdapter.getItem(i);
                        if (fileInfo.isChecked) {
                            noItemSelected = false;
                            mAdapter.removeItem(i);
                            // The entry is removed from the adapter before it is deleted. A failed
                            // delete is noted, and the listing is reloaded after the pass.
                            if (fileInfo.file.exists()) {
                                if (fileInfo.file.isDirectory()) {
                                    try {
                                        FileUtils.deleteDirectory(fileInfo.file);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        deleteFailed = true;
                                    }
                                } else {
                                    deleteFailed |= !FileUtils.deleteQuietly(fileInfo.file);
                                }
                            } else {
                                // A ticked entry already gone from disk reloads the listing and
                                // ends the pass; the fresh FileInfo objects start unticked, so
                                // entries ticked after this one are neither deleted nor still
                                // ticked.
                                load();
                                break;
                            }
                        } else {
                            i++;
                        }
                    }
                    // Three outcomes: nothing ticked gives a prompt, a pass with no failed delete
                    // gives a success message, and any failed delete reloads the folder so the
                    // list shows what is really left on disk.
                    if (noItemSelected)
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.select_junk_item),
                                Toast.LENGTH_LONG).show();
                    else if (!deleteFailed)
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.successfuly_removed),
                                Toast.LENGTH_LONG).show();
                    else
                        load();
                    // When the folder has emptied, the view moves up one level unless it is at the
                    // starting folder, where load() relists the same empty folder and the empty
                    // view shows.
                    if (mAdapter.getCount() == 0) {
                        if (items.size() > 1) {
                            items.remove(items.size() - 1);
                        }
                        load();
                    }
                    // Needed because the lists were mutated or replaced above and the adapter
                    // holds no copy of its own.
                    mAdapter.notifyDataSetChanged();
                    listview.setEnabled(true);
                    isCleaning = false;

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        FileInfo fileInfo = mAdapter.getItem(position);
        // An entry tapped after it was removed from disk falls through to load(), and the list
        // is told of the new contents.
        if (fileInfo.file.exists()) {
            if (fileInfo.file.isDirectory()) {
                // Saves the current folder's scroll position on its own stack entry before pushing
                // the child, so going back can restore it.
                Item item = items.get(items.size() - 1);
                item.position = listview.getFirstVisiblePosition();
                Item item1 = new Item();
                items.add(item1);
                item1.path = fileInfo.file.getPath();
                item1.position = 0;
                load();
                mAdapter.notifyDataSetChanged();
            } else {
                // Files are opened by the MIME type from Cons.getMimeType; a null type means no
                // viewer intent is tried and a message is shown instead.
                String filetype = Cons.getMimeType(fileInfo.file);
                if (filetype != null) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(fileInfo.file), filetype);
                    // NO_HISTORY keeps the viewer activity out of the back stack once the user
                    // leaves it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(FileManager.this, getString(R.string.activity_not_found_exception), Toast.LENGTH_LONG).show();
                    }
                } else
                    Toast.makeText(FileManager.this, getString(R.string.no_extension_file), Toast.LENGTH_LONG).show();
            }
        } else {
            load();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void load() {
        // Starts from the top of the stack and pops entries whose folders no longer exist; for a
        // stack [/a, /a/b, /a/b/c] with b removed from disk, both deeper entries are popped and /a
        // is listed.
        File file = new File(items.get(items.size() - 1).path);
        while (true) {
            if (file.exists()) {
                break;
            } else {
                if (items.size() <= 1) {
                    // With only the starting entry left and it missing, the activity closes and
                    // the lists keep their previous contents.
                    finish();
                    return;
                }
                items.remove(items.size() - 1);
                file = new File(items.get(items.size() - 1).path);
            }
        }
        tvTitle.setText(file.getName());
        // listFiles() returns null for an unreadable directory, which is then listed as empty.
        File[] temp = file.listFiles();
        // New lists are built locally and assigned to the fields only once sorted; callers still
        // have to call notifyDataSetChanged().
        final ArrayList<FileInfo> directories = new ArrayList<FileInfo>();
        final ArrayList<FileInfo> files = new ArrayList<FileInfo>();
        for (int i = 0; temp != null && i < temp.length; i++) {
            if (temp[i].isDirectory()) {
                directories.add(new FileInfo(temp[i]));
            } else {
                files.add(new FileInfo(temp[i]));
            }
        }
        // Each group is sorted with FileNameCompare on its own, so every folder stays ahead of
        // every file in the combined positions.
        final FileNameCompare fnc = new FileNameCompare();
        Collections.sort(directories, fnc);
        Collections.sort(files, fnc);
        this.directories = directories;
        this.files = files;
    }

    /**
     * Pairs a file with its tick state; isChecked starts false and lasts only as long as the
     * current listing, because each load() creates new FileInfo objects.
     */
    public class FileInfo {
        public File file;
        public boolean isChecked;

        public FileInfo(File file) {
            super();
            this.file = file;
        }

    }

    @Override
    public void onBackPressed() {
        boolean chk = pref.getBoolean("addview", false);
        if (!chk) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
        // In the starting folder the default back behavior runs and the activity closes; deeper,
        // one level is popped and the parent folder is relisted.
        if (items.size() < 2) {
            super.onBackPressed();
        } else {
            items.remove(items.size() - 1);
            load();
            // Read after load(), which may have popped further missing folders, so this is the
            // entry actually shown.
            final Item item = items.get(items.size() - 1);
            mAdapter.notifyDataSetChanged();

            // setSelection is posted to the UI thread from a short-lived thread after a 10 ms
            // pause, so it runs after the data-change notification above rather than in the same
            // pass.
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    FileManager.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listview.setSelection(item.position);
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * ArrayAdapter with no array of its own: count, items and removals all index into the
     * activity's directories and files lists, and getView inflates its own row rather than relying
     * on the layout id passed to super.
     */
    private class Adapter extends ArrayAdapter<FileInfo> {
        public Adapter() {
            super(FileManager.this, 0);
        }

        @Override
        public int getCount() {
            return directories.size() + files.size();
        }

        @Override
        public FileInfo getItem(int position) {
            // Positions below directories.size() are folders and the rest are files: with 3
            // folders and 2 files, position 4 maps to files.get(1).
            FileInfo info;
            if (directories.size() > position) {
                info = directories.get(position);
            } else {
                position -= directories.size();
                info = files.get(position);
            }
            return info;
        }

        /**
         * Same position mapping as getItem, but removes the entry from the underlying list and
         * returns it.
         */
        public FileInfo removeItem(int position) {
            FileInfo info;
            if (directories.size() > position) {
                info = directories.remove(position);
            } else {
                position -= directories.size();
                info = files.remove(position);
            }
            return info;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView img;
            TextView tvTitle;
            TextView tvDescription;
            final CheckBox checkBox;
            // Reuses a recycled row when the list supplies one and inflates a new row otherwise.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.file_manager_list_item, null);
            }
            img = (ImageView) convertView.findViewById(R.id.img_icon);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
            checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
            tvTitle.setTypeface(TextStyle.regularRobto);
            tvDescription.setTypeface(TextStyle.regularRobto);
            final FileInfo fileInfo = getItem(position);
            // The listener is rebound on every bind so a recycled row toggles the flag of the
            // entry it now shows, not the one it showed before.
            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    fileInfo.isChecked = !fileInfo.isChecked;
                }
            });
            tvTitle.setText(fileInfo.file.getName());

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(fileInfo.file.lastModified());
            // Folders and files both show their last-modified time formatted with
            // Cons.currentDateFormet; folders add their child count.
            String date = Cons.currentDateFormet.format(cal.getTime());

            String description;
            if (fileInfo.file.isDirectory()) {
                // Counts direct children only. An unreadable directory (listFiles() null) shows no
                // count.
                File[] children = fileInfo.file.listFiles();
                description = children == null ? date : date + " (" + children.length + ")";
                img.setImageResource(R.drawable.folder);
            } else {
                description = date;
                img.setImageResource(R.drawable.files);
            }

            // Set from the stored flag, since a recycled row may still show another entry's tick.
            checkBox.setChecked(fileInfo.isChecked);
            tvDescription.setText(description);

            return convertView;
        }
    }
}
