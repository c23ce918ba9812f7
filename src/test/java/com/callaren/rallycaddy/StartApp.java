/*
 * Runs the app once under Robolectric, granting permissions before the activity is built because
 * setup() creates, starts and resumes it at once; show() writes under target/, so that folder must
 * exist.
 */
package com.callaren.rallycaddy;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * The start (README): the host's part only. Robolectric is the phone: it grants the permissions
 * that the user would, builds main, runs the main thread until the first layout is done, and
 * prints and saves what the screen shows (target/main.png, then target/settings.png with the
 * Settings tab chosen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
		main m = Robolectric.buildActivity(main.class).setup().get();
		// Steps the looper 5 ms at a time until the tab host is set and initialized, giving up
		// after 200 steps (1 s); the null check must come first.
		for (int i = 0; i < 200 && (m._tabhost == null || !m._tabhost.IsInitialized()); i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
		show(m, "main");
		// Each call removes one recorded intent, so this drains all that startup launched.
		for (Intent started; (started = shadowOf(m).getNextStartedActivity()) != null;)
			System.out.println("started: " + started.getComponent().getShortClassName());
		System.out.println("RallyCaddy folder: " + Arrays.toString(RallyTest.appDir().list()));
		// Index 3 is the fourth tab; the idle below lays the switch out before drawing.
		m._tabhost.setCurrentTab(3);
		shadowOf(Looper.getMainLooper()).idle();
		show(m, "settings");
	}

	static void show(main m, String name) throws Exception {
		View root = m.getWindow().getDecorView();
		System.out.println(name + " shows: " + RallyTest.texts(root));
		// The view must be laid out first: a zero width or height makes createBitmap throw.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
