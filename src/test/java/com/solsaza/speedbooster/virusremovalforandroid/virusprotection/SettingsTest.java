/*
 * Drives the Settings list row by row. Rows 1 to 3 are switches saved to shared preferences
 * (toast, low space, junk reminder), and rows 4 and 5 open dialogs for the reminder's frequency
 * and size. Row 6 sends feedback mail, row 7 opens an about dialog and row 8 starts the ad-removal
 * purchase. The static helpers open, tap and alarms are shared with ReminderTest. Checks read
 * preferences, the alarms held per receiver and row descriptions rebuilt from the adapter.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private Application app;
	private SharedPreferences pref;

	@Before
	public void setUp() throws Exception {
		Start.host();
		app = RuntimeEnvironment.getApplication();
		pref = PreferenceManager.getDefaultSharedPreferences(app);
	}

	/** Settings as MainActivity's settings button opens it. */
	static Settings open() {
		Settings settings = Robolectric.buildActivity(Settings.class,
				new Intent(RuntimeEnvironment.getApplication(), Settings.class)).setup().get();
		// Idling lets work posted during setup finish before a test reads the list.
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	static void tap(Settings settings, int row) {
		// Clicks the row by position; idling then runs what the click posted.
		shadowOf((ListView) settings.findViewById(R.id.list_view)).performItemClick(row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The alarms scheduled for the given receiver, with their repeat intervals. */
	static List<Long> alarms(Class<?> receiver) {
		List<Long> intervals = new ArrayList<>();
		AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
			// Matches on the class the alarm's PendingIntent targets, so other receivers' alarms
			// are skipped; an empty list means the receiver has none.
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
				intervals.add(alarm.interval);
			}
		}
		return intervals;
	}

	private static String description(Settings settings, int row) {
		ListView list = settings.findViewById(R.id.list_view);
		// Builds a fresh row view with nothing to recycle, so the text reflects the adapter's
		// current state.
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(R.id.description)).getText().toString();
	}

	@Test
	public void switchesAreSavedAndMailAboutAndRemoveAdsAnswer() throws Exception {
		Settings settings = open();

		// the frequency row stays closed while the reminder is off
		tap(settings, 4);
		// Null means no dialog has been shown at all in this test.
		assertNull(ShadowDialog.getLatestDialog());

		tap(settings, 1);
		tap(settings, 2);
		tap(settings, 3);
		assertTrue(pref.getBoolean("check_toast", false));
		assertTrue(pref.getBoolean("low_space_notification", false));
		assertTrue(pref.getBoolean("check", false));
		// Each switch schedules one repeating alarm: low space hourly, the junk reminder daily.
		assertEquals(List.of(AlarmManager.INTERVAL_HOUR), alarms(LowSpaceReceiver.class));
		assertEquals(List.of(AlarmManager.INTERVAL_DAY), alarms(JunkReceiver.class));

		// feedback: a mail intent, or a toast when no app takes it
		tap(settings, 6);
		Intent mail = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// From here Robolectric throws when no activity resolves a started intent, so the same tap
		// reaches the app's toast path.
		shadowOf(app).checkActivities(true);
		tap(settings, 6);
		assertEquals(app.getString(R.string.gmail_exception), ShadowToast.getTextOfLatestToast());

		tap(settings, 7);
		Dialog about = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.about_ustext),
				((TextView) about.findViewById(R.id.textView2)).getText().toString());
		about.findViewById(R.id.dialogButton).performClick();
		assertFalse(about.isShowing());

		// remove ads: the billing service offers nothing, so ads stay on
		tap(settings, 8);
		assertFalse(pref.getBoolean("addview", false));
		assertNull(shadowOf(settings).getNextStartedActivity());
		// Nine rows remain, the remove-ads row included.
		assertEquals(9, ((ListView) settings.findViewById(R.id.list_view)).getAdapter().getCount());

		// off again: saved and the alarms cancelled
		tap(settings, 2);
		tap(settings, 3);
		assertFalse(pref.getBoolean("low_space_notification", true));
		assertFalse(pref.getBoolean("check", true));
		// Turning the switches off cancels their alarms, so none targets either receiver.
		assertTrue(alarms(LowSpaceReceiver.class).isEmpty());
		assertTrue(alarms(JunkReceiver.class).isEmpty());
	}

	@Test
	public void frequencyAndSizeChoicesSetTheirValuesTextsAndAlarm() throws Exception {
		Settings settings = open();
		// Turns the reminder on; the frequency row opens its dialog only then.
		tap(settings, 3);
		int[] rows = { R.id.firstlay, R.id.secondlay, R.id.thirdlay, R.id.fourthlay };
		int[] radios = { R.id.radioButton1, R.id.radioButton2, R.id.radioButton3, R.id.radioButton4 };
		long[] days = { 1, 3, 7, 15 };
		int[] times = { R.string.sechduler1, R.string.sechduler2, R.string.sechduler3, R.string.sechduler4 };
		int[] sizes = { 25, 50, 100, 300 };
		int[] texts = { R.string.fifmb, R.string.hundmb, R.string.threehundmb, R.string.fivehundmb };
		for (int i = 0; i < 4; i++) {
			tap(settings, 4);
			ShadowDialog.getLatestDialog().findViewById(rows[i]).performClick();
			// For the third choice this is 7 * INTERVAL_DAY, 604800000 ms.
			assertEquals(days[i] * AlarmManager.INTERVAL_DAY, pref.getLong("time_schedualed", 0));
			assertEquals(app.getString(times[i]), description(settings, 4));
			// A single alarm with the new interval shows each choice replaces the earlier alarm
			// rather than adding one.
			assertEquals(List.of(days[i] * AlarmManager.INTERVAL_DAY), alarms(JunkReceiver.class));

			tap(settings, 5);
			// Both dialogs use the same row ids, so index i picks the matching size, from 25 to
			// 300.
			ShadowDialog.getLatestDialog().findViewById(rows[i]).performClick();
			assertEquals(sizes[i], pref.getInt("junck_size_schedualed", 0));
			assertEquals(app.getString(texts[i]), description(settings, 5));

			// the dialog opens again on the row chosen last
			tap(settings, 5);
			assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(radios[i])).isChecked());
			ShadowDialog.getLatestDialog().dismiss();

			// a new Settings reads both choices back
			Settings again = open();
			assertEquals(app.getString(times[i]), description(again, 4));
			assertEquals(app.getString(texts[i]), description(again, 5));
		}
	}

	@Test
	public void completedPurchaseTurnsAdsOff() throws Exception {
		// played by the test: the store's answer to a completed purchase
		Settings settings = open();
		Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA",
				new JSONObject().put("productId", "devicecleaner.remove.ad").toString());
		// Called directly with request code 10001 and a purchase of the remove-ad product; the
		// list then drops from 9 to 8 rows and the banner is hidden.
		settings.onActivityResult(10001, Settings.RESULT_OK, data);
		assertTrue(pref.getBoolean("addview", false));
		assertEquals(8, ((ListView) settings.findViewById(R.id.list_view)).getAdapter().getCount());
		assertEquals(View.GONE, settings.findViewById(R.id.banner_ad).getVisibility());

		// a cancelled purchase leaves the preference as it is
		pref.edit().putBoolean("addview", false).commit();
		settings.onActivityResult(10001, Settings.RESULT_CANCELED, null);
		assertFalse(pref.getBoolean("addview", false));
	}
}
