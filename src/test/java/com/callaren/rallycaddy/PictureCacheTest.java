/*
 * Checks the picture downloads main starts for each bonus: one street picture into gsv and one map
 * picture into gsm. They are tested with a MapPictureServer reached through the HTTP proxy port,
 * and without one, when every download fails. main._pendingdownloads counts the jobs still
 * running, and waitForDownloads runs the main thread until it reaches zero. The failing case also
 * checks that a list refresh leaves no database open.
 */
package com.callaren.rallycaddy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.MapPictureServer;

public class PictureCacheTest extends RallyTest {
	/** main started again with the three bonuses loaded, as the app opens on the next day. */
	static main restartWithPoints() {
		// The first start creates the databases that loadPoints writes to. The activity is then
		// taken down so that the second start sees the bonuses from its own start-up path.
		start(main.class).pause().stop().destroy();
		loadPoints();
		return start(main.class).get();
	}

	/** Runs the main thread (and the downloads beside it) until no download is pending. */
	static void waitForDownloads() throws InterruptedException {
		// The loop always runs at least twice, so downloads that have not yet been counted get a
		// chance to start. It gives up after 200 rounds of 20 ms of real time plus 20 ms of
		// main-thread time, about 4 s each.
		for (int i = 0; i < 200 && (main._pendingdownloads > 0 || i < 2); i++) {
			Thread.sleep(20);
			idle(20);
		}
		assertEquals(0, main._pendingdownloads);
	}

	static String[] files(String folder) {
		String[] names = new File(appDir(), folder).list();
		// Sorted so the file lists compare in a fixed order.
		java.util.Arrays.sort(names);
		return names;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void startFillsBothFoldersAndTheDetailShowsTheStreetView() throws Exception {
		MapPictureServer server = new MapPictureServer(0);
		try {
			// Points the proxy port from resetApp at the server, so the app's picture requests
			// reach it.
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
			main m = restartWithPoints();
			waitForDownloads();
			String[] each = {"Alpha.jpg", "Bravo.jpg", "Charlie.jpg"};
			assertArrayEquals(each, files("gsv"));
			assertArrayEquals(each, files("gsm"));
			// After 4 s of main-thread time, the street view's download timer must have switched
			// itself off.
			idle(4000);
			assertFalse(m._streetview._downloadtimer.getEnabled());
			fix(45.0, -93.0);
			int shown = ((BitmapDrawable) m._bigstreetimage.getObject().getDrawable()).getBitmap().getPixel(5, 5);
			// The pixel read from the bitmap carries full alpha, so it is compared with the
			// server's colour ORed with 0xFF000000.
			assertEquals(0xFF000000 | MapPictureServer.STREET_VIEW_COLOUR, shown);
			shown = ((BitmapDrawable) m._bigstaticimage.getObject().getDrawable()).getBitmap().getPixel(5, 5);
			assertEquals(0xFF000000 | MapPictureServer.STATIC_MAP_COLOUR, shown);
		} finally {
			server.close();
		}
	}

	@Test
	public void withoutTheServerEveryJobEndsAndTheAppGoesOn() throws Exception {
		main m = restartWithPoints();
		waitForDownloads();
		assertEquals(0, files("gsv").length + files("gsm").length);
		// The database count is taken after the start-up downloads have ended, so any connection
		// the refresh leaves open shows as a difference.
		int open = openDatabases();
		fix(45.0, -93.0);
		assertEquals(3, NearestBonusTest.rows(m._bonusscrollview).size());
		waitForDownloads();
		assertEquals("each refresh closes the databases it opens", open, openDatabases());
	}
}
