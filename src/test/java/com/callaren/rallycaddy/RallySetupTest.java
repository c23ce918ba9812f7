/*
 * Drives the Rally Setup screen with files dropped into the app folder. It covers GPX and CSV
 * import, symbol assignment, the saved rally data that rallyinfo reads, and CSV and GPX export
 * with the share intent each export starts. setupWith starts main first so the databases exist,
 * then opens the rallysetup intent main sent. Tapping a file name imports it. Results are read
 * back from tblPoints, tblRoutes and tblRouteDetail.
 */
package com.callaren.rallycaddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class RallySetupTest extends RallyTest {
	/**
	 * The %s slot sits between the Charlie and Alpha route points, so a test can insert an extra
	 * route point there. String.format with "" gives the plain file.
	 */
	static final String GPX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<gpx version=\"1.1\" creator=\"test\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n"
			+ "<wpt lat=\"45.0\" lon=\"-93.0\"><name>Alpha</name><sym>Flag</sym></wpt>\n"
			+ "<wpt lat=\"45.01\" lon=\"-93.0\"><name>Bravo</name></wpt>\n"
			+ "<wpt lat=\"45.02\" lon=\"-93.01\"><name>Charlie</name></wpt>\n"
			+ "<rte><name>Loop</name>\n<rtept lat=\"45.02\" lon=\"-93.01\"><name>Charlie</name></rtept>\n%s"
			+ "<rtept lat=\"45.0\" lon=\"-93.0\"><name>Alpha</name></rtept>\n</rte>\n</gpx>\n";

	/** main with the file in the RallyCaddy folder, and the Rally Setup screen that it opens. */
	static rallysetup setupWith(String fileName, String content) throws Exception {
		main m = start(main.class).get();
		Files.write(new File(appDir(), fileName).toPath(), content.getBytes(StandardCharsets.UTF_8));
		return start(rallysetup.class, started(m, "rallysetup"));
	}

	static String points() {
		// Rows are joined in id order so the import order is checked too.
		return main._pointsdb.ExecQuerySingleResult("select group_concat(Name || ':' || Lat || ':' || Lon || ':' || Points, ' ') from (select * from tblPoints order by id)");
	}

	@Test
	public void gpxImportStoresEachWaypointOnceAndTheRoute() throws Exception {
		rallysetup r = setupWith("rally.gpx", String.format(GPX, ""));
		tap(r.getWindow().getDecorView(), "rally.gpx");
		// GPX waypoints have no points value, so the Points column ends empty. Its value is not
		// NULL, since the concatenation would then drop the row.
		assertEquals("Alpha:45.0:-93.0: Bravo:45.01:-93.0: Charlie:45.02:-93.01:", points());
		assertEquals("1:Loop", main._pointsdb.ExecQuerySingleResult("select id || ':' || Name from tblRoutes"));
		// The route keeps the GPX order: Charlie (id 3) at position 1, then Alpha (id 1) at
		// position 2.
		assertEquals("1:3:1 1:1:2", main._pointsdb.ExecQuerySingleResult(
				"select group_concat(Routeid || ':' || Pointid || ':' || Position, ' ') from tblRouteDetail"));
	}

	@Test
	public void routeWaypointMissingShowsNotFoundAndTheImportGoesOn() throws Exception {
		// The route now lists Delta between Charlie and Alpha, and there is no waypoint called
		// Delta.
		rallysetup r = setupWith("rally.gpx", String.format(GPX, "<rtept lat=\"1\" lon=\"1\"><name>Delta</name></rtept>\n"));
		tap(r.getWindow().getDecorView(), "rally.gpx");
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Waypoint Delta not found", shadowOf(shown).getMessage().toString());
		assertEquals("3", main._pointsdb.ExecQuerySingleResult("select count(*) from tblPoints"));
		// The missing waypoint still takes position 2, so Alpha moves to position 3, and no row is
		// written for Delta.
		assertEquals("1:3:1 1:1:3", main._pointsdb.ExecQuerySingleResult(
				"select group_concat(Routeid || ':' || Pointid || ':' || Position, ' ') from tblRouteDetail"));
	}

	@Test
	public void csvImportStoresEveryRowAndMainListsThem() throws Exception {
		rallysetup r = setupWith("bonuses.csv", "Name,Lat,Lon,Points,Description\nGas,45.0,-93.0,5,Pumps\n"
				+ "Diner,45.01,-93.0,7,Pie\nBridge,45.02,-93.0,9,Covered\n");
		tap(r.getWindow().getDecorView(), "bonuses.csv");
		assertEquals("Gas:45.0:-93.0:5 Diner:45.01:-93.0:7 Bridge:45.02:-93.0:9", points());
		main m = main.mostCurrent;
		fix(45.02, -93.0);
		// A fix at Bridge's spot puts Bridge first in the bonus list, showing that main reads the
		// imported rows.
		assertTrue(NearestBonusTest.rows(m._bonusscrollview).toString(), NearestBonusTest.rows(m._bonusscrollview).get(0).startsWith("Bridge "));
		assertEquals(3, NearestBonusTest.rows(m._bonusscrollview).size());
	}

	@Test
	public void importRulesCleanNamesKeepQuotesAndDropRowsWithoutPosition() throws Exception {
		rallysetup r = setupWith("odd.csv", "Name,Lat,Lon,Points,Description\n\"Pin's/Flag\",45.0,-93.0,5,It's here\n"
				+ "NoSpot,,-93.0,7,Lost\n");
		tap(r.getWindow().getDecorView(), "odd.csv");
		// The apostrophe and slash are dropped from the name but kept in the description. The row
		// with no latitude is left out, so only one row remains.
		assertEquals("PinsFlag:It's here", main._pointsdb.ExecQuerySingleResult("select group_concat(Name || ':' || Description) from tblPoints"));
	}

	@Test
	public void assignSymbolsTakesPointsFromNamesAndRanksThem() throws Exception {
		rallysetup r = setupWith("ranked.csv", "Name,Lat,Lon,Points,Description\nA-50,45,-93,0,a\nB-10,45,-93,0,b\n"
				+ "C-40,45,-93,0,c\nD-20,45,-93,0,d\nE-30,45,-93,0,e\n");
		tap(r.getWindow().getDecorView(), "ranked.csv");
		tap(r.getWindow().getDecorView(), "Assign Symbols");
		// Points come from the number after the dash in each name. Symbols follow the rank from 50
		// down to 10: Pin, Red for the top one, then Flag in Red, Green and Blue, then Triangle,
		// Blue for the lowest.
		assertEquals("A-50:50:Pin, Red C-40:40:Flag, Red E-30:30:Flag, Green D-20:20:Flag, Blue B-10:10:Triangle, Blue",
				main._pointsdb.ExecQuerySingleResult("select group_concat(Name || ':' || Points || ':' || Symbol, ' ') from (select * from tblPoints order by Points desc)"));
	}

	@Test
	public void rallyDataSavedIsWhatRallyinfoReads() throws Exception {
		// An empty text file gives the screen something to list without importing any bonuses.
		rallysetup r = setupWith("none.txt", "");
		r._rallynumberinput.setText("42");
		r._emailtoinput.setText("scores@rally.example");
		r._subjectorderinput.setText("1");
		tap(r.getWindow().getDecorView(), "Save");
		rallyinfo info = new rallyinfo();
		info._initialize(rallysetup.processBA);
		// The open-database count is taken before the lookups, so each lookup must close what it
		// opens. With no bonuses loaded, the nearest rally point is null.
		int open = openDatabases();
		assertEquals("42", info._getrallynumber());
		assertEquals("scores@rally.example", info._getemailto());
		assertEquals(null, info._getnearestrallypoint());
		assertEquals("each lookup closes its database", open, openDatabases());
		assertEquals("1", main._pointsdb.ExecQuerySingleResult("select EMSubject from tblRallyData"));
	}

	@Test
	public void csvExportQuotesCommasQuotesAndLineBreaksSoTheFileReadsBack() throws Exception {
		// The single row holds a comma inside quotes, doubled quotes and a line break inside a
		// quoted field. The export must write it back byte for byte.
		String csv = "Name,Lat,Lon,Points,Description\n\"Gas, North\",45.0,-93.0,5,\"Pumps \"\"24h\"\"\nand pie\"\n";
		rallysetup r = setupWith("in.csv", csv);
		tap(r.getWindow().getDecorView(), "in.csv");
		tap(r.getWindow().getDecorView(), "Export CSV");
		assertEquals(csv, new String(Files.readAllBytes(new File(appDir(), "RallyCaddy.csv").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void exportWritesCsvAndGpxWithEveryPointAndSharesThem() throws Exception {
		rallysetup r = setupWith("rally.gpx", String.format(GPX, ""));
		tap(r.getWindow().getDecorView(), "rally.gpx");
		tap(r.getWindow().getDecorView(), "Export CSV");
		String csv = new String(Files.readAllBytes(new File(appDir(), "RallyCaddy.csv").toPath()), StandardCharsets.UTF_8);
		// Empty Points and Description columns are written as empty fields, so each line ends with
		// two commas.
		assertEquals("Name,Lat,Lon,Points,Description\nAlpha,45.0,-93.0,,\nBravo,45.01,-93.0,,\nCharlie,45.02,-93.01,,\n", csv);
		Intent share = shadowOf(r).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.parse("file://" + new File(appDir(), "RallyCaddy.csv")), share.getParcelableExtra(Intent.EXTRA_STREAM));

		tap(r.getWindow().getDecorView(), "Export GPX");
		String gpx = new String(Files.readAllBytes(new File(appDir(), "RallyCaddy.gpx").toPath()), StandardCharsets.UTF_8);
		for (String name : new String[] {"Alpha", "Bravo", "Charlie"})
			assertTrue(gpx, gpx.contains("<name>" + name + "</name>"));
		// Name checks alone would pass on a cut-off file, so the closing tag is checked too.
		assertTrue(gpx, gpx.trim().endsWith("</gpx>"));
		share = shadowOf(r).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.parse("file://" + new File(appDir(), "RallyCaddy.gpx")), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
