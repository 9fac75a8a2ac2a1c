/*
 * Opens the AboutUs screen under Robolectric, checks that its text view shows the about_ustext
 * string, and checks that pressing its button finishes the activity.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

	@Test
	public void showsTheAboutTextAndOkCloses() {
		// setup() drives the activity through create, start and resume so its views exist.
		Activity about = Robolectric.buildActivity(AboutUs.class).setup().get();
		assertEquals(about.getString(R.string.about_ustext), ((TextView) about.findViewById(R.id.textView2)).getText().toString());
		about.findViewById(R.id.dialogButton).performClick();
		assertTrue(about.isFinishing());
	}
}
