/*
 * Exercises the home-screen cache widget from MyWidgetProvider over Start.host's phone. Clicking
 * its button puts the widget in a busy state and starts WidgetService. Running that service by
 * hand asks the package manager to free storage and sets the widget back. The CHANGE_PICTURE2
 * broadcast only opens MainActivity. A shadow records the size of the freeing request in a static
 * field the test reads.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplicationPackageManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private Application app;
	private ShadowAppWidgetManager widgets;
	private int id;

	@Before
	public void setUp() throws Exception {
		Start.host();
		app = RuntimeEnvironment.getApplication();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Registers one widget instance; its id is used for every later view lookup.
		id = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_dem);
	}

	/** Asserts the widget shows the busy state (pressed picture, progress, button off) or the normal one. */
	private void assertBusy(boolean busy) {
		View widget = widgets.getViewFor(id);
		ImageView button = widget.findViewById(R.id.widget_button);
		// Compares the resource id the shown drawable was created from.
		assertEquals(busy ? R.drawable.cache_button_press : R.drawable.cache_button,
				shadowOf(button.getDrawable()).getCreatedFromResId());
		assertEquals(!busy, button.isEnabled());
		assertEquals(busy ? View.VISIBLE : View.INVISIBLE, widget.findViewById(R.id.widgetprogress).getVisibility());
	}

	/** Records the size the app asks the system to free. */
	@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
	public static class FreeingPackageManager extends ShadowApplicationPackageManager {
		/**
		 * Static so the test can read and reset it, since Robolectric creates the shadow instance
		 * itself.
		 */
		static long requested;

		@Implementation
		protected void freeStorageAndNotify(long size, IPackageDataObserver observer) {
			requested = size;
		}
	}

	@Test
	@Config(shadows = FreeingPackageManager.class)
	public void buttonCleansCachesAndSetsWidgetBack() {
		// Reset so a value left by an earlier run cannot satisfy the check below.
		FreeingPackageManager.requested = 0;
		assertBusy(false);
		widgets.getViewFor(id).findViewById(R.id.widget_button).performClick();
		// Idling runs what the click posted before the widget is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertBusy(true);

		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(WidgetService.class.getName(), service.getComponent().getClassName());
		// Creating and starting the service does the cleaning; idling lets its posted widget
		// update land.
		WidgetService running = Robolectric.buildService(WidgetService.class, service).create().startCommand(0, 1).get();
		shadowOf(Looper.getMainLooper()).idle();
		assertBusy(false);
		assertTrue(shadowOf(running).isStoppedBySelf());
		// twice the 15 MiB of caches on top of the 1 GiB free
		assertEquals((30L << 20) + (1L << 30), FreeingPackageManager.requested);
	}

	@Test
	public void changePicture2OpensTheAppAndLeavesTheWidgetNormal() {
		app.sendBroadcast(new Intent("com.example.cleanmaster.intent.action.CHANGE_PICTURE2"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		// An activity started from outside an activity needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// No cleaning service starts for this action, so the widget stays in its normal state.
		assertNull(shadowOf(app).getNextStartedService());
		assertBusy(false);
		assertFalse(MyWidgetIntentReceiver.cleanStarted == 1);
	}
}
