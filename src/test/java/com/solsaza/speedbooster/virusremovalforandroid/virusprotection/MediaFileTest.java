/*
 * Robolectric tests for the music and video cleaners. seed() puts small files on external storage
 * and registers them in the media store with a chosen size. The tests then check which items
 * MusicFile and VideoFile list, the k/n selection counts, deletion after the confirm dialog, and
 * playback intents. Sizes on screen come from the media rows, not file lengths, so a file of a few
 * bytes can be listed as megabytes. The helpers idle the main looper after each click so list and
 * label updates are in place before assertions.
 */
package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import Constants.Cons;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MediaFileTest {

	/**
	 * One mebibyte, 1048576 bytes; every size here is given in binary units.
	 */
	static final long MB = 1L << 20;

	@Before
	public void setUp() throws Exception {
		Start.host();
		// the app's statics start empty in a new process
		MusicFile.selectedTab = 0;
		// Clearing the static selection lists and the tab keeps a tick or tab choice from one test
		// out of the next.
		Cons.del.clear();
		Cons.deleteVideoList.clear();
	}

	/** A small file on the external storage with a media row that gives it the size. */
	static File seed(Uri table, String name, long size) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The file holds only its own name; its listed size comes from the SIZE column.
			out.write(name.getBytes());
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getPath());
		values.put(MediaStore.MediaColumns.SIZE, size);
		// For music the tests expect the internal table on the first tab and the external one on
		// tab2.
		RuntimeEnvironment.getApplication().getContentResolver().insert(table, values);
		return file;
	}

	static int rows(Uri table) {
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(table, null, null, null, null)) {
			return c.getCount();
		}
	}

	static View row(ListView list, int position) {
		// Idles first so pending list updates run, then turns the adapter position into a child
		// index by subtracting the first visible position.
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void confirm() {
		// Clicks the confirm button of the most recent dialog, the delete prompt.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void musicDeletesAllOnInternalAndPlaysOneOnExternal() throws Exception {
		Uri internal = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
		// a and b are listed; small, at half a MiB, falls below the cut and stays, as does its
		// media row.
		File a = seed(internal, "a.mp3", 2 * MB);
		File b = seed(internal, "b.mp3", 3 * MB);
		File small = seed(internal, "small.mp3", MB / 2);
		File ext = seed(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "ext.mp3", 4 * MB);

		Activity music = start(MusicFile.class);
		// The label shows n with nothing ticked and k/n once rows are ticked.
		assertEquals("2", text(music, R.id.sizeMusic));
		tap(music, R.id.selectallM);
		assertEquals("2/2", text(music, R.id.sizeMusic));
		tap(music, R.id.DoneM);
		confirm();
		assertFalse(a.exists() || b.exists());
		assertTrue(small.exists());
		// Deleting also removes the media rows: of three internal rows only small's is left.
		assertEquals(1, rows(internal));
		assertEquals("0", text(music, R.id.sizeMusic));
		assertEquals("Cleaned", ShadowToast.getTextOfLatestToast());

		tap(music, R.id.tab2);
		assertEquals("1", text(music, R.id.sizeMusic));
		ListView list = music.findViewById(R.id.PhoneMusicList);
		row(list, 0).findViewById(R.id.img_playicon).performClick();
		Intent play = shadowOf(music).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(ext), play.getData());
		assertEquals("audio/*", play.getType());
	}

	@Test
	public void videoDeletesOneAndPlaysTheOtherInViewVideo() throws Exception {
		Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		File first = seed(videos, "first.mp4", 5 * MB);
		File second = seed(videos, "second.mp4", 6 * MB);

		Activity video = start(VideoFile.class);
		assertEquals("2", text(video, R.id.sizeVideo));
		ListView list = video.findViewById(R.id.PhoneVideoList);
		// Ticking the first video gives 1/2; after the delete only second.mp4 remains, so row 0
		// below is second.
		row(list, 0).findViewById(R.id.checkBox1).performClick();
		assertEquals("1/2", text(video, R.id.sizeVideo));
		tap(video, R.id.DoneV);
		confirm();
		assertFalse(first.exists());
		assertEquals(1, rows(videos));
		assertEquals("1", text(video, R.id.sizeVideo));

		row(list, 0).findViewById(R.id.img_playicon).performClick();
		Intent play = shadowOf(video).getNextStartedActivity();
		assertEquals(ViewVideo.class.getName(), play.getComponent().getClassName());
		// ViewVideo is built from the started intent; the first child of its content view is the
		// VideoView, whose path must be the remaining file.
		Activity viewer = Robolectric.buildActivity(ViewVideo.class, play).setup().get();
		VideoView view = (VideoView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(second.getPath(), shadowOf(view).getVideoPath());
	}

	/** Delete removes exactly the rows ticked on the tab and visit shown. */
	@Test
	public void deleteRemovesOnlyTheTickedRows() throws Exception {
		Uri internal = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
		File[] songs = { seed(internal, "new0.mp3", 2 * MB), seed(internal, "new1.mp3", 2 * MB), seed(internal, "new2.mp3", 2 * MB) };
		seed(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "ext.mp3", 2 * MB);
		Activity music = start(MusicFile.class);
		ListView list = music.findViewById(R.id.PhoneMusicList);
		// Row 0 is ticked, then tab2 is shown and tab1 again; that earlier tick must be dropped,
		// so only row 1, new1, is deleted.
		row(list, 0).findViewById(R.id.checkBox1).performClick();
		tap(music, R.id.tab2);
		tap(music, R.id.tab1);
		row(list, 1).findViewById(R.id.checkBox1).performClick();
		tap(music, R.id.DoneM);
		confirm();
		assertTrue(songs[0].exists() && songs[2].exists());
		assertFalse(songs[1].exists());
		// Rows are now new0 and new2: ticking new0, selecting all and unticking new0 leaves only
		// new2 ticked, so it alone is deleted.
		allButFirst(music, R.id.PhoneMusicList, R.id.selectallM, R.id.DoneM);
		assertTrue(songs[0].exists());
		assertFalse(songs[2].exists());

		Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		File[] clips = { seed(videos, "v0.mp4", 2 * MB), seed(videos, "v1.mp4", 2 * MB), seed(videos, "v2.mp4", 2 * MB) };
		Activity video = start(VideoFile.class);
		row(video.findViewById(R.id.PhoneVideoList), 0).findViewById(R.id.checkBox1).performClick();
		// A tick made on a screen closed with back must not carry into the next VideoFile, which
		// deletes only v1.
		video.onBackPressed();
		video = start(VideoFile.class);
		row(video.findViewById(R.id.PhoneVideoList), 1).findViewById(R.id.checkBox1).performClick();
		tap(video, R.id.DoneV);
		confirm();
		assertTrue(clips[0].exists() && clips[2].exists());
		assertFalse(clips[1].exists());
		allButFirst(video, R.id.PhoneVideoList, R.id.selectAllV, R.id.DoneV);
		assertTrue(clips[0].exists());
		assertFalse(clips[2].exists());
	}

	/** Ticks the first row, then all, unticks the first again and deletes. */
	private static void allButFirst(Activity activity, int listId, int allId, int deleteId) {
		ListView list = activity.findViewById(listId);
		row(list, 0).findViewById(R.id.checkBox1).performClick();
		tap(activity, allId);
		row(list, 0).findViewById(R.id.checkBox1).performClick();
		tap(activity, deleteId);
		confirm();
	}

	static Activity start(Class<? extends Activity> type) {
		return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	static String rowText(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	@Test
	public void sizesUseBinaryUnitsWithStrictSteps() throws Exception {
		long[] sizes = { MB, 3 * MB / 2, 1L << 30, 3L << 30 };
		// Three labels for four sizes, because exactly 1 MiB is not listed. 1.5 MiB reads 1.50 MB,
		// 1 GiB reads 1024.00 MB because a unit changes only strictly above its step, and 3 GiB
		// reads 3.00 GB.
		String[] shown = { "1.50 MB", "1024.00 MB", "3.00 GB" };
		for (int i = 0; i < sizes.length; i++) {
			// Each size is seeded once as internal music and once as external video, so both
			// screens must show the same labels in the same order.
			seed(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "song" + i + ".mp3", sizes[i]);
			seed(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip" + i + ".mp4", sizes[i]);
		}
		// exactly 1 MiB is not listed; the rest show their size
		Activity music = start(MusicFile.class);
		Activity video = start(VideoFile.class);
		assertEquals("3", text(music, R.id.sizeMusic));
		assertEquals("3", text(video, R.id.sizeVideo));
		ListView musicList = music.findViewById(R.id.PhoneMusicList);
		ListView videoList = video.findViewById(R.id.PhoneVideoList);
		for (int i = 0; i < shown.length; i++) {
			assertEquals(shown[i], rowText(musicList, i, R.id.size));
			assertEquals(shown[i], rowText(videoList, i, R.id.size));
		}
	}

	@Test
	public void selectOneAndSelectAllKeepTheCounts() throws Exception {
		seed(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "a.mp3", 2 * MB);
		seed(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "b.mp3", 2 * MB);
		seed(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "a.mp4", 2 * MB);
		seed(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "b.mp4", 2 * MB);
		checkCounts(start(MusicFile.class), R.id.PhoneMusicList, R.id.sizeMusic, R.id.selectallM, R.id.DoneM);
		checkCounts(start(VideoFile.class), R.id.PhoneVideoList, R.id.sizeVideo, R.id.selectAllV, R.id.DoneV);
	}

	private static void checkCounts(Activity activity, int listId, int countId, int allId, int deleteId) {
		ListView list = activity.findViewById(listId);
		CheckBox all = activity.findViewById(allId);
		tap(activity, deleteId);
		// Delete with nothing ticked shows a toast and opens no dialog.
		assertEquals("Select a junk item first", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		row(list, 0).findViewById(R.id.checkBox1).performClick();
		assertEquals("1/2", text(activity, countId));
		// The select-all box checks itself when both rows are ticked and clears again when one is
		// unticked.
		assertFalse(all.isChecked());
		row(list, 1).findViewById(R.id.checkBox1).performClick();
		assertEquals("2/2", text(activity, countId));
		assertTrue(all.isChecked());
		row(list, 1).findViewById(R.id.checkBox1).performClick();
		assertEquals("1/2", text(activity, countId));
		assertFalse(all.isChecked());

		// From a partial selection select-all ticks every row; tapping it again clears them all
		// and the label drops back to the plain count.
		tap(activity, allId);
		assertEquals("2/2", text(activity, countId));
		assertTrue(((CheckBox) row(list, 1).findViewById(R.id.checkBox1)).isChecked());
		tap(activity, allId);
		assertEquals("2", text(activity, countId));
		assertFalse(((CheckBox) row(list, 0).findViewById(R.id.checkBox1)).isChecked());
	}
}
