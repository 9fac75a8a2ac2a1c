/*
 * Checks the reminders that the Settings switches turn on: a toast when unlocking kills background
 * apps, and a low-space and a junk-size notification, both fired by alarms. Tests turn a switch on
 * through SettingsTest and shape storage and app caches. They then fire the scheduled alarm, whose
 * receiver starts a service that the test runs by hand. Notifications are read from Robolectric's
 * notification manager and must open the Junk screen.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	private Application app;
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		Start.host();
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Fires the alarm that Settings scheduled and runs the service its receiver starts. */
	private void fireAlarm(Class<? extends Service> service) {
		AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Takes the earliest scheduled alarm, assumed to be this service's; the class check below
		// fails otherwise.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(manager).peekNextScheduledAlarm();
		shadowOf(manager).fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		while (started.getComponent() == null) { // the billing service Settings binds
			started = shadowOf(app).getNextStartedService();
		}
		assertEquals(service.getName(), started.getComponent().getClassName());
		run(service, started);
	}

	private static void run(Class<? extends Service> service, Intent intent) {
		Robolectric.buildService(service, intent).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void dataPartition(long blocks, long free) {
		// Casts the counts to int as ShadowStatFs takes them, and uses the free count for both
		// free and available blocks.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) blocks, (int) free, (int) free);
	}

	private static void caches(long music, long notes) {
		// Changes in place the cache sizes in the static stats map Start.host filled; host must
		// have run first, or get returns null.
		Map<String, PackageStats> map = ReflectionHelpers.getStaticField(ShadowPackageManager.class, "packageStatsMap");
		map.get(Start.APPS[0]).cacheSize = music;
		map.get(Start.APPS[1]).cacheSize = notes;
	}

	private void assertOpensJunk(Notification notification) {
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Junk.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("is_junk_notification", false));
	}

	@Test
	public void screenOnKillsBackgroundAppsOnlyWithTheSwitchOn() {
		Settings settings = SettingsTest.open();
		// With the toast switch still off, unlocking must show no toast.
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());

		SettingsTest.tap(settings, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
		assertEquals("2 " + app.getString(R.string.running_apps_killed),
				((TextView) toast.getChildAt(0)).getText().toString());
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// Both apps are killed and the shadow keeps only the last package, the notes app.
		assertEquals(Start.APPS[1], shadowOf(am).getBackgroundPackage());
	}

	@Test
	public void lowSpaceAlarmNotifiesAtFifteenPercentFree() {
		SettingsTest.tap(SettingsTest.open(), 2);
		// 1600 of 10000 blocks is 16% free, just above the line; 1500 below gives exactly 15% and
		// a notification.
		dataPartition(10000, 1600);
		fireAlarm(LowSpaceNotification.class);
		assertEquals(0, shadowOf(notifications).size());

		dataPartition(10000, 1500);
		fireAlarm(LowSpaceNotification.class);
		Notification notification = shadowOf(notifications).getNotification(0);
		assertEquals("15% " + app.getString(R.string.low_space_notification_description),
				shadowOf(notification).getContentText().toString());
		assertOpensJunk(notification);
	}

	@Test
	public void junkReminderAlarmNotifiesAboveTheChosenSize() throws Exception {
		// 40 MB and 3 MB of cache add up to the 43.0 MB the text reports.
		caches(40L << 20, 3L << 20);
		SettingsTest.tap(SettingsTest.open(), 3);
		fireAlarm(JunkReminder.class);
		Notification notification = shadowOf(notifications).getNotification(0);
		assertEquals(app.getString(R.string.junk_reminder_notification_description) + "43.0 MB",
				shadowOf(notification).getContentText().toString());
		assertOpensJunk(notification);
	}

	@Test
	public void junkReminderThresholdIsInMegabytes() throws Exception {
		// { music cache, notes cache, chosen size in MB, notified 1/0 }
		long[][] cases = { { 12L << 20, 3L << 20, 25, 0 }, { 2L << 30, 0, 300, 1 }, { 600, 300, 25, 0 } };
		for (long[] c : cases) {
			// Clears the previous case's notification, so the count covers only this run.
			notifications.cancelAll();
			caches(c[0], c[1]);
			PreferenceManager.getDefaultSharedPreferences(app).edit()
					.putInt("junck_size_schedualed", (int) c[2]).commit();
			run(JunkReminder.class, new Intent(app, JunkReminder.class));
			// The message names the failing case by its figures.
			assertEquals(c[0] + "+" + c[1] + " over " + c[2], c[3], shadowOf(notifications).size());
		}
	}

	@Test
	public void freeInternalPercentIsTruncated() {
		// 1599 of 10000 is 15.99%, kept as 15; the second case has 2^30 blocks all free and must
		// give 100.
		long[][] cases = { { 10000, 1599, 15 }, { 1 << 30, 1 << 30, 100 } };
		for (long[] c : cases) {
			dataPartition(c[0], c[1]);
			assertEquals(c[2], Memory.freeInternalMomoryInPrecent());
		}
	}
}
