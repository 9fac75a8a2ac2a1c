/*
 * Drives the RAM booster screen over the phone Start.host sets up: two cached processes taking 40
 * MB and 20 MB, and 1 GiB of memory free. Each test starts from the same screen and taps rows of
 * the process list to toggle their check boxes. It then presses boost and reads back which package
 * the activity manager was asked to kill and which rows remain. Row 0 is the music app and row 1
 * the notes app.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import static com.solsaza.speedbooster.virusremovalforandroid.virusprotection.JunkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.ProcessMemory.class)
public class RamBoosterTest {

	private RamBooster ram;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		// Must run before the activity is built, so the screen finds the two processes and the
		// memory figures Start.host registers.
		Start.host();
		// the dashboard's RAM tile starts it so, without extras
		ram = Robolectric.buildActivity(RamBooster.class,
				new Intent(RuntimeEnvironment.getApplication(), RamBooster.class)).setup().get();
		list = ram.findViewById(R.id.lv_apps);
		// Waits until the adapter is set and both process rows exist, so each test begins with the
		// full list on screen.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
	}


	private String text(int id) {
		return ((TextView) ram.findViewById(id)).getText().toString();
	}

	private String killed() {
		// Robolectric's activity manager keeps only the package last passed to
		// killBackgroundProcesses, or null when none was.
		return shadowOf((ActivityManager) ram.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
	}

	private void tap(int position) {
		// Passes the position as the row id too; idling the main looper afterwards runs what the
		// click posted before the check box is read.
		list.performItemClick(list.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void boostKillsTheSelectedAppsAndDismissesTheirRows() throws Exception {
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		long used = Long.parseLong(text(R.id.ram_used));
		assertEquals("1024", text(R.id.ram_free));
		// Used plus the 1024 shown as free must add up to the total the activity reports.
		assertEquals(ram.getTotalMemory(), used + 1024);
		waitFor(() -> text(R.id.ram_percentage).equals(used * 100 / ram.getTotalMemory() + "%"));
		assertEquals("2", text(R.id.running_apps_count));
		// 40 MB plus 20 MB, the PSS of the two processes.
		assertEquals("60MB can be saved", text(R.id.ram_used_by_apps));
		assertEquals("40MB", ((TextView) list.getChildAt(0).findViewById(R.id.app_size)).getText().toString());
		assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.check_box)).isChecked());

		// the music app is left out, the notes app is boosted
		tap(0);
		assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.check_box)).isChecked());
		// With only the notes row still checked, boost kills just that package and its row drops
		// out, leaving the music app.
		ram.findViewById(R.id.btn_boost_now).performClick();
		assertEquals("com.example.notes", killed());
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("com.example.music", ((App) list.getAdapter().getItem(0)).getPackageName());
		assertEquals("40MB can be save", text(R.id.ram_used_by_apps));
		assertEquals("0%", text(R.id.ram_percentage));

		ram.findViewById(R.id.app_icon).performClick();
		assertTrue(ram.isFinishing());
	}

	@Test
	public void numberAnimationReachesAStopLessThanTenAboveItsStart() throws Exception {
		TextView count = ram.findViewById(R.id.running_apps_count);
		new Animation(ram).NumberAnimation(count, 5, 12, "", 1);
		waitFor(() -> count.getText().toString().equals("12"));
	}

	@Test
	public void boostWithNothingSelectedKillsNothingAndTapsToggleBack() throws Exception {
		// Row 0 goes off once and row 1 three times (off, on, off), so no row stays checked.
		tap(0);
		tap(1);
		tap(1);
		tap(1);
		ram.findViewById(R.id.btn_boost_now).performClick();
		// Waits for boost to finish, so the null check below cannot pass merely because the kill
		// had not happened yet.
		waitFor(() -> !ram.wait);
		assertNull(killed());
		assertEquals(2, list.getAdapter().getCount());

		// tapped back on, the music app is the one boosted now
		tap(0);
		ram.findViewById(R.id.btn_boost_now).performClick();
		assertEquals("com.example.music", killed());
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("com.example.notes", ((App) list.getAdapter().getItem(0)).getPackageName());
	}
}
