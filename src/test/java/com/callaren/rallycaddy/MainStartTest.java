/*
 * Starts main on an empty install and checks what the first start leaves behind. It looks at the
 * four tabs and the Settings tab's buttons, the jump to Rally Setup because no bonuses are loaded
 * yet, and the files and tables the app creates in its folder. It ends with the empty Grabs table.
 */
package com.callaren.rallycaddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class MainStartTest extends RallyTest {
	@Test
	public void startShowsTabsCreatesFilesAndOpensRallySetupWithoutPoints() throws Exception {
		main m = start(main.class).get();
		List<String> shown = texts(m.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(List.of("Bonus", "Route", "Camera", "Settings")));
		// Tab index 3 is Settings; its buttons are only collected once that tab is current,
		// because texts skips views that are not shown.
		m._tabhost.setCurrentTab(3);
		shown = texts(m.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(List.of("Rally Setup", "Navigation Tool")));

		// With no bonuses in tblPoints, the first activity main starts is rallysetup.
		Intent next = shadowOf(m).getNextStartedActivity();
		assertEquals(rallysetup.class.getName(), next.getComponent().getClassName());

		File dir = appDir();
		// The navigation tool file is created holding "0", the tool that navigate uses by default.
		assertEquals("0", new String(Files.readAllBytes(new File(dir, "NavTool.txt").toPath())));
		assertTrue(new File(dir, main._sortdbfile).exists());
		assertEquals("1", main._sortdb.ExecQuerySingleResult("select count(*) from sqlite_master where name='tblSort'"));
		// Counts the four point tables in sqlite_master, so a missing table shows up as a count
		// below 4.
		assertEquals("4", main._pointsdb.ExecQuerySingleResult(
				"select count(*) from sqlite_master where name in ('tblPoints','tblRallyData','tblRoutes','tblRouteDetail')"));
		assertTrue(new File(dir, "ThumbDB2013Demo.db").exists());
		assertEquals("0", main._thumbhelper._resultsdatabase.ExecQuerySingleResult("select count(*) from Grabs"));
	}
}
