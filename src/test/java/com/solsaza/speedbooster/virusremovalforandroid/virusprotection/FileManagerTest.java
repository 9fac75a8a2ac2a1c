/*
 * Drives the FileManager activity under Robolectric over a real folder on the emulated external
 * storage. Helpers create files, open the screen at that folder, read the visible row titles and
 * tap, check or clean rows. Each action that posts work idles the main looper before the next
 * read. The tests cover folder navigation, opening files by type, deleting checked entries, row
 * order, and reloads when disk and list disagree.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

	File root;
	Activity manager;
	ListView list;

	@Before
	public void setUp() throws Exception {
		Start.host();
		// the Downloads row of JunkAdvance opens this folder
		root = new File(Environment.getExternalStorageDirectory(), "Download");
		root.mkdirs();
	}

	/**
	 * Creates missing parent folders and writes the file's own name as its content, so each file
	 * is non-empty; for example "notes.txt" gets 9 bytes.
	 */
	static File file(File dir, String name) throws Exception {
		dir.mkdirs();
		return Files.write(new File(dir, name).toPath(), name.getBytes()).toFile();
	}

	void open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileManager.class);
		// The screen takes its starting folder from the "path" extra.
		intent.putExtra("path", root.getPath());
		manager = Robolectric.buildActivity(FileManager.class, intent).setup().get();
		list = manager.findViewById(R.id.listview);
	}

	String[] names() {
		// Idling first lets posted list updates lay out before rows are read; only laid-out child
		// views are counted.
		shadowOf(Looper.getMainLooper()).idle();
		String[] names = new String[list.getChildCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString();
		}
		return names;
	}

	View row(String name) {
		// A name not on screen gives index -1, for which ListView's getChildAt returns null.
		return list.getChildAt(Arrays.asList(names()).indexOf(name));
	}

	void tapRow(String name) {
		View row = row(name);
		// Passes the row's adapter position, so the click reaches the screen's item click listener
		// as a real tap would.
		list.performItemClick(row, list.getPositionForView(row), 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void check(String name) {
		row(name).findViewById(R.id.checkBox1).performClick();
	}

	void clean() {
		manager.findViewById(R.id.btn_clean).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	String title() {
		return ((TextView) manager.findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void browsesOpensFilesAndCleansCheckedEntries() throws Exception {
		File clip = file(new File(root, "Movies"), "clip.mp4");
		File old = file(new File(root, "Old"), "old.log");
		File notes = file(root, "notes.txt");
		file(root, "README");
		open();
		// The title shows the folder's name, not its full path.
		assertEquals("Download", title());

		tapRow("Movies");
		assertEquals("Movies", title());
		tapRow("clip.mp4");
		// A file with an extension is opened by an ACTION_VIEW intent on its file Uri, with a MIME
		// type matching the extension, here video/mp4.
		Intent view = shadowOf(manager).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(clip), view.getData());
		assertEquals("video/mp4", view.getType());
		// Back inside a subfolder goes up one level rather than leaving the screen.
		manager.onBackPressed();
		assertEquals("Download", title());

		tapRow("README");
		assertEquals("This file has no extension", ShadowToast.getTextOfLatestToast());
		// No viewer is started for a file without an extension.
		assertNull(shadowOf(manager).getNextStartedActivity());

		check("Old");
		check("notes.txt");
		clean();
		// Checking a folder removes it together with its contents, and both checked entries leave
		// the list.
		assertFalse(old.getParentFile().exists() || notes.exists());
		assertEquals("Successfully removed", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[] { "Movies", "README" }, names());
	}

	@Test
	public void listsFoldersFirstByNameAndDeletesEachCheckedEntry() throws Exception {
		File inner = file(new File(root, "a"), "inner");
		File x = file(new File(root, "m"), "x");
		File b = file(root, "b.txt");
		File z = file(root, "z.txt");
		open();
		// folders, then files, each in FileNameCompare's order
		assertArrayEquals(new String[] { "m", "a", "z.txt", "b.txt" }, names());

		clean();
		// Clean with nothing checked shows this toast.
		assertEquals("Select a junk item first", ShadowToast.getTextOfLatestToast());

		// neighbours across the folder/file boundary: the second shifts into the first's place
		check("a");
		check("z.txt");
		clean();
		assertFalse(inner.getParentFile().exists() || z.exists());
		assertArrayEquals(new String[] { "m", "b.txt" }, names());

		// a folder emptied by a clean goes back up a level
		tapRow("m");
		check("x");
		clean();
		assertFalse(x.exists());
		assertEquals("Download", title());
		assertArrayEquals(new String[] { "m", "b.txt" }, names());

		// a checked entry already gone from disk makes the list reload
		check("b.txt");
		b.delete();
		clean();
		assertArrayEquals(new String[] { "m" }, names());
	}

	/** Tapping an entry that was deleted from disk meanwhile shows the list as it is now. */
	@Test
	public void tappingAnEntryGoneFromDiskReloadsTheList() throws Exception {
		File gone = file(root, "gone.txt");
		file(root, "kept.txt");
		open();
		gone.delete();
		tapRow("gone.txt");
		assertArrayEquals(new String[] { "kept.txt" }, names());
	}
}
