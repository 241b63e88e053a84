/*
 * Launches the app's main activity from the package's launch intent under Robolectric with native
 * graphics, runs the main looper for a while, then draws the window's decor view into a bitmap and
 * writes it out as a PNG. A licence server on port 8089 runs for the whole launch and is stopped
 * in the finally block, even when launching or saving throws.
 */
package com.quaralin.android.digitalDynamicReader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import licenseserver.LicenseServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: launches the app as Android does, with the licence stand-in on loopback,
 * and saves its window to target/app-window.png. Not one of the tests (run it by name).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		LicenseServer server = LicenseServer.start(8089);
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			DigitalDynamicReaderActivity activity = Robolectric.buildActivity(DigitalDynamicReaderActivity.class, launch).setup().get();
			// Forty rounds each move the looper clock 100 ms and sleep 50 ms of real time, so both
			// posted UI work and answers coming from background threads can land before the
			// capture.
			for (int i = 0; i < 40; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(50);
			}
			View window = activity.getWindow().getDecorView();
			// The bitmap takes the decor view's laid-out size, which the qualifiers above fix to a
			// 411 by 731 dp screen at xhdpi.
			Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(bitmap));
			File file = new File("target/app-window.png");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Saved the window to " + file.getAbsolutePath());
		} finally {
			server.stop();
		}
	}
}
