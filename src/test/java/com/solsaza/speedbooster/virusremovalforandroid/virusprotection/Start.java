package com.solsaza.speedbooster.virusremovalforandroid.virusprotection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.DeviceProvider;
import com.android.vending.billing.BillingStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The start: plays the phone's part (media and call-log providers, billing service, storage
 * figures, installed and running apps), then opens the launcher activity, or the one named by
 * -Dactivity=, writes its window to target/screen.png and prints the texts it shows.
 * Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Start.ProcessMemory.class)
public class Start {

	/** User apps the phone has installed, with their cache sizes in bytes. */
	static final String[] APPS = { "com.example.music", "com.example.notes" };
	static final long[] CACHES = { 12L << 20, 3L << 20 };
	/** Their running processes (pid 1000, 1001, ...) and the memory (PSS, in KB) each one takes. */
	static final int[] PSS = { 40 << 10, 20 << 10 };

	/** Answers getProcessMemoryInfo (Robolectric answers nothing) with the PSS figures above. */
	@Implements(ActivityManager.class)
	public static class ProcessMemory extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
				infos[i].otherPss = PSS[pids[i] - 1000];
			}
			return infos;
		}
	}

	/** Sets up the phone around the app; the tests call it before they start a screen. */
	public static void host() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(DeviceProvider.class, DeviceProvider.MEDIA);
		Robolectric.setupContentProvider(DeviceProvider.class, DeviceProvider.CALL_LOG);

		Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		billing.setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing,
				new ComponentName("com.android.vending", BillingStandIn.class.getName()),
				new BillingStandIn().onBind(billing));

		// data partition: 4 GiB in 4 KiB blocks, 1 GiB of it free
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 18, 1 << 18);
		Environment.getExternalStorageDirectory().mkdirs();

		PackageManager pm = app.getPackageManager();
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
		File apk = new File("target/resources.ap_");
		for (int i = 0; i < APPS.length; i++) {
			PackageInfo info = new PackageInfo();
			info.packageName = APPS[i];
			info.versionName = "1." + i;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = APPS[i];
			info.applicationInfo.name = APPS[i];
			info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
			File copy = new File(app.getCacheDir(), APPS[i] + ".apk");
			Files.copy(apk.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			info.applicationInfo.sourceDir = copy.getPath();
			info.applicationInfo.publicSourceDir = copy.getPath();
			info.installLocation = PackageInfo.INSTALL_LOCATION_AUTO;
			info.firstInstallTime = info.lastUpdateTime = 1_700_000_000_000L + i * 86_400_000L;
			PackageStats stats = new PackageStats(APPS[i]);
			stats.cacheSize = CACHES[i];
			stats.codeSize = copy.length();
			shadowOf(pm).addPackage(info, stats);

			ActivityManager.RunningAppProcessInfo process =
					new ActivityManager.RunningAppProcessInfo(APPS[i], 1000 + i, new String[] { APPS[i] });
			process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
			processes.add(process);
		}
		// the app's own package keeps its manifest entry; only its (empty) stats are added
		Map<String, PackageStats> stats = ReflectionHelpers.getStaticField(ShadowPackageManager.class, "packageStatsMap");
		stats.put(app.getPackageName(), new PackageStats(app.getPackageName()));
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(processes);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 1L << 30;
		memory.totalMem = 4L << 30;
		shadowOf(am).setMemoryInfo(memory);
	}

	@Test
	public void start() throws Exception {
		host();
		Application app = RuntimeEnvironment.getApplication();
		String name = System.getProperty("activity");
		Intent intent = name == null || name.isEmpty()
				? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				: new Intent().setClassName(app, name.contains(".") ? name : app.getPackageName() + "." + name);
		// FileManager lists the folder named by its "path" extra; the other screens ignore it
		intent.putExtra("path", Environment.getExternalStorageDirectory().getPath());
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		Files.createDirectories(Paths.get("target"));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen of " + type.getSimpleName() + " (target/screen.png):");
		print(root);
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
