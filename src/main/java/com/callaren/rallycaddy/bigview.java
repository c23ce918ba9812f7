/*
 * Shows one cached picture of the selected place full screen, wrapped in the usual activity
 * plumbing. onCreate builds the process-wide BA once, then polls every 5 ms through WaitForLayout
 * until the root layout has a width. Only then does afterFirstLayout build the activity BA and
 * raise globals, activity_create and activity_resume, in that order. The static mostCurrent is how
 * the static event subs reach this instance's views; onPause clears it and onResume sets it again.
 * The picture's folder and file name come from main's static fields, read at create time.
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
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class bigview extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause; every posted runnable checks it, so a
	 * stale instance raises no events.
	 */
	public static bigview mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	ArrayList<B4AMenuItem> menuItems;
	/**
	 * An instance that paused without finishing; the next non-first onCreate finishes it, so only
	 * one copy stays alive.
	 */
	public static WeakReference<Activity> previousOne;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the first create in the process builds the process BA and loads the subs; later
		// instances reuse them.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.callaren.rallycaddy", "com.callaren.rallycaddy.bigview");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity previous = previousOne.get();
			if (previous != null && previous != this)
				previous.finish();
		}
		// Must be requested before setContentView, or Android throws.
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
			if (afterFirstLayout || mostCurrent == null)
				return;
			// A width of 0 means the layout has not been measured yet, so the check is posted
			// again.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
		// A newer instance may have become current while the runnable waited; the stale one then
		// does nothing.
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.callaren.rallycaddy", "com.callaren.rallycaddy.bigview");
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		Msgbox.isDismissing = false;
		// globals must run before activity_create, since _globals creates the _bigimage wrapper
		// that activity_create initializes; without it _bigimage would be null.
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (bigview) Create, isFirst = " + isFirst + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have started another screen or finished this one, so resume is
		// raised only if this instance is still current.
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
		return bigview.class;
	}
	@Override
	public void onPause() {
		super.onPause();
		// Paused before the first layout was handled: no create event was raised, so no pause
		// event is raised either.
		if (_activity == null)
			return;
		Msgbox.dismiss(true);
		processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
		processBA.setActivityPaused(true);
		mostCurrent = null;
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
		// A null activityBA means afterFirstLayout has not run yet, and it raises activity_resume
		// itself.
		if (activityBA != null) {
			final bigview resumed = this;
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
			// Runs main's process globals by reflection; any failure, such as a missing method, is
			// rethrown unchecked.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
public ImageViewWrapper _bigimage = null;
/**
 * Shows the picture of main._selectedname large: type 0 is the street view (gsv), 1 the satellite
 * map (gsm), and the placeholder stands where none is cached.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
String _folder;
if (main._bigviewtype==0) { 
_folder = main._appdirpath+"/gsv";
 }else {
_folder = main._appdirpath+"/gsm";
 };
// The same file name is looked up in whichever folder the type picked.
String _filename = main._thumbhelper._thumbfilename(main._selectedname);
mostCurrent._bigimage.Initialize(mostCurrent.activityBA,"");
mostCurrent._bigimage.setGravity(Gravity.CENTER);
if (File.Exists(_folder,_filename)) { 
mostCurrent._bigimage.setBitmap(Common.LoadBitmap(_folder,_filename).getObject());
 }else {
mostCurrent._bigimage.setBitmap(Common.LoadBitmap(File.getDirAssets(),"caddyshack.png").getObject());
 };
// The view fills 100% of the width and height, and the CENTER gravity keeps the bitmap centred
// within it.
mostCurrent._activity.AddView(mostCurrent._bigimage.getObject(),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
return "";
}
public static String  _globals() throws Exception{
mostCurrent._bigimage = new ImageViewWrapper();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
