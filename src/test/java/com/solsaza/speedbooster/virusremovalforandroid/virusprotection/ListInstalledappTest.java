/*
 * Robolectric tests for the installed-apps screen. open() builds ListInstalledapp and waits until
 * both test packages are listed with their count and total size. The tests then read rows, click
 * the sort and selection controls, and pick long-press options. APK sizes come from sparse files
 * written by apks() before opening, and the expected totals are derived from them. The manager and
 * list fields are set by open() and read by the other helpers, so open() must run first in each
 * test.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import static com.solsaza.speedbooster.virusremovalforandroid.virusprotection.JunkTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListInstalledappTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ListInstalledapp manager;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		Start.host();
	}


	/** Opens the screen as the dashboard's App Manager tile does and waits for its icons and figures. */
	private void open(String total) throws Exception {
		manager = Robolectric.buildActivity(ListInstalledapp.class, new Intent(app, ListInstalledapp.class))
				.setup().get();
		list = manager.findViewById(R.id.appslist);
		// The count label must read 2 and the total must match exactly, so a test fails if the
		// figures are still missing when the waitFor budget runs out.
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2
				&& text(manager.findViewById(R.id.appsize)).equals("2")
				&& text(manager.findViewById(R.id.totalapsiz)).equals(total));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private String row(int position, int id) {
		return text(list.getChildAt(position).findViewById(id));
	}

	private String[] titles() {
		// Reads the adapter's order, not the views, so a sort is seen as soon as the adapter
		// changes.
		return new String[] { ((App) list.getAdapter().getItem(0)).getTitle(), ((App) list.getAdapter().getItem(1)).getTitle() };
	}

	/** Gives the two apps' APK files these sizes. */
	private void apks(long music, long notes) throws Exception {
		// The files are named after the packages; setLength sets the size without writing data, so
		// only the length matters to the sizes shown.
		try (RandomAccessFile one = new RandomAccessFile(new File(app.getCacheDir(), "com.example.music.apk"), "rw");
				RandomAccessFile two = new RandomAccessFile(new File(app.getCacheDir(), "com.example.notes.apk"), "rw")) {
			one.setLength(music);
			two.setLength(notes);
		}
	}

	/** Long-presses a row and picks one of the options dialog's rows. */
	private void option(int position, int option) {
		// The listener is called directly, with the position also used as the row id; the options
		// dialog it shows is then the latest dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
		ShadowDialog.getLatestDialog().findViewById(option).performClick();
	}

	@Test
	public void managesTheUserApps() throws Exception {
		// the icon task runs at once, so it sees whichever adapter is set when it starts
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// External storage is marked removable before the screen opens; the notes row is then
		// expected to read Moveable.
		ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
		ComponentName main = new ComponentName("com.example.music", "com.example.music.Main");
		// Gives com.example.music a launcher activity, which the open option starts later.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		// 2 MiB plus 1 MiB, so the total reads 3MB and the music row 2.0 MB.
		apks(2 << 20, 1 << 20);
		open("3MB");
		assertArrayEquals(new String[] { "com.example.music", "com.example.notes" }, titles());
		assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date(1_700_000_000_000L)), row(0, R.id.dateText));
		assertEquals("2.0 MB", row(0, R.id.appsize));
		assertEquals("Moveable", row(1, R.id.tv_moveable));

		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("1 Selected", text(manager.findViewById(R.id.selectedtxt)));
		manager.findViewById(R.id.selectall).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2 Selected", text(manager.findViewById(R.id.selectedtxt)));
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox1)).isChecked());
		manager.findViewById(R.id.UnIstall).performClick();
		Set<String> uninstalled = new HashSet<>();
		// Drains every started intent; a set is compared so the order of the uninstall requests
		// does not matter.
		for (Intent uninstall; (uninstall = shadowOf(manager).getNextStartedActivity()) != null;) {
			assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
			uninstalled.add(uninstall.getDataString());
		}
		assertEquals(Set.of("package:com.example.music", "package:com.example.notes"), uninstalled);

		option(0, R.id.firstlay);
		Dialog details = ShadowDialog.getLatestDialog();
		assertEquals("com.example.music", text(details.findViewById(R.id.dia_title)));
		assertTrue(text(details.findViewById(R.id.content)).contains("Version: 1.0"));

		option(0, R.id.secondlay);
		assertEquals(main, shadowOf(manager).getNextStartedActivity().getComponent());

		option(0, R.id.fifthlay);
		Intent move = shadowOf(manager).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, move.getAction());
		assertEquals("package:com.example.music", move.getDataString());

		option(0, R.id.fourthlay);
		// The backup is awaited through its toast, then the copy is compared byte for byte with
		// the APK file.
		waitFor(() -> app.getString(R.string.backup_save_to).equals(ShadowToast.getTextOfLatestToast()));
		File backup = new File(Environment.getExternalStorageDirectory(), "DeviceCleaner/backups/com.example.music.apk");
		assertArrayEquals(Files.readAllBytes(new File(app.getCacheDir(), "com.example.music.apk").toPath()),
				Files.readAllBytes(backup.toPath()));

		option(0, R.id.thirdlay);
		assertEquals("package:com.example.music", shadowOf(manager).getNextStartedActivity().getDataString());

		manager.findViewById(R.id.backicon).performClick();
		assertTrue(manager.isFinishing());
	}

	@Test
	public void sizesTotalAndRememberedSorts() throws Exception {
		// 500 << 10 is 512000 bytes and 3L << 29 is 1610612736 bytes. Summed and divided by 1024
		// at each step that gives 1573364 KB, then 1536 MB, then 1.5, cut to 1 GB.
		apks(500 << 10, 3L << 29);
		// 500 KB and 1.5 GB add up to 1 GB (each unit step truncates)
		open("1GB");
		assertEquals("500 KB", row(0, R.id.appsize));
		assertEquals("1.5 GB", row(1, R.id.appsize));

		// newest first, then by name, then largest first
		String[] notesFirst = { "com.example.notes", "com.example.music" };
		manager.findViewById(R.id.datesort).performClick();
		assertArrayEquals(notesFirst, titles());
		manager.findViewById(R.id.namesort).performClick();
		assertArrayEquals(new String[] { "com.example.music", "com.example.notes" }, titles());
		manager.findViewById(R.id.sizesort).performClick();
		assertArrayEquals(notesFirst, titles());
		// Size sort is stored under sortch as 3; reopening the screen restores it and highlights
		// the size button.
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("sortch", 0));

		open("1GB");
		assertArrayEquals(notesFirst, titles());
		assertEquals(R.drawable.top_statbtn,
				shadowOf(manager.findViewById(R.id.sizesort).getBackground()).getCreatedFromResId());
	}
}
