/*
 * Robolectric tests for the dashboard, started from the app's launcher intent. They cover the
 * storage and RAM figures on its three buttons, the tiles that open other screens, the double back
 * press to leave, and the purchase check made through the billing service on the first start. Each
 * test launches a fresh MainActivity after Start.host().
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		Start.host();
	}

	private static Activity launch() {
		// Uses the same intent the launcher would, so MainActivity must be the app's launch entry.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	@Test
	public void dashboardShowsInternalRamAndExternalFigures() throws Exception {
		Activity main = launch();
		TextView size = main.findViewById(R.id.tv_size);
		// each of the three buttons has its word
		assertEquals("Internal", ((TextView) main.findViewById(R.id.textView7)).getText().toString());
		assertEquals("RAM", ((TextView) main.findViewById(R.id.textView6)).getText().toString());
		assertEquals("External", ((TextView) main.findViewById(R.id.textView8)).getText().toString());
		// 3 GiB of the 4 GiB data partition are used
		assertEquals("3.0GB", size.getText().toString());

		// the number counts up on the activity's timer thread
		main.findViewById(R.id.blubtn).performClick();
		// The expected RAM text comes from the activity's own getBusyMemoryRam, so the test checks
		// where the count-up ends rather than a fixed number.
		String ram = MainActivity.getBusyMemoryRam(main).toString();
		JunkTest.waitFor(() -> ram.equals(size.getText().toString()));

		main.findViewById(R.id.yellbtn).performClick();
		assertEquals("N/A", size.getText().toString());
		// External storage shows N/A, and its info line is not visible.
		assertTrue(main.findViewById(R.id.tv_size_info).getVisibility() != View.VISIBLE);
	}

	@Test
	public void tilesAndSettingsButtonOpenTheirScreens() {
		Activity main = launch();
		int[] views = { R.id.junklay, R.id.mediaLay, R.id.historylay, R.id.appmanagerlay, R.id.buttonIcon };
		// Settings here is the app's own class in this package, not android.provider.Settings,
		// which this file does not import.
		Class<?>[] screens = { Junk.class, RamBooster.class, History.class, ListInstalledapp.class, Settings.class };
		for (int i = 0; i < views.length; i++) {
			main.findViewById(views[i]).performClick();
			// getNextStartedActivity consumes each intent, so every click must start exactly the
			// screen at the same index.
			assertEquals(new ComponentName(main, screens[i]), shadowOf(main).getNextStartedActivity().getComponent());
		}
	}

	@Test
	public void backOnceWarnsAndTwiceLeaves() {
		Activity main = launch();
		// The first back press only warns; the second finishes.
		main.onBackPressed();
		assertEquals(main.getString(R.string.pressagain), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void firstStartAsksBillingWhatIsOwned() throws Exception {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		launch();
		// The billing check is awaited by sleeping 1.5 s after each launch before the preferences
		// are read.
		Thread.sleep(1500);
		// One bound connection shows the first start binds the billing service; with no paid
		// answer addview stays false and firstcheck becomes 1.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
		assertFalse("unpaid: ads stay on", pref.getBoolean("addview", false));
		assertEquals(1, pref.getInt("firstcheck", 0));

		// a paid answer, played by this test alone, turns the ads off on the next first start
		Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(billing,
				new ComponentName("com.android.vending", "Paid"), new IInAppBillingService.Stub() {
					// Only getPurchases answers, listing the remove-ad product with one data
					// entry; the other two calls return null.
					public Bundle getPurchases(int version, String pkg, String type, String token) {
						Bundle owned = new Bundle();
						owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(Arrays.asList("devicecleaner.remove.ad")));
						owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList("{}")));
						return owned;
					}
					public Bundle getSkuDetails(int version, String pkg, String type, Bundle skus) {
						return null;
					}
					public Bundle getBuyIntent(int version, String pkg, String sku, String type, String payload) {
						return null;
					}
				});
		// firstcheck is already 1, so this launch does not check again and addview stays false.
		launch();
		Thread.sleep(1500);
		assertFalse("checked on the first start only", pref.getBoolean("addview", false));
		// Resetting firstcheck to 0 makes the next launch a first start, which reads the paid
		// answer and sets addview.
		pref.edit().putInt("firstcheck", 0).commit();
		launch();
		Thread.sleep(1500);
		assertTrue(pref.getBoolean("addview", false));
	}
}
