/*
 * Checks two paths in main: the grab check, which marks and records only locations close to the
 * current fix, and a designer script, which rescales a view's position, size and text size. Both
 * tests start main through RallyTest and put their own data straight into the databases or views
 * before calling the code under test.
 */
package com.callaren.rallycaddy;

import static org.junit.Assert.assertEquals;

import android.util.TypedValue;

import org.junit.Test;

import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import com.callaren.rallycaddy.designerscripts.LS_settingscamera;

import java.util.LinkedHashMap;

public class GrabAndLayoutTest extends RallyTest {
	@Test
	public void grabCheckMarksOnlyLocationsWithin200mAndRecordsThem() throws Exception {
		main m = start(main.class).get();
		// The near row lies 0.0005° of latitude north of the fix, about 56 m away. The far row
		// lies 0.005° north, about 556 m away, and the third row is a whole degree away.
		main._thumbhelper._database.ExecNonQuery("insert into Locs values (1, 45.0005, -93.0, 0, 'near'), (2, 45.005, -93.0, 0, 'far'), (3, 46.0, -93.0, 0, 'away')");
		fix(45.0, -93.0);
		// Calling the check a second time at the same fix shows that a location already marked is
		// not recorded again: Grabs keeps one row and the total stays at 1.
		main._grabpointscheck();
		main._grabpointscheck();
		assertEquals("1:1 2:0 3:0", main._thumbhelper._database.ExecQuerySingleResult("select group_concat(FieldID || ':' || Grab, ' ') from Locs"));
		// The grab row carries the GUID column of the near location and the fix time held by the
		// GPS tracker, so a grab is tied to the fix that caused it.
		assertEquals("near:" + m._gpstracker._fixtime, main._thumbhelper._resultsdatabase.ExecQuerySingleResult("select group_concat(GUID || ':' || UTCTime) from Grabs"));
		assertEquals("Total Points: 1", m._totalpointslabel.getText());
	}

	@Test
	public void designerScriptScalesEachViewByTheRate() throws Exception {
		main m = start(main.class).get();
		PanelWrapper panel = new PanelWrapper();
		panel.Initialize(m.activityBA, "");
		LabelWrapper label = new LabelWrapper();
		label.Initialize(m.activityBA, "");
		panel.AddView(label.getObject(), 10, 20, 100, 50);
		label.getObject().setTextSize(TypedValue.COMPLEX_UNIT_PX, 10);
		LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views = new LinkedHashMap<>();
		views.put("label1", new LayoutBuilder.ViewWrapperAndAnchor(label));
		// The script is run with a device scale of 2 on a 320 by 470 layout, so its result depends
		// on both values.
		BALayout.setDeviceScale(2);
		LS_settingscamera.LS_general(views, 320, 470, 2);
		BALayout.LayoutParams lp = (BALayout.LayoutParams) label.getObject().getLayoutParams();
		// Every value grows by a factor of 1.3: left 10 becomes 13, top 20 becomes 26, width 100
		// becomes 130 and height 50 becomes 65. The 10 px text becomes 13 px by the same factor.
		assertEquals("13 26 130 65", lp.left + " " + lp.top + " " + lp.width + " " + lp.height);
		assertEquals(13, label.getObject().getTextSize(), 0.01);
	}
}
