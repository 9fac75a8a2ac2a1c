/*
 * Checks the app's helper rules: the size texts from Cons, parsing of install size text, and how
 * checkbox clicks pass between a group App and its children. It also covers where JunkAdapter
 * places children and grandchildren, the four App comparators, the Cache size run with its
 * callbacks, and the empty-folder walk that feeds the Emptyfoldr screen.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import Constants.Cons;
import Constants.ItemNameCompare;
import Constants.ItemSizeCompare;
import Constants.ItemSizeCompareJunk;
import Constants.ItemsDetailDateCompare;

@RunWith(RobolectricTestRunner.class)
public class JunkRulesTest {

	@Before
	public void setUp() throws Exception {
		Start.host();
	}

	@Test
	public void sizeTexts() {
		// calNumber shows one decimal in the largest 1024-based unit, so 1536 is 1.5KB, and values
		// under 1024 get no unit at all.
		assertEquals("1023.0", Cons.calNumber(1023).toString());
		assertEquals("1.5KB", Cons.calNumber(1536).toString());
		assertEquals("1023.0KB", Cons.calNumber(1023 * 1024).toString());
		assertEquals("15.0MB", Cons.calNumber(15L << 20).toString());
		assertEquals("3.0GB", Cons.calNumber(3L << 30).toString());
		assertEquals("2.0TB", Cons.calNumber(2L << 40).toString());

		// formatSize groups digits and drops the fraction: 2,000,000,000 / 1,048,576 = 1907.3,
		// shown as "1,907 MB".
		assertEquals("1,023 Bytes", Cons.formatSize(1023));
		assertEquals("1 KB", Cons.formatSize(1536));
		assertEquals("1,907 MB", Cons.formatSize(2_000_000_000L));

		assertEquals("0", Cons.readableFileSize(0));
		// readableFileSize puts two spaces before the unit, keeps one decimal only when needed and
		// prints 0 alone.
		assertEquals("512  B", Cons.readableFileSize(512));
		assertEquals("1.5  KB", Cons.readableFileSize(1536));
		assertEquals("3  MB", Cons.readableFileSize(3L << 20));
	}

	@Test
	public void installSizeParsing() {
		// KB text is read with its thousands separator, MB is multiplied by 1024 and GB by 1024
		// squared, giving KB in each case.
		assertEquals(1234, installed("1,234 KB").getInstallSizeKb(), 0);
		assertEquals(12.5 * 1024, installed("12.5 MB").getInstallSizeKb(), 0);
		assertEquals(1.5 * 1024 * 1024, installed("1.5 GB").getInstallSizeKb(), 0);
	}

	@Test
	public void checkBoxCountsOfGroupAndChildren() {
		App a = new App("a"), b = new App("b");
		App group = new App("group", new ArrayList<>(Arrays.asList(a, b)));
		a.parent = group;
		b.parent = group;
		// A child click adds or removes one from the parent's selectCount, and the parent counts
		// as selected only when all its children are.
		a.onCheckBoxClick();
		assertEquals(1, group.selectCount);
		assertFalse(group.isSelected);
		b.onCheckBoxClick();
		assertEquals(2, group.selectCount);
		assertTrue(group.isSelected);
		a.onCheckBoxClick();
		assertEquals(1, group.selectCount);
		assertFalse(group.isSelected || a.isSelected);

		// Clicking the group ticks or unticks both children and sets selectCount to match.
		group.onCheckBoxClick();
		assertTrue(group.isSelected && a.isSelected && b.isSelected);
		assertEquals(2, group.selectCount);
		group.onCheckBoxClick();
		assertFalse(group.isSelected || a.isSelected || b.isSelected);
		assertEquals(0, group.selectCount);
	}

	@Test
	public void adapterKeepsChildrenAtTheirGroupAndChild() {
		ArrayList<ArrayList<ArrayList<App>>> grandChildren = new ArrayList<>();
		grandChildren.add(new ArrayList<>());
		JunkAdapter adapter = new JunkAdapter(null, new ArrayList<>(Arrays.asList(new App("g0"), new App("g1"))),
				new ArrayList<>(), grandChildren, null);
		App other = new App("other"), a = new App("a"), b = new App("b"), grand = new App("grand");
		adapter.putApp(other, 1); // group 0 has no children yet
		adapter.putApp(a, 0);
		adapter.putApp(b, 0);
		b.isExpanded = true;
		adapter.putApp(grand, 0, 1); // child 0 has no grandchildren
		// b is expanded, so its grandchild is listed flat after it, and group 0 shows a, b and
		// grand.
		assertEquals(3, adapter.getChildrenCount(0));
		assertEquals(grand, adapter.getChild(0, 2));
		// Adding to group 1 before group 0 had children still lands the item at group 1, child 0.
		assertEquals(other, adapter.getChild(1, 0));
	}

	@Test
	public void comparators() {
		List<App> apps = new ArrayList<>();
		String[] titles = { "beta", "Zeta", "alpha" };
		String[] installs = { "2 MB", "3 KB", "900 KB" };
		long[] sizes = { 5, 40, 700 };
		long[] days = { 2, 3, 1 };
		for (int i = 0; i < 3; i++) {
			App app = installed(installs[i]);
			app.setTitle(titles[i]);
			app.setItemsize(sizes[i]);
			app.setDate(new Date(days[i] * 86_400_000L));
			apps.add(app);
		}
		Collections.sort(apps, new ItemNameCompare());
		// Names sort case-sensitively, so "Zeta" comes before the lowercase titles.
		assertEquals("[Zeta, alpha, beta]", titlesOf(apps));
		Collections.sort(apps, new ItemSizeCompare());
		// ItemSizeCompare orders by install size, largest first: 2 MB, 900 KB, 3 KB.
		assertEquals("[beta, alpha, Zeta]", titlesOf(apps));
		Collections.sort(apps, new ItemSizeCompareJunk());
		// ItemSizeCompareJunk orders by item size, largest first: 700, 40, 5.
		assertEquals("[alpha, Zeta, beta]", titlesOf(apps));
		Collections.sort(apps, new ItemsDetailDateCompare());
		// ItemsDetailDateCompare puts the newest date first: day 3, then 2, then 1.
		assertEquals("[Zeta, beta, alpha]", titlesOf(apps));
	}

	@Test
	public void cacheSizeReportsUpdatesThenTheTotal() {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ArrayList<App> apps = new ArrayList<>();
		for (PackageInfo info : pm.getInstalledPackages(0)) {
			App app = new App(info.packageName);
			app.setPackageName(info.packageName);
			apps.add(app);
		}
		Collections.sort(apps, new ItemNameCompare());
		List<String> calls = new ArrayList<>();
		Cache cache = new Cache().setPackageManager(pm);
		Cache.CacheSize callback = new Cache.CacheSize() {
			public void onSize(long size) {
				calls.add("size " + size);
			}

			public void onUpdate(int count, long size) {
				calls.add("update " + count + " " + size);
			}
		};
		assertEquals(0, cache.getSize(apps, 1, callback));
		// The first getSize returns 0; a second call, made before the looper runs, returns -1.
		assertEquals(-1, cache.getSize(new ArrayList<>(apps), callback));
		JunkTest.idle();
		// com.example.music (12 MiB), com.example.notes (3 MiB), then this app (nothing cached)
		assertEquals("[update 0 12582912, update 1 15728640, size 15728640]", calls.toString());
		// Packages with nothing cached are removed from the list, and each kept App holds its own
		// cache size.
		assertEquals("[com.example.music, com.example.notes]", titlesOf(apps));
		assertEquals(3L << 20, apps.get(1).getItemsize());
		assertFalse(cache.isInProgress());

		// an empty list ends its run at once
		assertEquals(0, cache.getSize(new ArrayList<>(), callback));
		// For an empty list, onSize(0) arrives without idling the looper.
		assertEquals("size 0", calls.get(calls.size() - 1));
		assertFalse(cache.isInProgress());
	}

	@Test
	public void emptyFolderWalksListTheTopOfEachEmptyChain() throws Exception {
		File ext = Environment.getExternalStorageDirectory();
		new File(ext, "note.txt").createNewFile();
		new File(ext, "d").mkdirs();
		new File(ext, "d/f.txt").createNewFile();
		// an empty DCIM, a standard folder, is never listed
		for (String dir : new String[] { "a", "b/c", "d/e", "DCIM" }) {
			assertTrue(new File(ext, dir).mkdirs());
		}
		// b is listed rather than b/c because it holds only an empty folder; d holds f.txt, so
		// only d/e is listed from it.
		TreeSet<String> expected = new TreeSet<>(Arrays.asList(ext + "/a", ext + "/b", ext + "/d/e"));

		// getEmptyFolderSize fills Cons.emptyFolders and returns the sum of File.length() over the
		// listed folders.
		long size = Cons.getEmptyFolderSize();
		TreeSet<String> found = new TreeSet<>();
		long total = 0;
		for (App app : Cons.emptyFolders) {
			total += new File(app.getTitle()).length();
			// Only paths under external storage are compared, so empty folders elsewhere on the
			// test device do not matter.
			if (app.getTitle().startsWith(ext.getPath())) {
				found.add(app.getTitle());
			}
		}
		assertEquals(expected, found);
		assertEquals(total, size);
		assertFalse(Cons.isEmptyFolderLoading());

		// The Emptyfoldr screen lists the same folders.
		Activity folders = Robolectric.buildActivity(Emptyfoldr.class).setup().get();
		ListView list = folders.findViewById(R.id.appslist);
		found.clear();
		for (int i = 0; i < list.getCount(); i++) {
			String title = ((App) list.getItemAtPosition(i)).getTitle();
			if (title.startsWith(ext.getPath())) {
				found.add(title);
			}
		}
		assertEquals(expected, found);
	}

	private static App installed(String size) {
		App app = new App();
		app.setInstallSize(size);
		return app;
	}

	private static String titlesOf(List<App> apps) {
		List<String> titles = new ArrayList<>();
		for (App app : apps) {
			titles.add(app.getTitle());
		}
		return titles.toString();
	}
}
