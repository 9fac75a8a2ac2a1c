/*
 * Robolectric tests drive the Junk screen from start to finish. Each test opens it through open(),
 * which builds the activity from an intent and waits until the expandable list is visible. The
 * tests then find rows by the text they show and read sizes and the animated header back out of
 * the views. setUp calls Start.host() and then leaves a file and two empty folder chains on the
 * external storage, so the scan has empty folders to list. Because the tests expect scanning and
 * cleaning off the UI thread, they switch between waitFor, which also drains the main looper, and
 * waitOffUi, which does not.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import Constants.Cons;

@RunWith(RobolectricTestRunner.class)
public class JunkTest {

	/**
	 * Folders created empty for each test; empty2 sits inside tmp, so tmp holds nothing but an
	 * empty folder.
	 */
	private File empty1, empty2;

	@Before
	public void setUp() throws Exception {
		Start.host();
		File ext = Environment.getExternalStorageDirectory();
		new File(ext, "note.txt").createNewFile();
		empty1 = new File(ext, "old");
		empty2 = new File(ext, "tmp/nested");
		// mkdirs returns false when a folder already exists, and && stops at the first false, so
		// this also proves each test starts with neither folder present.
		assertTrue(empty1.mkdirs() && empty2.mkdirs());
	}

	/** Scan from the junk notification, Clean with nothing, then with both rows selected. */
	@Test
	public void scanAndCleanAllJunk() throws Exception {
		// A junk notification is posted first so the test can show that opening the screen from it
		// cancels it: the manager's count must drop to 0.
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(Cons.JUNK_NOTIFICATION_ID, new Notification.Builder(RuntimeEnvironment.getApplication())
				.setSmallIcon(R.drawable.icon).build());
		Activity junk = open(new Intent(RuntimeEnvironment.getApplication(), Junk.class)
				.putExtra(Cons.IS_JUNK_NOTIFICATION, true));
		assertEquals(0, shadowOf(nm).size());

		// the empty "tmp" chain is listed once, at its top
		long folders = 0;
		// Each listed folder's File.length is summed; for a directory that is whatever the file
		// system reports, so the expected figure is computed here rather than fixed.
		for (App app : Cons.emptyFolders) {
			folders += new File(app.getTitle()).length();
		}
		assertTrue(titles().contains(empty1.getPath()) && titles().contains(empty2.getParent()));
		// The second row showing "Cache" carries the app cache total: 12 MB for com.example.music
		// plus the 3 MB left once that app is cleared in cleanOneAppsCache.
		assertEquals("15.0MB", size(junk, "Cache", 1));
		assertEquals(Cons.calNumber(folders).toString(), size(junk, "Empty Folders", 0));
		// header() can only read back digits, a point and K, M or G, so the 15.0MB total reads as
		// 15.0M.
		assertEquals("15.0M", header(junk));

		junk.findViewById(R.id.btn_clean_junk).performClick();
		// With nothing ticked, Clean only shows this toast.
		assertEquals(junk.getString(R.string.select_junk_item), ShadowToast.getTextOfLatestToast());

		// Ticking the group check box of the first row showing "Cache" is the only selection made
		// before the second Clean.
		row(junk, "Cache", 0).findViewById(R.id.groupcheck).performClick();
		JunkAdapter adapter = (JunkAdapter) ((ExpandableListView) junk.findViewById(R.id.e_listview)).getExpandableListAdapter();
		junk.findViewById(R.id.btn_clean_junk).performClick();
		// the clean runs off the UI thread; the list the rows show is emptied on it only
		waitOffUi(() -> adapter.getApp(0, 0).getItemsize() == 0);
		// getItemsize reaching 0 shows the background clean is done, yet the child list is still 2
		// long because the main looper has not run since.
		assertEquals(2, adapter.getApp(0, 0).childItems.size());
		waitFor(() -> junk.getString(R.string.cleaned).equals(ShadowToast.getTextOfLatestToast()));
		// One more idle lets the UI-thread updates that follow the toast reach the views before
		// they are read.
		idle();
		// The whole chain goes, so tmp is removed as well as nested.
		assertFalse(empty1.exists() || empty2.getParentFile().exists());
		assertEquals("0.0", size(junk, "Cache", 0));
		assertEquals("0", header(junk));
	}

	/** An app's row opens a dialog, Clean opens its settings page; back, it leaves the list. */
	@Test
	public void cleanOneAppsCache() throws Exception {
		// Clicking the second "Cache" row expands it; the idle lets the child rows be laid out so
		// row() can find them.
		Activity junk = open(new Intent(RuntimeEnvironment.getApplication(), Junk.class));
		row(junk, "Cache", 1).performClick();
		idle();
		assertEquals("12.0MB", size(junk, "com.example.music", 0));
		row(junk, "com.example.music", 0).performClick();

		// The row's dialog is titled with the package name; its positive button starts the system
		// app details page for a result, which is how the screen learns the user came back.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("com.example.music", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent settings = shadowOf(junk).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:com.example.music", settings.getDataString());

		// the user cleared it there
		cache("com.example.music", 0);
		// RESULT_CANCELED is what a back press from the settings page gives; the screen is
		// expected to rescan anyway, drop the zero-cache row and cut 15 MB to 3 MB.
		shadowOf(junk).receiveResult(settings, Activity.RESULT_CANCELED, null);
		idle();
		assertNull(row(junk, "com.example.music", 0));
		assertEquals("3.0MB", size(junk, "Cache", 1));
		assertEquals("3.0M", header(junk));
	}

	/** The empty-folder row opens Emptyfoldr; Cancel closes, Delete removes and returns 1. */
	@Test
	public void deleteEmptyFolders() throws Exception {
		// no app cache, so the header shows the folders alone
		cache("com.example.music", 0);
		cache("com.example.notes", 0);
		Activity junk = open(new Intent(RuntimeEnvironment.getApplication(), Junk.class));
		assertNotEquals("0", header(junk));
		row(junk, "Empty Folders", 0).performClick();
		// The empty-folder row starts Emptyfoldr for a result; the same intent is reused below to
		// build that screen twice.
		Intent intent = shadowOf(junk).getNextStartedActivityForResult().intent;
		assertEquals(Emptyfoldr.class.getName(), intent.getComponent().getClassName());

		// Cancel finishes this first copy without deleting anything.
		Activity cancelled = Robolectric.buildActivity(Emptyfoldr.class, intent).setup().get();
		cancelled.findViewById(R.id.cancel).performClick();
		assertTrue(cancelled.isFinishing() && empty1.exists());

		Activity folders = Robolectric.buildActivity(Emptyfoldr.class, intent).setup().get();
		idle();
		// Emptyfoldr lists the same paths as Junk, again with tmp standing for the nested chain.
		assertTrue(text(folders, empty1.getPath()) != null && text(folders, empty2.getParent()) != null);
		int count = ((AbsListView) folders.findViewById(R.id.appslist)).getCount();
		long bytes = 0;
		// The total is summed from the list's own items, so the size label is checked against
		// Cons.readableFileSize of exactly what is listed.
		for (int i = 0; i < count; i++) {
			bytes += new File(((App) ((AbsListView) folders.findViewById(R.id.appslist))
					.getItemAtPosition(i)).getTitle()).length();
		}
		assertEquals(count + " folders", ((TextView) folders.findViewById(R.id.tex4)).getText().toString());
		assertEquals(Cons.readableFileSize(bytes), ((TextView) folders.findViewById(R.id.tex3)).getText().toString());

		folders.findViewById(R.id.delete).performClick();
		assertFalse(empty1.exists() || empty2.getParentFile().exists());
		// Delete reports result code 1; delivering that code to Junk below makes it zero the
		// folder row and the header.
		assertEquals(1, shadowOf(folders).getResultCode());
		assertTrue(folders.isFinishing());
		shadowOf(junk).receiveResult(intent, 1, null);
		idle();
		assertEquals("0.0", size(junk, "Empty Folders", 0));
		assertEquals("0", header(junk));
	}

	/** The header's digits show a decimal whole, and a count-up less than ten long reaches its stop. */
	@Test
	public void headerShowsTheNumbersItIsGiven() throws Exception {
		Activity junk = open(new Intent(RuntimeEnvironment.getApplication(), Junk.class));
		// A separate Animation bound to the same junkhead group sets the digit images the screen
		// shows, so header() can check them directly.
		Animation animation = new Animation(junk);
		animation.setNumberViewGroup((ViewGroup) junk.findViewById(R.id.junkhead));
		animation.setNumber("20.05");
		assertEquals("20.05", header(junk));
		// Counting from 5 to 12 with unit MB: once done the header reads 12M, with no point or
		// decimal shown.
		animation.NumberAnimation(5, 12, "MB", 1);
		waitFor(() -> header(junk).equals("12M"));
	}

	/** Gives an installed app this cache size, as the phone would measure it. */
	static void cache(String pkg, long bytes) {
		// The shadow's stats sit in a static field read by reflection and keyed by package name;
		// the package must already have an entry, or get returns null and the assignment throws.
		Map<String, PackageStats> stats = ReflectionHelpers.getStaticField(ShadowPackageManager.class, "packageStatsMap");
		stats.get(pkg).cacheSize = bytes;
	}

	private static java.util.List<String> titles() {
		java.util.List<String> titles = new java.util.ArrayList<>();
		for (App app : Cons.emptyFolders) {
			titles.add(app.getTitle());
		}
		return titles;
	}

	/** Starts a junk screen and waits until its scans are done and the list shows. */
	static Activity open(Intent intent) throws Exception {
		// The activity class is taken from the intent's component, so the intent must name one
		// explicitly.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// List visibility serves as the done signal; the extra idle runs whatever was posted along
		// with it.
		waitFor(() -> activity.findViewById(R.id.e_listview).getVisibility() == View.VISIBLE);
		idle();
		return activity;
	}

	static void idle() {
		// Advances the paused main looper's clock by 50 ms and runs every task due in that window,
		// delayed posts such as animation steps included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of 50 ms, about 10 s of real time, draining the main looper each
		// round so posted UI work keeps pace; the final assert fails the test on timeout.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Waits for a background step without running what waits on the UI thread. */
	static void waitOffUi(BooleanSupplier done) throws InterruptedException {
		// Same 10 s budget as waitFor, but the looper is never run, so anything the background
		// step posts to the UI thread is still pending when the check passes.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	/** The TextView showing exactly this text, or null. */
	static TextView text(View view, String text) {
		// Depth-first search in child order; the first exact match wins, so a duplicate text later
		// in the tree is never returned.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = text(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static TextView text(Activity activity, String text) {
		return text(activity.getWindow().getDecorView(), text);
	}

	/** The list row showing this title, from the nth match (0 is the first); null if none. */
	static View row(Activity activity, String title, int nth) {
		AbsListView list = activity.findViewById(R.id.e_listview);
		for (int i = 0; i < list.getChildCount(); i++) {
			// nth counts down with each match, so nth 1 skips the first matching row and returns
			// the second. Only rows attached as children are searched, not off-screen adapter
			// positions.
			if (text(list.getChildAt(i), title) != null && nth-- == 0) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The size the nth list row titled so shows: a group's sizeitem or a child's textView3. */
	static String size(Activity activity, String title, int nth) {
		View row = row(activity, title, nth);
		// A missing row makes this throw NullPointerException, so callers must ask only for rows
		// that exist.
		TextView size = row.findViewById(R.id.sizeitem);
		return (size != null ? size : (TextView) row.findViewById(R.id.textView3)).getText().toString();
	}

	/** The number the header shows, read back from its digit images. */
	static String header(Activity activity) {
		StringBuilder shown = new StringBuilder();
		Animation animation = new Animation(activity);
		// Digit images are read left to right: thousands, hundreds, tens, units, point, decimal,
		// unit letter; hidden ones are skipped.
		for (int id : new int[] { R.id.th, R.id.h, R.id.ten, R.id.unit, R.id.point, R.id.decimal, R.id.unit_type }) {
			ImageView digit = activity.findViewById(id);
			if (digit.getVisibility() == View.VISIBLE) {
				for (char c : "0123456789.KMG".toCharArray()) {
					// Each image is mapped back to a character by comparing its drawable's
					// resource id with the id Animation picks for each candidate.
					if (animation.getNumberDrawableId(c) == shadowOf(digit.getDrawable()).getCreatedFromResId()) {
						shown.append(c);
					}
				}
			}
		}
		return shown.toString();
	}
}
