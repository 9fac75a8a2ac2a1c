/*
 * Collects static helpers: file extension and MIME lookup, byte-count formatting in three styles,
 * package checks, a recursive empty-folder scan, ad loading and showing, and clearing of the call
 * log, clipboard, search suggestions and browser history. Apart from the constants and three
 * public lists that no method here uses, shared state belongs to two flows. In the empty-folder
 * scan, getEmptyFolderSize resets emptyFolderSize and emptyFolders, fills them through
 * isEmptyDirectory and sets emptyFolderLoading around the walk. The interstitial ad is kept in
 * MainActivity.interstitialAd between calls.
 */
package Constants;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Browser;
import android.provider.CallLog;
import android.provider.SearchRecentSuggestions;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.MimeTypeMap;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gc.materialdesign.views.LayoutRipple;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.solsaza.speedbooster.virusremovalforandroid.virusprotection.App;
import com.solsaza.speedbooster.virusremovalforandroid.virusprotection.MainActivity;
import com.solsaza.speedbooster.virusremovalforandroid.virusprotection.R;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.DirectoryFileFilter;

public class Cons {
    public static final int JUNK_NOTIFICATION_ID = 0;
    /**
     * Pattern puts two spaces between the year and the 12-hour time with its AM/PM marker, and
     * month names follow the default locale at class load.
     */
    public static final DateFormat currentDateFormet = new SimpleDateFormat("MMM d yyyy  hh:mm a");
    public static final String JUCK_NOTIFICATION = "juck_notification";
    public static final String LOW_SPACE_NOTIFICATION = "low_space_notification";
    public static final String IS_JUNK_NOTIFICATION = "is_junk_notification";
    public static final String SCHEDUALE_TIME = "time_schedualed";
    public static final String SCHEDUALE_JUNCK_SIZE = "junck_size_schedualed";
    public static final String startActivity = "startActivity";
    public static final String PKG_CHROME = "com.android.chrome";
    public static final String PKG_BROWSER = "com.android.browser";
    public static final String SHARED_PREFERENCES = "cachecleaner";
    public static final String Junk = "junk";
    /**
     * This value is 24 characters long, matching the 24-character prefix check in
     * isEmptyDirectory.
     */
    public static final String lagacy = "/storage/emulated/legacy";
    public static final String PATH = "path";
    public static final String ACTION = "action";
    public static final String SERVICE_STATE = "service_state";

    public static final String SERVICE_START = "service_start";
    public static final String SERVICE_STOP = "service_stop";

    /**
     * Fallback for getMimeType, read only when MimeTypeMap has no type, with case-sensitive keys,
     * so "VOB" matches but "vob" does not.
     */
    public static final Map<String, String> mimeTypeCategory = new HashMap<>();

    public static ArrayList<App> del = new ArrayList<App>();
    public static ArrayList<App> deleteVideoList = new ArrayList<App>();
    public static ArrayList<App> itemsize = new ArrayList<App>();

    static {
        mimeTypeCategory.put("m1v", "video/mpeg");
        mimeTypeCategory.put("m2v", "video/mpeg");
        mimeTypeCategory.put("mjpg", "video/x-motion-jpeg");
        mimeTypeCategory.put("moov", "video/quicktime");
        mimeTypeCategory.put("mv", "video/x-sgi-movie");
        mimeTypeCategory.put("qtc", "video/x-qtc");
        mimeTypeCategory.put("rv", "video/vnd.rn-realvideo");
        mimeTypeCategory.put("vdo", "video/vdo");
        mimeTypeCategory.put("3gpp", "video/3gpp");
        mimeTypeCategory.put("3gp", "video/3gpp");
        mimeTypeCategory.put("3g2", "video/3gpp");
        mimeTypeCategory.put("m4v", "video/m4v");
        mimeTypeCategory.put("mpeg", "video/mpeg");
        mimeTypeCategory.put("mpg", "video/mpeg");
        mimeTypeCategory.put("mpe", "video/mpeg");
        mimeTypeCategory.put("mp4", "video/mp4");
        mimeTypeCategory.put("VOB", "video/mpeg");
        mimeTypeCategory.put("qt", "video/quicktime");
        mimeTypeCategory.put("mov", "video/quicktime");
        mimeTypeCategory.put("asf", "video/x-ms-asf");
        mimeTypeCategory.put("asx", "video/x-ms-asf");
        mimeTypeCategory.put("wm", "video/x-ms-wm");
        mimeTypeCategory.put("wmv", "video/x-ms-wmv");
        mimeTypeCategory.put("wmx", "video/x-ms-wmx");
        mimeTypeCategory.put("wvx", "video/x-ms-wvx");
        mimeTypeCategory.put("avi", "video/x-msvideo");
        mimeTypeCategory.put("movie", "video/x-sgi-movie");
        mimeTypeCategory.put("flv", "video/x-flv");
        mimeTypeCategory.put("mkv", "video/x-matroska");

        mimeTypeCategory.put("xm", "audio/xm");

        mimeTypeCategory.put("htmls", "text/html");
        mimeTypeCategory.put("docm", "application/vnd.ms-word.document.macroEnabled.12");
        mimeTypeCategory.put("xlsm", "application/vnd.ms-excel.sheet.macroEnabled.12");
        mimeTypeCategory.put("pptm", "application/vnd.ms-powerpoint.presentation.macroEnabled.12");

        mimeTypeCategory.put("gz", "application/x-compressed");
        mimeTypeCategory.put("z", "application/x-compress");
        mimeTypeCategory.put("7z", "application/x-7z-compressed");
        mimeTypeCategory.put("ace", "application/x-compressed");
        mimeTypeCategory.put("arj", "application/x-compressed");
        mimeTypeCategory.put("bz2", "application/x-compressed");
        mimeTypeCategory.put("jar", "application/java-archive");
    }

