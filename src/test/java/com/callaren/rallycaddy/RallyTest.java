/*
 * Holds the shared setup and helpers for every test in this package. Before each test, resetApp
 * clears the static state of the app's activities, sends HTTP through a proxy port nobody listens
 * on, and grants the app's permissions. The helpers then start activities, run the main thread for
 * set spans of time, feed GPS fixes, find and tap views by their text, and read started intents.
 * Most tests call start or mainWithPoints first and fix after any change that should refresh the
 * lists.
 */
package com.callaren.rallycaddy;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ImageViewWrapper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Starts the app as the phone would; the app's statics are reset first, since Robolectric keeps them. */
@RunWith(RobolectricTestRunner.class)
public abstract class RallyTest {
	@Before
	public void resetApp() throws Exception {
		// These activity classes keep their first-start flags and current instance in static
		// fields that outlive each test, so each one is reset to make every test take the
		// first-start path.
		for (Class<?> c : new Class<?>[] {main.class, camera2.class, rallysetup.class, navtool.class, bigview.class}) {
			set(c, "isFirst", true);
			set(c, "afterFirstLayout", false);
			set(c, "mostCurrent", null);
			set(c, "previousOne", null);
		}
		set(main.class, "processGlobalsRun", false);
		// Msgbox.shown is emptied for the same reason, since it is also static.
		anywheresoftware.b4a.Msgbox.shown.clear();
		// picture downloads go to a closed port on this machine and fail; no test reaches the map server
		System.setProperty("http.proxyHost", "127.0.0.1");
		// The socket binds a free port and is closed as the try block ends, so nothing listens on
		// the port written to the property.
		try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		Application app = RuntimeEnvironment.getApplication();
		// Location and camera are granted up front, so the app's permission checks pass without a
		// prompt.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
	}

	static void set(Class<?> c, String field, Object value) throws Exception {
		java.lang.reflect.Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	static File appDir() {
		// The app folder under external storage, where the tests read and drop files.
		return new File(android.os.Environment.getExternalStorageDirectory(), "RallyCaddy");
	}

	/** Runs the main thread for ms milliseconds of clock time. */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static <T extends Activity> ActivityController<T> start(Class<T> activity) {
		// setup runs the activity through create, start and resume. The short idle lets messages
		// posted during start-up run before the test goes on.
		ActivityController<T> c = Robolectric.buildActivity(activity).setup();
		idle(50);
		return c;
	}

	/** Starts the activity that the app asked for with this intent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Class<T> activity, android.content.Intent intent) {
		// Used with an intent taken from started, so the activity gets the extras the app put in
		// it.
		T a = Robolectric.buildActivity(activity, intent).setup().get();
		idle(50);
		return a;
	}

	/** Three bonuses a mile or so apart, and a route: Charlie, Alpha, Bravo. */
	static void loadPoints() {
		// Latitudes and longitudes are inserted as text. Route 1 lists Charlie (3) at position 1,
		// Alpha (1) at 2 and Bravo (2) at 3.
		main._pointsdb.ExecNonQuery("insert into tblPoints values (1,'Alpha','45.0','-93.0','Puzzle Cache',10,'First stop',0)");
		main._pointsdb.ExecNonQuery("insert into tblPoints values (2,'Bravo','45.01','-93.0','Puzzle Cache',20,'Water tower',0)");
		main._pointsdb.ExecNonQuery("insert into tblPoints values (3,'Charlie','45.02','-93.01','Puzzle Cache',30,'Old mill',0)");
		main._pointsdb.ExecNonQuery("insert into tblRoutes values (1,'Loop')");
		main._pointsdb.ExecNonQuery("insert into tblRouteDetail values (1,3,1),(1,1,2),(1,2,3)");
	}

	static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** A GPS fix here, then the clock runs 5.5 s, so that the next fix is taken and the list timer ticks. */
	static void fix(double lat, double lon) {
		// The fix carries an accuracy and the current wall time, which the gpsclass filter
		// requires. It also carries an elapsed-realtime stamp from the same clock as the looper.
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setAccuracy(5);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		shadowOf(locationManager()).simulateLocation(l);
		idle(5500);
	}

	/** Starts main with the three bonuses loaded and a fix at Alpha. */
	static main mainWithPoints() {
		main m = start(main.class).get();
		loadPoints();
		fix(45.0, -93.0);
		return m;
	}

	/** Taps the first shown view under root whose text, trimmed, is text. */
	static void tap(View root, String text) {
		// A TextView matches only when it is shown and its trimmed text equals text. The first
		// match is clicked, followed by a short idle so its handler runs.
		if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().trim().equals(text)) {
			root.performClick();
			idle(10);
			return;
		}
		// Descends into the first child whose shown texts include text. If none does, or root is a
		// view without children, no view matched and the search fails.
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				if (texts(((ViewGroup) root).getChildAt(i)).stream().anyMatch(t -> t.trim().equals(text))) {
					tap(((ViewGroup) root).getChildAt(i), text);
					return;
				}
		throw new AssertionError("nothing shows " + text);
	}

	/** The activity that the app started last, or fails. */
	static android.content.Intent started(Activity from, String className) {
		// Matches on the end of the component class name, so only the short activity name is
		// passed.
		return started(from, i -> i.getComponent() != null && i.getComponent().getClassName().endsWith("." + className), className);
	}

	/** The VIEW intent (a navigation) that the app started last, or fails. */
	static android.content.Intent viewed(Activity from) {
		return started(from, i -> android.content.Intent.ACTION_VIEW.equals(i.getAction()), "VIEW");
	}

	private static android.content.Intent started(Activity from, Predicate<android.content.Intent> which, String what) {
		// Consumes started intents until one passes the test. The intents passed over are consumed
		// too and can't be read again.
		for (android.content.Intent i; (i = shadowOf(from).getNextStartedActivity()) != null;)
			if (which.test(i))
				return i;
		throw new AssertionError(what + " was not started");
	}

	/** Whether the view shows the asset as main loads a navigate icon, sampled to 7% of the width. */
	static boolean showsIcon(main m, ImageViewWrapper view, String asset) throws java.io.IOException {
		// Loads the asset as main does for the icon, at 7% of the screen width on both sides, and
		// compares it pixel by pixel with the bitmap the view shows.
		int size = Common.PerXToCurrent(7.0F, m.activityBA);
		return ((BitmapDrawable) view.getObject().getDrawable()).getBitmap()
				.sameAs(Common.LoadBitmapSample(anywheresoftware.b4a.objects.streams.File.getDirAssets(), asset, size, size).getObject());
	}

	/** How many SQLite databases the app holds open now. */
	static int openDatabases() throws Exception {
		// getActiveDatabases is hidden, so it is reached through reflection. Tests compare this
		// count before and after an action to show that no connection was left open.
		java.lang.reflect.Method active = android.database.sqlite.SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
		active.setAccessible(true);
		return ((List<?>) active.invoke(null)).size();
	}

	/** The texts of the shown TextViews under v, in view order. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		// Depth first, and only views that are shown, so texts on tabs that are not current are
		// left out.
		if (v instanceof TextView && v.isShown())
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}
}
