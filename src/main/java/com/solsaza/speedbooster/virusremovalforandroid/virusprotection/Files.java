/*
 * Keeps one shared Files object, created on the first getInstance() call, holding a context, a
 * scanning flag and a static map from string keys to lists of App. startScan() only sets the flag
 * to true. getExtension() derives a file extension from a path or URL.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Files {

    public static final String MIN_FILE_SIZE = "min_file_size";

    public enum Type {
        APK, AUDIO, IMAGES, OTHER, VIDEO, DOCUMENT, ZIP, EMPTY_FOLDER
    }

    private Context context;
    private boolean isScanning;

    static final Map<String, List<App>> files = new HashMap<String, List<App>>();
    private static Files instance;
    private TotalSize listener;

    private Files() {
    }

    public void setListener() {
    }

    /**
     * Lazily creates the shared instance.
     */
    public static Files getInstance() {
        if (instance == null) {
            instance = new Files();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    public boolean isScanning() {
        return isScanning;
    }

    public void startScan() {
        if (!isScanning) {
            isScanning = true;
        }
    }

    public interface TotalSize {
        void onSizeChange(int totalSize);
    }

    private long getMinFileSize() {
        // Fixed at 1024 * 1024 = 1,048,576 bytes.
        long minFileSize = 1024 * 1024; // 1MB
        return minFileSize;
    }

    /**
     * Returns null for null or empty input and otherwise asks MimeTypeMap first; if that is empty,
     * the last slash-separated segment is split on dots and the last piece taken, so a segment "my
     * report.final.pdf" gives "pdf", and a segment without a dot gives null.
     */
    private static String getExtension(String url) {
        String extension = null;
        if (url == null || (url != null && url.equals(""))) {
            // doing nothing
        } else {
            extension = MimeTypeMap.getFileExtensionFromUrl(url);
            if (extension == null || (extension != null && extension.equals(""))) {
                try {
                    String[] tmpUrl = url.split("/");
                    if (tmpUrl[tmpUrl.length - 1].contains(".")) {
                        String[] okay = tmpUrl[tmpUrl.length - 1].split("\\.");
                        extension = okay[okay.length - 1];
                    } else {
                        extension = null;
                    }
                } catch (Exception e) {
                    // doing nothing
                }
                // Any exception in the fallback is swallowed, and an empty result from either step
                // is reported as null.
                if (extension == null || (extension != null && extension.equals(""))) {
                    extension = null;
                }
            }
        }
        return extension;
    }


}