    /**
     * MimeTypeMap returns an empty string when it finds no extension, which triggers the manual
     * fallback: the text after the last dot of the last path segment. For example, "/a/README"
     * gives null.
     */
    public static String getExtension(File file) {
        if (file == null) return null;
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getPath());
        if (ext == null || ext.equals("")) {
            try {
                // The catch covers a path like "/", where split returns an empty array and
                // indexing it throws; ext then stays empty and null is returned.
                String[] temp = file.getPath().split("/");
                String filename = temp[temp.length - 1];
                if (filename.contains(".")) {
                    String[] temp2 = filename.split("\\.");
                    ext = temp2[temp2.length - 1];
                } else ext = null;
            } catch (Exception ignored) {
            }
            if (ext == null || ext.equals("")) return null;
        }
        return ext;
    }

    /**
     * The platform map wins over mimeTypeCategory, so the local table only fills gaps. Null is
     * returned when there is no extension or when neither source knows it.
     */
    public static String getMimeType(File file) {
        if (file == null) return null;
        String ext = getExtension(file);
        if (ext == null || ext.equals("")) return null;
        MimeTypeMap mt = MimeTypeMap.getSingleton();
        String type = mt.getMimeTypeFromExtension(ext);
        if (type == null || type.equals("")) {
            type = mimeTypeCategory.get(ext);
            if (type == null || type.equals("")) return null;
        }
        return type;
    }

    /**
     * Sets the private ViewConfiguration flag sHasPermanentMenuKey to false by reflection, so the
     * device is treated as having no hardware menu key. A missing field is only logged.
     */
    public static void getOverflowMenu(Context context) {
        try {
            ViewConfiguration config = ViewConfiguration.get(context);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The number is a bound argument, so only exact matches are deleted. A null resolver does
     * nothing, and any failure is swallowed.
     */
    public static void DeleteNumFromCallLog(ContentResolver contentResolver,
                                            String strNumber) {
        try {
            if (contentResolver != null) {
                contentResolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER + "=?",
                        new String[]{strNumber});
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Integer division by 1024, at most twice, truncates and stops at MB. For example, 5,000,000
     * becomes 4882 and then "4 MB", while 1023 gives "1,023 Bytes".
     */
    public static String formatSize(long size) {

        String suffix = " Bytes";

        if (size >= 1024) {
            suffix = " KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = " MB";
                size /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Commas are placed counting back from the end, so "1234567" gets offsets 4 and then 1,
        // giving "1,234,567".
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

    /**
     * Scans the whole installed-application list on each call, whereas isAppInstalledInstalled
     * looks up a single package and treats NameNotFoundException as absence.
     */
    public static boolean isPackageExisted(String targetPackage, Context context) {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(targetPackage))
                return true;
        }
        return false;
    }

    public static boolean isAppInstalledInstalled(Context context, String uri) {
        boolean app_installed;
        try {
            context.getPackageManager().getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    private static boolean emptyFolderLoading = false;

    public static boolean isEmptyFolderLoading() {
        return emptyFolderLoading;
    }

    private static long emptyFolderSize;
    public static ArrayList<App> emptyFolders = new ArrayList<App>();

    /**
     * Walks from the parent of the external storage directory, so every child of that parent is
     * scanned, not only primary storage.
     */
    public static long getEmptyFolderSize() {
        DirectoryFileFilter fileFilter = new DirectoryFileFilter() {};
        emptyFolderLoading = true;
        String dir = Environment.getExternalStorageDirectory().getParent();
        FileUtils.listFilesAndDirs(new File(dir), fileFilter, fileFilter).iterator();
        // Reset first so totals from an earlier call are not carried over.
        emptyFolderSize = 0;
        emptyFolders.clear();
        // The root's own result is ignored, so a folder is collected only when it sits inside a
        // non-empty parent.
        isEmptyDirectory(new File(dir));
        emptyFolderLoading = false;
        return emptyFolderSize;
    }

    /**
     * The unit index is floor(log base 1024 of size). For example, 1536 gives index 1 and 1.5.
     * With the unit's own leading space, the output is "1.5  KB" with two spaces. Zero or negative
     * input returns "0" with no unit.
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{" B", " KB", " MB", " GB", " TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        NumberFormat.getAvailableLocales();
        return new DecimalFormat("#,##0.#", new DecimalFormatSymbols(Locale.US)).format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * EMPTY means a directory with no entries or only EMPTY children, NOT_EMPTY means one with a
     * file somewhere below it, and FILE means anything that is not a directory.
     */
    private enum State {EMPTY, NOT_EMPTY, FILE}

    // Collects writable empty subfolders (outside a few system folders) into emptyFolders
    private static State isEmptyDirectory(File directory) {
        // Post-order recursion, so nested empty folders report upward and only the topmost empty
        // folder inside a non-empty parent is collected. For example, if /sd holds a file and an
        // empty chain a/b/c, only /sd/a is added.
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            // A null result from listFiles counts as no entries.
            if (files != null && files.length != 0) {
                boolean empty = true;
                File file;
                // Empty children wait here and are kept only if this folder proves non-empty;
                // otherwise this folder is reported upward instead.
                ArrayList<File> arrFiles = new ArrayList<File>();
                for (int i = 0; i < files.length; i++) {
                    file = files[i];
                    switch (isEmptyDirectory(file)) {
                        case EMPTY: {
                            arrFiles.add(files[i]);
                            break;
                        }
                        case FILE:
                        case NOT_EMPTY: {
                            empty = false;
                            break;
                        }
                    }
                }
                if (empty) {
                    return State.EMPTY;
                } else {
                    String sd = Environment.getExternalStorageDirectory().getPath();
                    for (int i = 0; i < arrFiles.size(); i++) {
                        File arrFile = arrFiles.get(i);
                        // Skips the named top-level folders, compared ignoring case, as well as
                        // unwritable folders. The length test guards substring, so only paths
                        // strictly below the lagacy prefix are skipped.
                        if (!(sd + "/DCIM").equalsIgnoreCase(arrFile.getPath())
                                && !(sd + "/.thumbnails").equalsIgnoreCase(arrFile.getPath())
                                && !(sd + "/Application").equalsIgnoreCase(arrFile.getPath())
                                && !(sd + "/Video").equalsIgnoreCase(arrFile.getPath())
                                && !(sd + "/Movies").equalsIgnoreCase(arrFile.getPath())
                                && !(sd + "/Pictures").equalsIgnoreCase(arrFile.getPath())
                                && !(sd + "/Alarms").equalsIgnoreCase(arrFile.getPath())
                                && !(sd + "/Ringtones").equalsIgnoreCase(arrFile.getPath())
                                && !(sd + "/Podcasts").equalsIgnoreCase(arrFile.getPath())
                                && !(sd + "/Sounds").equalsIgnoreCase(arrFile.getPath())
                                && !(sd + "/Bluetooth").equalsIgnoreCase(arrFile.getPath())
                                && !(sd + "/Android").equalsIgnoreCase(arrFile.getPath())
                                && !(arrFile.getPath().length() > 24
                                && arrFile.getPath().substring(0, 24).equals(Cons.lagacy)) && arrFile.canWrite()) {

                            App app = new App();
                            app.setTitle(arrFile.getPath());
                            app.setInstallSize(arrFile.length());
                            emptyFolders.add(app);

                            // Each entry adds File.length() of the directory itself, the same
                            // value stored as its install size.
                            emptyFolderSize = emptyFolderSize + arrFile.length();
                        }
                    }
                    return State.NOT_EMPTY;
                }
            } else {
                return State.EMPTY;
            }
        } else {
            // A path that does not exist is also FILE, which marks its parent non-empty.
            return State.FILE;
        }
    }

    /**
     * The first call only creates the ad and starts loading. Later calls reload while it is not
     * loaded and show it only once it has loaded and showAd is true. Closing the ad starts a fresh
     * load.
     */
    public static void showInterstitialAd(final Context context, boolean showAd) {
        if (MainActivity.interstitialAd == null) {
            MainActivity.interstitialAd = new InterstitialAd(context);
            MainActivity.interstitialAd.setAdUnitId(context.getString(R.string.ad_id_full_screen));
            MainActivity.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    MainActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });

            try {
                MainActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
            } catch (Exception e) {
            }
            return;
        }
        if (!MainActivity.interstitialAd.isLoaded()) {
            try {
                MainActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
            } catch (Exception e) {
            }
            return;
        }

        if (showAd) MainActivity.interstitialAd.show();
    }

    /**
     * IMAGES_SIZE must be positive for createBitmap. setBounds stretches the drawable over the
     * whole square and also changes the drawable's own bounds.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int IMAGES_SIZE) {
        Bitmap bitmap = Bitmap.createBitmap(IMAGES_SIZE, IMAGES_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * selection is raw and has no bound arguments, and exceptions propagate, unlike in
     * DeleteNumFromCallLog.
     */
    public static void deleteCallHistory(Context context, String selection) {
        context.getContentResolver().delete(android.provider.CallLog.Calls.CONTENT_URI, selection, null);
    }

    /**
     * Clears by writing empty text: the old text ClipboardManager is used below API 11 and a
     * plain-text ClipData from API 11 on.
     */
    @SuppressLint("NewApi")
    public static void deleteClipBoard(Context context) {
        try {
            if (Build.VERSION.SDK_INT < 11) {
                ClipboardManager clipboard = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText("");
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text label", "");
                clipboard.setPrimaryClip(clip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void deleteGoogle(Context context) {
        try {
            Intent i = new Intent("android.intent.action.MAIN");
            i.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.android.chrome.Main"));
            i.addCategory("android.intent.category.LAUNCHER");
            // A new task is required when context is not an Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setData(Uri.parse("chrome://history/"));
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void delte_google_play_search(Context context) {
        try {
            SearchRecentSuggestions historySuggestions =
                    new SearchRecentSuggestions(context, "com.google.android.finsky.RecentSuggestionsProvider", 1);
            historySuggestions.clearHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void delte_browser_hiatory(Context context) {
        try {
            Browser.clearHistory(context.getContentResolver());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the _ID column and counts rows. For example, type 3 gives the selection " type =
     * '3' ". A null cursor counts as 0.
     */
    public static int callCount(Context context, int type) {
        String cons = " type = '" + type + "' ";
        Cursor cursor = context.getContentResolver().query(
                CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID}, cons, null, null);
        if (cursor == null) return 0;
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * The view becomes visible only after a successful load; a failed load leaves it as it was.
     */
    public static void showBannerAd(final AdView adMobBannerView) {
        adMobBannerView.loadAd(new AdRequest.Builder().build());
        adMobBannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adMobBannerView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Keeps the fraction and divides while the value exceeds 1023, up to TB. For example, 1536
     * gives 1.5 with "KB", while 1023 keeps an empty unit.
     */
    public static Number calNumber(double value) {
        Number number = new Number();
        number.number = value;
        if (value > 1023) {
            double v = value / 1024;
            number.unit = "KB";
            number.number = v;
            if (v > 1023) {
                double v2 = v / 1024;
                number.unit = "MB";
                number.number = v2;
                if (v2 > 1023) {
                    double v3 = v2 / 1024;
                    number.unit = "GB";
                    number.number = v3;
                    if (v3 > 1023) {
                        double v4 = v3 / 1024;
                        number.unit = "TB";
                        number.number = v4;
                    }
                }
            }
        }
        return number;
    }

    public static class Number {
        public double number = 0.0D;
        public String unit = "";

        @Override
        public String toString() {
            // Locale.US fixes a dot as the decimal separator, with one decimal and no space, so
            // 1536 prints "1.5KB".
            return String.format(Locale.US, "%.1f%s", number, unit);
        }
    }

    public static void setOriginRiple(final LayoutRipple layoutRipple, final int speed) {
        // post defers the change to a later run on the UI thread.
        layoutRipple.post(new Runnable() {
            @Override
            public void run() {
                layoutRipple.setRippleColor(Color.parseColor("#ECECEC"));
                layoutRipple.setRippleSpeed(speed);
            }
        });
    }

    public static void layoutripple(View v) {
        MaterialRippleLayout.on(v)
                .rippleColor(Color.parseColor("#c7c7c7"))
                .rippleAlpha(0.2f)
                .rippleHover(true)
                .create(5000L);
    }
}
