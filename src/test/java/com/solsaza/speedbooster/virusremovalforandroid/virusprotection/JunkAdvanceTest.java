/*
 * Runs the advanced junk screen against real APK files built with aapt and MediaStore rows seeded
 * in the shadow content resolver. The first test covers the Music, Video and APK sizes and each
 * APK's status against the installed version of its package. It also covers ignoring an APK by
 * long press, cleaning a checked APK, and the rows that open the music, video and downloads
 * screens. The second test checks that a clean with no large media leaves the Others group open.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import static com.solsaza.speedbooster.virusremovalforandroid.virusprotection.JunkTest.header;
import static com.solsaza.speedbooster.virusremovalforandroid.virusprotection.JunkTest.idle;
import static com.solsaza.speedbooster.virusremovalforandroid.virusprotection.JunkTest.row;
import static com.solsaza.speedbooster.virusremovalforandroid.virusprotection.JunkTest.size;
import static com.solsaza.speedbooster.virusremovalforandroid.virusprotection.JunkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import Constants.Cons;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class JunkAdvanceTest {

	/**
	 * This app's own package name, used to build an APK that matches the installed app.
	 */
	private static final String APP = "com.solsaza.speedbooster.virusremovalforandroid.virusprotection";

	@Before
	public void setUp() throws Exception {
		Start.host();
	}

	/** APK rows with their status, media totals, ignore, clean and the Music/Video/Downloads rows. */
	@Test
	public void advancedJunk() throws Exception {
		File ext = Environment.getExternalStorageDirectory();
		// this app's own package, as installed (version 1): a backup
		File backup = new File(ext, "DeviceCleaner.apk");
		Files.copy(new File("target/resources.ap_").toPath(), backup.toPath());
		File update = apk("com.example.music", 2, "Music Plus");
		// Against the installed versions, version 2 of com.example.music shows as [Update] and
		// version 0 of this app as [Obsolete]; com.example.absent is not installed.
		File obsolete = apk(APP, 0, "Old Cleaner");
		File absent = apk("com.example.absent", 1, "Absent");
		long apks = 0;
		for (File file : new File[] { backup, update, obsolete, absent }) {
			// Each APK gets a MediaStore files row with its real size, and apks sums them for the
			// expected group total.
			media(MediaStore.Files.getContentUri("external"), file.getPath(), file.length());
			apks += file.length();
		}
		media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ext + "/a.mp3", 2L << 20);
		media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ext + "/small.mp3", 1L << 19);
		// Music counts 2 MiB plus the internal 3 MiB, shown as "5.0MB"; the 512 KiB small.mp3 is
		// left out of the total.
		media(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "/system/media/b.ogg", 3L << 20);
		media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ext + "/c.mp4", 4L << 20);

		Activity advance = JunkTest.open(new Intent(RuntimeEnvironment.getApplication(), JunkAdvance.class));
		assertEquals("5.0MB", size(advance, "Music", 0));
		assertEquals("4.0MB", size(advance, "Video", 0));
		assertEquals(Cons.calNumber(apks).toString(), size(advance, "APK Files", 0));
		// The header shows the same figure as the APK group, without the trailing B.
		assertEquals(Cons.calNumber(apks).toString().replace("B", ""), header(advance));
		assertEquals("[Backup] v1.0", subtitle(advance, "Device Cleaner"));
		assertEquals(Cons.calNumber(backup.length()).toString(), size(advance, "Device Cleaner", 0));
		assertEquals("[Update] v2.0", subtitle(advance, "Music Plus"));
		assertEquals("[Obsolete] v0.0", subtitle(advance, "Old Cleaner"));
		assertEquals("[Not installed] v1.0", subtitle(advance, "Absent"));

		row(advance, "Absent", 0).performLongClick();
		TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.textView2);
		// The question names the APK by its label.
		assertEquals("Add Absent to the ignore list?", question.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButton).performClick();
		idle();
		// Confirming stores the APK's path in the ignore list and takes its row out of the list.
		assertTrue(new Database(advance).getPathList().contains(absent.getPath()));
		assertNull(row(advance, "Absent", 0));

		row(advance, "Old Cleaner", 0).findViewById(R.id.checkbox).performClick();
		advance.findViewById(R.id.btn_clean_junk).performClick();
		// The clean runs in the background, so the test waits for the "cleaned" toast before
		// idling.
		waitFor(() -> advance.getString(R.string.cleaned).equals(ShadowToast.getTextOfLatestToast()));
		idle();
		// The checked APK is deleted from disk, while the unchecked ones stay.
		assertFalse(obsolete.exists());
		assertNull(row(advance, "Old Cleaner", 0));
		assertTrue(backup.exists() && update.exists());
		Cursor left = advance.getContentResolver().query(MediaStore.Files.getContentUri("external"),
				null, "_data LIKE '%.apk'", null, null);
		// Its MediaStore row is removed too: four APK rows less the cleaned one leaves three, the
		// ignored APK's row included.
		assertEquals(3, left.getCount());
		left.close();

		row(advance, "Music", 0).performClick();
		assertEquals(MusicFile.class.getName(), shadowOf(advance).getNextStartedActivity().getComponent().getClassName());
		row(advance, "Video", 0).performClick();
		assertEquals(VideoFile.class.getName(), shadowOf(advance).getNextStartedActivity().getComponent().getClassName());
		row(advance, "Downloads", 0).performClick();
		Intent downloads = shadowOf(advance).getNextStartedActivity();
		assertEquals(FileManager.class.getName(), downloads.getComponent().getClassName());
		assertEquals(new File(ext, "Download").getPath(), downloads.getStringExtra("path"));
		// The Downloads row opens FileManager at the Download folder on external storage and
		// creates that folder.
		assertTrue(new File(ext, "Download").isDirectory());
	}

	/** With no large music or video, a Clean leaves "Others" open. */
	@Test
	public void cleanWithoutMediaKeepsOthersOpen() throws Exception {
		File obsolete = apk(APP, 0, "Old Cleaner");
		media(MediaStore.Files.getContentUri("external"), obsolete.getPath(), obsolete.length());
		Activity advance = JunkTest.open(new Intent(RuntimeEnvironment.getApplication(), JunkAdvance.class));
		row(advance, "Old Cleaner", 0).findViewById(R.id.checkbox).performClick();
		JunkAdapter adapter = (JunkAdapter) ((ExpandableListView) advance.findViewById(R.id.e_listview)).getExpandableListAdapter();
		advance.findViewById(R.id.btn_clean_junk).performClick();
		// the clean runs off the UI thread; the row leaves the list the rows show on it only
		JunkTest.waitOffUi(() -> adapter.getApp(2).getItemsize() == 0);
		// Group 2 has already lost the cleaned APK's size while its child list still holds that
		// row.
		assertEquals(1, adapter.getApp(2).childItems.size());
		waitFor(() -> advance.getString(R.string.cleaned).equals(ShadowToast.getTextOfLatestToast()));
		idle();
		assertFalse(obsolete.exists());
		// The Downloads row is still there, so the Others group stayed open after the clean.
		assertNotNull(row(advance, "Downloads", 0));
	}

	private static String subtitle(Activity activity, String title) {
		return ((TextView) row(activity, title, 0).findViewById(R.id.tv_sub_title)).getText().toString();
	}

	/**
	 * Inserts only the file path and size columns into the given MediaStore table.
	 */
	private static void media(Uri uri, String path, long size) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, path);
		values.put(MediaStore.MediaColumns.SIZE, size);
		RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
	}

	/** A real APK holding only a manifest, packaged by aapt onto external storage. */
	private static File apk(String pkg, int version, String label) throws Exception {
		File dir = Files.createTempDirectory("apk").toFile();
		Files.write(new File(dir, "AndroidManifest.xml").toPath(), ("<manifest xmlns:android="
				+ "\"http://schemas.android.com/apk/res/android\" package=\"" + pkg + "\" android:versionCode=\""
				+ version + "\" android:versionName=\"" + version + ".0\"><application android:label=\"" + label
				+ "\" /></manifest>").getBytes());
		// The file name is the label without spaces, so "Old Cleaner" becomes OldCleaner.apk.
		// versionName is the version plus ".0", which the subtitles show as v0.0.
		File apk = new File(Environment.getExternalStorageDirectory(), label.replace(" ", "") + ".apk");
		Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", dir + "/AndroidManifest.xml", "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
		// aapt must exit with 0, or the test fails before any APK is used.
		assertEquals(0, aapt.waitFor());
		return apk;
	}
}
