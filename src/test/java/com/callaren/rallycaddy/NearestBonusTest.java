/*
 * Tests the bonus and route lists, the detail pane, the fix filter in gpsclass, and the distance
 * and compass formatting in thumbclass. List contents are read back through rows, which joins the
 * three text cells of each row. Expected rows are built with the same thumbclass formatters over
 * android Location distances and bearings, so only the order and the bonus picked are in question.
 * The lists refresh only after a fix from RallyTest.fix.
 */
package com.callaren.rallycaddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.LocationWrapper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class NearestBonusTest extends RallyTest {
	/** Each row of a list: name, distance, direction. */
	static List<String> rows(anywheresoftware.b4a.objects.ScrollViewWrapper list) {
		// The list panel holds three views per row, name then distance then direction, so the loop
		// steps by 3. A child count that is not a multiple of 3 would index past the end.
		ViewGroup panel = list.getPanel().getObject();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < panel.getChildCount(); i += 3)
			rows.add(((TextView) panel.getChildAt(i)).getText() + " " + ((TextView) panel.getChildAt(i + 1)).getText() + " "
					+ ((TextView) panel.getChildAt(i + 2)).getText());
		return rows;
	}

	/**
	 * Builds the row text the list should show for a bonus at lat, lon as seen from the location
	 * from. It uses the same distance and bearing formatters the app uses.
	 */
	static String row(thumbclass t, String name, Location from, double lat, double lon) throws Exception {
		Location to = new Location("");
		to.setLatitude(lat);
		to.setLongitude(lon);
		return name + " " + t._formatdistance(from.distanceTo(to)) + " " + t._bearingtocompass(from.bearingTo(to));
	}

	@Test
	public void bonusListFollowsTheFixNearestFirst() throws Exception {
		main m = mainWithPoints();
		thumbclass t = main._thumbhelper;
		Location at = new Location("");
		at.setLatitude(45.0);
		at.setLongitude(-93.0);
		assertEquals(List.of(row(t, "Alpha", at, 45.0, -93.0), row(t, "Bravo", at, 45.01, -93.0), row(t, "Charlie", at, 45.02, -93.01)),
				rows(m._bonusscrollview));
		// At zero distance the bearing is 0°, which falls in the N sector, so the nearest row
		// reads "Alpha 0 yds N".
		assertEquals("Alpha 0 yds N", rows(m._bonusscrollview).get(0));

		// A fix just north-west of Charlie reverses the order, since Charlie is now closest and
		// Alpha farthest.
		fix(45.021, -93.011);
		at.setLatitude(45.021);
		at.setLongitude(-93.011);
		assertEquals(List.of(row(t, "Charlie", at, 45.02, -93.01), row(t, "Bravo", at, 45.01, -93.0), row(t, "Alpha", at, 45.0, -93.0)),
				rows(m._bonusscrollview));
	}

	@Test
	public void tappedBonusShowsItsDetailAndPictureThenTheBigView() throws Exception {
		main m = mainWithPoints();
		assertEquals("Alpha", m._namelabel.getText());
		// A picture only for Bravo is put in the gsv folder, so the street image can only come
		// from the bonus tapped.
		File gsv = new File(appDir(), "gsv/Bravo.jpg");
		Files.copy(new File("src/main/assets/gmaps.png").toPath(), gsv.toPath());

		// Child 3 is the first cell of the second row, Bravo's name, because each row takes three
		// children.
		m._bonusscrollview.getPanel().getObject().getChildAt(3).performClick();
		assertEquals("Bravo", m._namelabel.getText());
		assertEquals("20", m._pointslabel.getText());
		assertEquals("Water tower", m._descriptionlabel.getText());
		assertEquals(64, ((BitmapDrawable) m._bigstreetimage.getObject().getDrawable()).getBitmap().getWidth());
		assertEquals(96, ((BitmapDrawable) m._bigstaticimage.getObject().getDrawable()).getBitmap().getWidth());

		m._bigstreetimage.getObject().performClick();
		bigview b = start(bigview.class, started(m, "bigview"));
		ImageView shown = b._bigimage.getObject();
		// The big view shows the same street picture, with the same width as in the detail pane.
		assertEquals(64, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void routeTabListsTheRouteInOrderAndNavigatesToTheBonusItShows() throws Exception {
		main m = mainWithPoints();
		// Tab 1 is the route tab. The route list follows the Position column of tblRouteDetail
		// (Charlie 1, Alpha 2, Bravo 3), not distance, even though the fix sits on Alpha.
		m._tabhost.setCurrentTab(1);
		fix(45.0, -93.0);
		List<String> route = rows(m._routescrollview);
		assertEquals(3, route.size());
		assertTrue(route.toString(), route.get(0).startsWith("Charlie ") && route.get(1).startsWith("Alpha ") && route.get(2).startsWith("Bravo "));

		anywheresoftware.b4a.objects.streams.File.WriteString(main._appdirpath, "NavTool.txt", "1");
		// Tapping the first route cell and taking another fix leaves Alpha in the name label, and
		// that label now sits inside the route panel. The alternate navigate icon follows the
		// saved tool.
		m._routescrollview.getPanel().getObject().getChildAt(0).performClick();
		fix(45.0, -93.0);
		assertEquals("Alpha", m._namelabel.getText());
		assertTrue(m._namelabel.getObject().getParent() == m._routepanel.getObject());
		assertTrue(showsIcon(m, m._navigateimagealt, "waze.jpg"));
		m._navigateimagealt.getObject().performClick();
		assertEquals("waze://?ll=45.0,-93.0", viewed(m).getDataString());
	}

	@Test
	public void checkWithoutANumberKeepsTheSearchScaleAndListsAgain() throws Exception {
		main m = mainWithPoints();
		// Re-initialising the distance input leaves it with no number, so the check keeps the
		// scale it had, 0.1, and lists all three bonuses again.
		m._distanceinput.Initialize(m.activityBA, "");
		main._btnchk_click();
		assertEquals(0.1, main._searchscale, 0);
		assertEquals(3, rows(m._bonusscrollview).size());
	}

	@Test
	public void pauseStopsLocationUpdatesAndResumeRestartsThem() {
		ActivityController<main> c = start(main.class);
		// Exactly one location listener exists while main runs. Pause removes it and stops the GPS
		// timer, and resume registers one again after a short run of the main thread.
		assertEquals(1, shadowOf(locationManager()).getLocationUpdateListeners().size());
		c.pause();
		assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
		assertFalse(main._gpstimer.getEnabled());
		c.resume();
		idle(10);
		assertEquals(1, shadowOf(locationManager()).getLocationUpdateListeners().size());
	}

	@Test
	public void fixFilterTakesOnlyTimedLocationsWithAccuracy() throws Exception {
		gpsclass g = new gpsclass();
		// gpsclass is tested on its own, given a BA built on the test application.
		g._initialize(new BA(RuntimeEnvironment.getApplication(), null, null, "com.callaren.rallycaddy", "test"));
		Location l = new Location("gps");
		l.setLatitude(45.5);
		l.setLongitude(-93.5);
		l.setTime(1000);
		// Each of the first five locations breaks one rule and must leave the class without a fix:
		// no accuracy, time 0, a time far ahead, latitude 91 and longitude 181. Only the last,
		// with accuracy 10, time 1000 and coordinates in range, is taken.
		g._gps_locationchanged(wrap(l));
		assertFalse("no accuracy", g._hasfix);
		l.setAccuracy(10);
		l.setTime(0);
		g._gps_locationchanged(wrap(l));
		assertFalse("time 0", g._hasfix);
		l.setTime(2147483000000L);
		g._gps_locationchanged(wrap(l));
		assertFalse("time too late", g._hasfix);
		l.setLatitude(91);
		l.setTime(1000);
		g._gps_locationchanged(wrap(l));
		assertFalse("latitude past the pole", g._hasfix);
		l.setLatitude(45.5);
		l.setLongitude(181);
		g._gps_locationchanged(wrap(l));
		assertFalse("longitude past 180", g._hasfix);
		l.setLongitude(-93.5);
		g._gps_locationchanged(wrap(l));
		assertTrue(g._hasfix);
		assertEquals(45.5, g._latitude, 0);
		assertEquals(-93.5, g._longitude, 0);
		// The fix time is kept as text, here the location time "1000".
		assertEquals("1000", g._fixtime);
	}

	/**
	 * Wraps an android Location in the B4A LocationWrapper the class expects.
	 */
	static LocationWrapper wrap(Location l) {
		LocationWrapper w = new LocationWrapper();
		w.setObject(l);
		return w;
	}

	@Test
	public void compassSectorsAndDistanceFormat() throws Exception {
		thumbclass t = new thumbclass();
		// The pairs mark the sector edges: 22.9° is still N and 23° is NE, and likewise at 68°,
		// 113° and 158°. Negative bearings mirror this, so -23° is NW and -158° is S.
		double[] degrees = {0, 22.9, 23, 67.9, 68, 112.9, 113, 157.9, 158, 180, -22.9, -23, -68, -113, -157.9, -158};
		String[] sectors = {"N", "N", "NE", "NE", "E", "E", "SE", "SE", "S", "S", "N", "NW", "W", "SW", "SW", "S"};
		for (int i = 0; i < degrees.length; i++)
			assertEquals("bearing " + degrees[i], sectors[i], t._bearingtocompass(degrees[i]));
		assertEquals("0 yds", t._formatdistance(0));
		// 900 m is 984 yards (900 / 0.9144 = 984.25). 1000 m is 0.62 miles, shown as ".6mi"
		// without a leading zero, and exactly one mile shows as "1mi" with no decimal.
		assertEquals("984 yds", t._formatdistance(900));
		assertEquals(".6mi", t._formatdistance(1000));
		assertEquals("1mi", t._formatdistance(1609.344));
	}
}
