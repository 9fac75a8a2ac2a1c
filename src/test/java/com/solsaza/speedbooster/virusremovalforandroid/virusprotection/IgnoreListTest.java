/*
 * Tests the ignore list of stored paths. The IgnoreList screen is reached from settings, shows
 * each path and deletes it from its row button. The Database calls insert, list and delete paths
 * by id or by value.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IgnoreListTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		Start.host();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void rowButtonRemovesPathUntilEmptyViewShows() throws Exception {
		Database database = new Database(app);
		database.insertPath("/sdcard/Download/old.apk");
		database.insertPath("/sdcard/backup/notes.apk");

		// The screen is started from the intent that the first settings row fires, so the route
		// from settings is tested too.
		SettingsTest.tap(SettingsTest.open(), 0);
		Intent intent = shadowOf(app).getNextStartedActivity();
		IgnoreList ignore = Robolectric.buildActivity(IgnoreList.class, intent).setup().get();
		ListView list = ignore.findViewById(R.id.list_view);
		assertEquals(2, list.getChildCount());
		// Each row shows the file name as its title and the full path as its description.
		assertEquals("old.apk", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
		assertEquals("/sdcard/Download/old.apk",
				((TextView) list.getChildAt(0).findViewById(R.id.description)).getText().toString());
		// The empty view stays hidden while any path remains.
		assertEquals(View.GONE, ignore.findViewById(R.id.empty).getVisibility());

		list.getChildAt(0).findViewById(R.id.img_setting).performClick();
		// The row button removes the path from the database and the adapter, and the next path
		// moves into row 0.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("/sdcard/backup/notes.apk"), database.getPathList());
		assertEquals(1, list.getAdapter().getCount());

		list.getChildAt(0).findViewById(R.id.img_setting).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(database.getPathList().isEmpty());
		// Removing the last path shows the empty view.
		assertEquals(View.VISIBLE, ignore.findViewById(R.id.empty).getVisibility());
	}

	@Test
	public void databaseInsertsListsAndDeletesIgnoredPaths() {
		Database database = new Database(app);
		assertTrue(database.getPathList().isEmpty());
		assertTrue(database.getPathItemList().isEmpty());
		// insertPath returns the new row's id, used below to delete by id.
		long first = database.insertPath("/a/b/c");
		database.insertPath("/a/b/");
		database.insertPath("/a/b/c");
		// Duplicates are kept, and paths come back in insertion order.
		assertEquals(List.of("/a/b/c", "/a/b/", "/a/b/c"), database.getPathList());

		// the title is the last path segment, the id the row's key
		List<String> titles = new ArrayList<>();
		for (IgnoreList.Item item : database.getPathItemList()) {
			titles.add(item.title);
		}
		// A trailing slash is ignored, so "/a/b/" gets the title "b".
		assertEquals(List.of("c", "b", "c"), titles);
		assertEquals(first, database.getPathItemList().get(0).id);

		// by id one row goes; by path every equal row
		assertEquals(1, database.deletePath((int) first));
		assertEquals(1, database.deletePath("/a/b/"));
		database.insertPath("/a/b/c");
		assertEquals(2, database.deletePath("/a/b/c"));
		assertTrue(database.getPathList().isEmpty());
		assertEquals(0, database.deletePath(99));
	}
}
