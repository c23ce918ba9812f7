/*
 * Covers the navigation tool choice end to end. The navtool screen writes the picked tool's index
 * to NavTool.txt and finishes. Main then reads that file both when it loads the navigate icon and
 * when navigate is clicked, and builds a VIEW intent for the bonus on show.
 */
package com.callaren.rallycaddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import anywheresoftware.b4a.objects.streams.File;

public class NavigateTest extends RallyTest {
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickedToolIsSavedAndTheNavigateIconFollowsIt() throws Exception {
		main m = mainWithPoints();
		m._tabhost.setCurrentTab(3);
		tap(m.getWindow().getDecorView(), "Navigation Tool");
		// The intent main sent for navtool is taken from the started queue and used to start that
		// screen.
		navtool n = start(navtool.class, started(m, "navtool"));
		assertTrue(texts(n.getWindow().getDecorView()).containsAll(java.util.List.of("Google Maps", "Waze", "CoPilot")));
		// The second listed tool is stored as index "1", and picking it closes navtool.
		tap(n.getWindow().getDecorView(), "Waze");
		assertEquals("1", File.ReadString(main._appdirpath, "NavTool.txt"));
		assertTrue(n.isFinishing());

		m._tabhost.setCurrentTab(0);
		// A new fix on the Bonus tab makes main load the navigate icon again, now for the saved
		// tool.
		fix(45.0, -93.0);
		assertTrue(showsIcon(m, m._navigateimage, "waze.jpg"));
	}

	@Test
	public void navigateStartsTheChosenToolsViewIntentForTheShownBonus() throws Exception {
		main m = mainWithPoints();
		// The file is written just before each click, so navigate reads the tool at click time
		// rather than keeping it from start. Alpha at 45.0, -93.0 is the bonus on show.
		File.WriteString(main._appdirpath, "NavTool.txt", "1");
		m._navigateimage.getObject().performClick();
		assertEquals("waze://?ll=45.0,-93.0", viewed(m).getDataString());

		File.WriteString(main._appdirpath, "NavTool.txt", "0");
		m._navigateimage.getObject().performClick();
		// Tool "0" builds a navigation URI with the same latitude and longitude.
		Intent go = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, go.getAction());
		assertEquals("google.navigation:ll=45.0,-93.0", go.getDataString());
	}
}
