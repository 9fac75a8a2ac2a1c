/*
 * Finds empty folders below the parent of the external storage directory, lists them, and deletes
 * them on request. onCreate runs the recursive isEmptyDirectory scan, which fills the shared item
 * list and the itemsize total, then shows the folder count and formatted size and hands the list
 * to the adapter. The delete button removes every listed folder from disk and from the list, sets
 * result code 1 and closes the screen; cancel just closes it. formate is a separate static
 * byte-size formatter.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import Constants.Cons;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.DirectoryFileFilter;

public class Emptyfoldr extends Activity{
    private TextView myPath;
    private String root;
    /**
     * Filled by the scan with one entry per deletable empty folder, titled with its path; the
     * delete handler drains it.
     */
    private ArrayList<App> item = new ArrayList<App>();
    private EmptyFolderAdaptor mAdapter;
    private ListView mAppsList;
    private Button cancel;
    private Button delte;
    DirectoryFileFilter extensionFilter ;
    /**
     * Running sum of File.length() over the listed folders, added to during the scan.
     */
    private long itemsize;
    private TextView noOfFolder;
    private TextView size;

    private TextView title;
    /**
     * Public and static, so other classes can read the last formatted total.
     */
    public static String sizeToatal;
    private List<String> path = null;

    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.empty_activity_main);
        mAdapter = new EmptyFolderAdaptor(getApplicationContext());
        mAppsList = (ListView) findViewById(R.id.appslist);
        noOfFolder = (TextView) findViewById(R.id.tex4);
        size = (TextView) findViewById(R.id.tex3);

        delte = (Button) findViewById(R.id.delete);
        cancel = (Button) findViewById(R.id.cancel);
        title = (TextView) findViewById(R.id. textView1);
        cancel.setTypeface(TextStyle.regularRobto);
        title. setTypeface(TextStyle.regularRobto);
        delte. setTypeface(TextStyle.regularRobto);
        size.setTypeface(TextStyle.regularRobto);
        noOfFolder. setTypeface(TextStyle.regularRobto);
        context = this;

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        delte.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each pass removes the current first item, so the index stays at 0
                int i = 0;
                while(i < item.size())
                {
                    App ap = item.get(i);
                    String folderPath = ap.getTitle();
                    File dir = new File(folderPath);

                    // deleteQuietly removes the folder and any contents and swallows errors, so a
                    // folder that cannot be deleted is still dropped from the list.
                    FileUtils.deleteQuietly(dir);

                    item.remove(ap);
                }

                    mAdapter.notifyDataSetChanged();
                    // Result code 1 tells the calling screen that the delete ran.
                    setResult(1);
                    finish();
            }
        });

        extensionFilter = new DirectoryFileFilter() {};
        // The scan starts one level above the external storage directory.
        String dir = Environment.getExternalStorageDirectory().getParent();

        FileUtils.listFilesAndDirs(new File(dir), extensionFilter, extensionFilter).iterator();


        File file1 = new File(dir);
        // Only the side effects on item and itemsize are used; the root's own returned state is
        // not.
        isEmptyDirectory(file1);

        int si = item.size();
        noOfFolder. setText(si+" folders");
        sizeToatal = Cons.readableFileSize(itemsize);
        size.setText(sizeToatal);
        mAdapter = new EmptyFolderAdaptor(getApplicationContext());
        mAdapter.setListItems(item);
        mAppsList.setAdapter(mAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    private static enum State {
        EMPTY, NOT_EMPTY, FILE
    }

    /**
     * Returns EMPTY for a directory with no entries (or one listFiles cannot read) or whose
     * children are all EMPTY, FILE for anything that is not a directory, and NOT_EMPTY otherwise.
     * Empty children are recorded only when their parent is NOT_EMPTY, so each listed folder is
     * the topmost empty one: for a/b/c with c empty and a file in a, both c and b report EMPTY and
     * only b is listed.
     */
    private State isEmptyDirectory(File f) {
        State a;
        if (f.isDirectory()) {

            File[] files = f.listFiles();
            if (files == null || files.length == 0) {
                a = State.EMPTY;
            } else {
                boolean flag = true;

                // Empty subfolders of this directory
                List<File> arrFiles = new ArrayList<File>();

                for (int i = 0; i < files.length; i++) {
                    File fi = files[i];
                    State result = isEmptyDirectory(fi);

                    switch (result) {
                        case NOT_EMPTY:
                        case FILE:
                            flag = false;
                            break;

                        case EMPTY:
                            arrFiles.add(files[i]);
                            continue;
                    }
                }
                // All children are empty, so this directory counts as empty too and its children
                // are left for the caller's level to record.
                if (flag) {
                    a = State.EMPTY;
                }else{
                    String sd = Environment.getExternalStorageDirectory().getPath();
                    for (int j = 0; j < arrFiles.size(); j++)
                    {

                        File fil = arrFiles.get(j);
                        // Standard storage folders are never offered for deletion
                        if(!(sd + "/DCIM").equalsIgnoreCase(fil.getPath()) && !(sd + "/.thumbnails").equalsIgnoreCase(fil.getPath()) && !(sd + "/Application").equalsIgnoreCase(fil.getPath()) && !(sd + "/Video").equalsIgnoreCase(fil.getPath()) && !(sd + "/Movies").equalsIgnoreCase(fil.getPath()) && !(sd + "/Pictures").equalsIgnoreCase(fil.getPath()) && !(sd + "/Alarms").equalsIgnoreCase(fil.getPath()) && !(sd + "/Ringtones").equalsIgnoreCase(fil.getPath()) && !(sd + "/Podcasts").equalsIgnoreCase(fil.getPath()) && !(sd + "/Sounds").equalsIgnoreCase(fil.getPath()) && !(sd + "/Bluetooth").equalsIgnoreCase(fil.getPath()) && !(sd + "/Android").equalsIgnoreCase(fil.getPath()))
                        {
                            // Folders without write permission are skipped.
                            if(fil.canWrite())
                            {
                                App ap = new App();
                                ap.setTitle(fil.getPath());
                                ap.setInstallSize(fil.length());

                                itemsize += fil.length();
                                item.add(ap);
                            }
                        }


                    }

                    a = State.NOT_EMPTY;

                }

            }
        } else {
            a = State.FILE;
        }
        return a;
    }

    /**
     * Divides by 1024 up to twice and groups digits with commas: 1,023 bytes gives "1,023" with no
     * unit, 123,456 gives "120KB", and 5,000,000 gives 4,882 KB and then "4MB"; integer division
     * drops every fraction.
     */
    public static String formate(long size) {
        String hrSize = null;

        if(size >= 1024) {
            hrSize = "KB";
            size /= 1024;

            if(size >= 1024) {
                hrSize = "MB";
                size /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        int commaOffset = resultBuffer.length() - 3;
        while(commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if(hrSize != null) {
            resultBuffer.append(hrSize);
        }

        return resultBuffer.toString();
    }


}
