/*
 * Lets the user pick a navigation app from three tapped rows and saves the choice to a file for
 * main to read. The lifecycle matches bigview: a 5 ms layout poll, then globals, activity_create
 * and activity_resume, run on the current instance only. activity_create builds one icon and one
 * label per row, both with the event name Tool and the row number as tag, so a tap on either
 * reaches _tool_click. That handler writes the tag to NavTool.txt and finishes the screen.
 */
package com.callaren.rallycaddy;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class navtool extends Activity implements B4AActivity{
	public static navtool mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time flag and cleared right after the first create;
	 * it never becomes true again in the process.
	 */
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	ArrayList<B4AMenuItem> menuItems;
	public static WeakReference<Activity> previousOne;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.callaren.rallycaddy", "com.callaren.rallycaddy.navtool");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity previous = previousOne.get();
			if (previous != null && previous != this)
				previous.finish();
		}
		getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
		mostCurrent = this;
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		BA.handler.postDelayed(new WaitForLayout(), 5);
	}
	private static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			// Stops the poll once the layout was handled, or when no instance is current because
			// it paused first.
			if (afterFirstLayout || mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the root's layout params to its measured size before any view is added.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.callaren.rallycaddy", "com.callaren.rallycaddy.navtool");
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		Msgbox.isDismissing = false;
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (navtool) Create, isFirst = " + isFirst + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared even if this instance is no longer current, so any later create gets false.
		isFirst = false;
		if (this != mostCurrent)
			return;
		processBA.setActivityPaused(false);
		processBA.raiseEvent(null, "activity_resume");
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	public static Class<?> getObject() {
		return navtool.class;
	}
	@Override
	public void onPause() {
		super.onPause();
		if (_activity == null)
			return;
		Msgbox.dismiss(true);
		processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
		processBA.setActivityPaused(true);
		mostCurrent = null;
		// Only an instance that is not finishing is kept, to be finished by the next create.
		if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
		Msgbox.isDismissing = false;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		previousOne = null;
	}
	@Override
	public void onResume() {
		super.onResume();
		mostCurrent = this;
		Msgbox.isDismissing = false;
		if (activityBA != null) {
			final navtool resumed = this;
			BA.handler.post(new Runnable() {
				public void run() {
					if (mostCurrent == null || mostCurrent != resumed)
						return;
					processBA.setActivityPaused(false);
					processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
				}
			});
		}
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	public static void initializeProcessGlobals() {
		try {
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
/**
 * One row per navigation tool, numbered as main._selectnavtoolicon and main._navigate_click read
 * them from NavTool.txt.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
// Names and icons are matched by index; the loop runs over _names, so _icons must be at least as
// long.
String[] _names = new String[]{"Google Maps","Waze","CoPilot"};
String[] _icons = new String[]{"gmaps.png","waze.jpg","copilot.png"};
// Row height is 60 dip in device pixels; row i starts at i*60 dip, so the third row (i = 2) starts
// at 120 dip.
int _rowheight = Common.DipToCurrent(60);
for (int _i = 0; _i <= _names.length-1; _i++) {
ImageViewWrapper _icon = new ImageViewWrapper();
_icon.Initialize(mostCurrent.activityBA,"Tool");
// The tag is the row number as text, e.g. "2" for CoPilot; _tool_click saves exactly this string.
_icon.setTag(BA.NumberToString(_i));
_icon.setGravity(Gravity.CENTER);
_icon.setBitmap(Common.LoadBitmap(File.getDirAssets(),_icons[_i]).getObject());
mostCurrent._activity.AddView(_icon.getObject(),Common.DipToCurrent(5),_i*_rowheight,Common.DipToCurrent(50),_rowheight);
LabelWrapper _label = new LabelWrapper();
_label.Initialize(mostCurrent.activityBA,"Tool");
_label.setTag(BA.NumberToString(_i));
_label.setText(_names[_i]);
_label.setTextSize(24.0F);
_label.setGravity(Gravity.CENTER_VERTICAL);
// The label starts at 65 dip, past the 5 dip margin and the 50 dip icon, and is 70 dip narrower
// than the screen, so 5 dip remain on the right.
mostCurrent._activity.AddView(_label.getObject(),Common.DipToCurrent(65),_i*_rowheight,Common.PerXToCurrent(100.0F,mostCurrent.activityBA)-Common.DipToCurrent(70),_rowheight);
 }
return "";
}
/**
 * Saves the chosen tool's number to NavTool.txt and closes the screen.
 */
public static String  _tool_click() throws Exception{
// Sender is whichever icon or label was tapped; both views in a row carry the same tag.
String _tool = BA.ObjectToString(((android.view.View)(Common.Sender(mostCurrent.activityBA))).getTag());
// WriteString replaces the file's content, so only the latest choice is kept.
File.WriteString(main._appdirpath,"NavTool.txt",_tool);
mostCurrent._activity.Finish();
return "";
}
public static String  _globals() throws Exception{
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
