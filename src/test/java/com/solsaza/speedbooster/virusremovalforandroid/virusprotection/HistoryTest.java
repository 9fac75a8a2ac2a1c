/*
 * Exercises the History screen under Robolectric against the shadow call log, clipboard and
 * package manager. Rows are read from the list adapter as "title count", ticked by tapping, and
 * deleted through the delete button and its confirmation dialog. The tests check which rows
 * appear, that each ticked kind of history is cleared in the right store, that select-all follows
 * the individual ticks, and that Cons.DeleteNumFromCallLog removes calls by number.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.CallLog;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import Constants.Cons;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private History history;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		Start.host();
	}

	/** Puts one call of each given type in the call log. */
	private void calls(int... types) {
		for (int type : types) {
			ContentValues values = new ContentValues();
			// Every seeded call uses the same number, which the number-deletion test relies on.
			values.put(CallLog.Calls.NUMBER, "5550100");
			values.put(CallLog.Calls.TYPE, type);
			values.put(CallLog.Calls.DATE, System.currentTimeMillis());
			app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
		}
	}

	private int count(int type) {
		// Counts call log rows of one type through a selection on the type column.
		return app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "type = ?",
				new String[] { String.valueOf(type) }, null).getCount();
	}

	/** Opens the screen as the dashboard's History tile does; returns its rows as "title count". */
	private List<String> open() {
		history = Robolectric.buildActivity(History.class, new Intent(app, History.class)).setup().get();
		list = history.findViewById(R.id.historyList);
		return rows();
	}

	private List<String> rows() {
		// Reads the adapter rather than child views, so rows outside the screen are included. Rows
		// without a size, such as the "History" and "Call Log" headers, appear as the bare title.
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			HistoryItem item = (HistoryItem) list.getAdapter().getItem(i);
			rows.add(item.title + (item.isSizeAvailable ? " " + item.getTotalNo() : ""));
		}
		return rows;
	}

	private void tap(String title) {
		// The title must include its count, for example "Missed Calls 2", because it is matched
		// against rows().
		int position = rows().indexOf(title);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private void confirmDelete() {
		history.findViewById(R.id.historyDeletebtn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialogButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog must close once the delete has run.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void deleteClearsTheCheckedHistory() throws Exception {
		calls(CallLog.Calls.MISSED_TYPE, CallLog.Calls.MISSED_TYPE, CallLog.Calls.OUTGOING_TYPE);
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("text", "a secret"));
		open();

		history.findViewById(R.id.historyDeletebtn).performClick();
		// With nothing ticked, delete shows a toast and opens no dialog.
		assertEquals(app.getString(R.string.select_junk_item), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		tap("Google History");
		tap("Clipboard");
		tap("Missed Calls 2");
		confirmDelete();
		assertEquals(0, count(CallLog.Calls.MISSED_TYPE));
		assertEquals(1, count(CallLog.Calls.OUTGOING_TYPE));
		// The clipboard is cleared by replacing its clip with empty text.
		assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// One of the ticked rows is handled by starting an activity that views the browser's
		// history page.
		Intent chrome = shadowOf(history).getNextStartedActivity();
		assertEquals("com.android.chrome", chrome.getComponent().getPackageName());
		assertEquals("chrome://history/", chrome.getDataString());
		// The "Missed Calls" row is gone once its count reaches zero, while the untouched outgoing
		// call keeps "Dialed Calls 1".
		assertEquals(List.of("History", "Play Store History", "Google History", "Clipboard", "Call Log",
				"Dialed Calls 1"), rows());

		history.findViewById(R.id.history_back).performClick();
		assertTrue(history.isFinishing());
	}

	@Test
	public void callRowsCountEachTypeAndSelectAllClearsThemAll() throws Exception {
		calls(CallLog.Calls.INCOMING_TYPE, CallLog.Calls.OUTGOING_TYPE, CallLog.Calls.OUTGOING_TYPE,
				CallLog.Calls.OUTGOING_TYPE);
		PackageInfo browser = new PackageInfo();
		browser.packageName = "com.android.browser";
		// An installed package with this name adds a "Browser History" row right after the header.
		shadowOf(app.getPackageManager()).installPackage(browser);
		assertEquals(List.of("History", "Browser History", "Play Store History", "Google History", "Clipboard",
				"Call Log", "Dialed Calls 3", "Received Calls 1"), open());

		// ticking every row one by one ticks select-all; one off unticks it
		CheckBox all = history.findViewById(R.id.history_main_check);
		for (String row : List.of("Browser History", "Play Store History", "Google History", "Clipboard",
				"Dialed Calls 3", "Received Calls 1")) {
			tap(row);
		}
		assertTrue(all.isChecked());
		tap("Clipboard");
		assertFalse(all.isChecked());

		all.performClick();
		// Select-all ticks every row except the two headers, so with 8 rows select is 6.
		assertEquals(rows().size() - 2, history.select);
		confirmDelete();
		// Both call kinds are deleted and their rows drop out, leaving the headers and the other
		// rows.
		assertEquals(0, count(CallLog.Calls.OUTGOING_TYPE));
		assertEquals(0, count(CallLog.Calls.INCOMING_TYPE));
		assertEquals(List.of("History", "Browser History", "Play Store History", "Google History", "Clipboard",
				"Call Log"), rows());
	}

	@Test
	public void deleteNumFromCallLogDeletesThatNumberOnly() {
		calls(CallLog.Calls.MISSED_TYPE, CallLog.Calls.OUTGOING_TYPE);
		ContentValues other = new ContentValues();
		other.put(CallLog.Calls.NUMBER, "5550199");
		other.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, other);

		Cons.DeleteNumFromCallLog(app.getContentResolver(), "5550100");
		// Only the other number's missed call survives; both calls to 5550100 are gone whatever
		// their type.
		assertEquals(1, count(CallLog.Calls.MISSED_TYPE));
		assertEquals(0, count(CallLog.Calls.OUTGOING_TYPE));
	}
}
