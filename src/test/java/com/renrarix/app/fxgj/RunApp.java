/*
 * Starts MainActivity under Robolectric, prints the url its web view was given, and draws the
 * whole window into a PNG file.
 */
package com.renrarix.app.fxgj;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's start under Robolectric: launches MainActivity and saves its window to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		System.out.println("MainActivity started; the web view was given "
				+ shadowOf(MainActivityTest.webViewOf(activity)).getLastLoadedUrl());
		View window = activity.getWindow().getDecorView();
		// The decor view has been laid out by setupActivity, so its width and height give the
		// bitmap's size.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		// The path is relative to the working directory; if target does not exist,
		// FileOutputStream throws and the test fails.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen.png");
	}
}
