package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		Start.host();
	}

	@Test
	public void dashboardShowsInternalRamAndExternalFigures() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		TextView size = main.findViewById(R.id.tv_size);
		// 3 GiB of the 4 GiB data partition are used
		assertEquals("3.0GB", size.getText().toString());

		// the number counts up on the activity's timer thread
		main.findViewById(R.id.blubtn).performClick();
		String ram = MainActivity.getBusyMemoryRam(main).toString();
		for (int i = 0; i < 100 && !ram.equals(size.getText().toString()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertEquals(ram, size.getText().toString());

		main.findViewById(R.id.yellbtn).performClick();
		assertEquals("N/A", size.getText().toString());
		assertTrue(main.findViewById(R.id.tv_size_info).getVisibility() != android.view.View.VISIBLE);
	}
}
