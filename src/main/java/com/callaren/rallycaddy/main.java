/*
 * Runs the main screen of a rally points app on the B4A runtime. The Activity lifecycle callbacks
 * are forwarded into processBA as named events (activity_create, activity_resume, activity_pause,
 * key and menu events), which arrive at the static underscore methods further down. On create it
 * prepares a storage folder and databases, builds a tab host with Bonus, Route, Camera and
 * Settings pages, and starts a 5-second timer. Each timer tick that has a GPS fix recomputes the
 * distance from the user to every stored point into a sort table, then redraws either the
 * nearest-first list or the route list. Static fields hold process-wide state that outlives the
 * activity, while _globals recreates the view wrappers for each instance, which are reached
 * through mostCurrent.
 */
package com.callaren.rallycaddy;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.TabHostWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.samples.httputils2.httputils2service;
import anywheresoftware.b4a.sql.SQL;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	/**
	 * The instance currently in the foreground. onCreate and onResume set it, and onPause clears
	 * it, so every static handler below that reads mostCurrent needs a live, resumed screen.
	 */
	public static main mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a measured layout. While it is false, no BA for the
	 * activity exists yet.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process. It is passed to that
	 * event as the first-time flag and then cleared for good.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals, so every module's process globals are set up once per
     * process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * A weak link to an instance that was paused but not finishing. A later onCreate uses it to
     * finish that stale instance without keeping it alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Filled in lazily on the first key press and then cached. null means the handler lookup has
     * not run yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
/**
 * Static fields from here to _pendingdownloads live for the whole process, so a recreated activity
 * sees their old values, such as _currenttab or the open databases.
 */
public static thumbclass _thumbhelper = null;
public static Timer _gpstimer = null;
public static Phone.PhoneWakeState _wakestate = null;
public static int _highlightcolor = 0;
public static int _accentcolor = 0;
public static int _listlimit = 0;
public static String _appdirpath = "";
public static String _appfoldername = "";
public static SQL _sortdb = null;
public static String _sortdbfile = "";
public static SQL _pointsdb = null;
public static String _pointsdbfile = "";
public static String _selectedname = "";
/**
 * 0 or 1, set by the two big-image click handlers just before the BigView screen is started.
 */
public static int _bigviewtype = 0;
public static int _pointcounter = 0;
/**
 * 0 when the Bonus tab's big view was built last, 1 when the Route tab's was. _navigate_click uses
 * it to choose which navigate image's tag holds the point name.
 */
public static int _viewmode = 0;
public static double _searchscale = 0;
public static double _rowheight = 0;
/**
 * The last tab that was not the camera tab, following the tab host indexes: Bonus 0, Route 1,
 * Settings 3. Only 0 makes a refresh redraw the Bonus list; any other value redraws the route
 * list.
 */
public static int _currenttab = 0;
public static int _pendingdownloads = 0;
/**
 * Instance fields from here on are view and helper wrappers that _globals replaces with fresh
 * objects for each new activity instance.
 */
public Common __c = null;
public ListViewWrapper _sparelistview = null;
public ListViewWrapper _sparelistviewb = null;
public ScrollViewWrapper _bonusscrollview = null;
public ScrollViewWrapper _routescrollview = null;
public LabelWrapper _totalpointslabel = null;
public gpsclass _gpstracker = null;
public EditTextWrapper _distanceinput = null;
public ButtonWrapper _sparebuttona = null;
public ButtonWrapper _sparebuttonb = null;
public ImageViewWrapper _spareimageview = null;
public ScrollViewWrapper _menuscrollview = null;
public LocationWrapper _userlocation = null;
public LocationWrapper _pointlocation = null;
public TabHostWrapper _tabhost = null;
public PanelWrapper _bonuspanel = null;
public PanelWrapper _settingspanel = null;
public PanelWrapper _mappanel = null;
public PanelWrapper _camerapanel = null;
public PanelWrapper _routepanel = null;
public PanelWrapper _pagepanel = null;
public EditTextWrapper _spareedita = null;
public EditTextWrapper _maplabel = null;
public EditTextWrapper _cameralabel = null;
public SpinnerWrapper _spinemail = null;
public EditTextWrapper _txtsmtp = null;
public EditTextWrapper _txtport = null;
public CompoundButtonWrapper.CheckBoxWrapper _chkssl = null;
public ButtonWrapper _sparebuttonc = null;
public ListViewWrapper _sparelistviewc = null;
public PanelWrapper _footerpanel = null;
public LabelWrapper _namecaptionlabel = null;
public LabelWrapper _namelabel = null;
public LabelWrapper _pointscaptionlabel = null;
public LabelWrapper _pointslabel = null;
public LabelWrapper _descriptionlabel = null;
public googlestreetview _streetview = null;
public ImageViewWrapper _bigstreetimage = null;
public ImageViewWrapper _bigstaticimage = null;
public ImageViewWrapper _starimage = null;
public ImageViewWrapper _navigateimage = null;
public ImageViewWrapper _bigstreetimagealt = null;
public ImageViewWrapper _bigstaticimagealt = null;
public ImageViewWrapper _starimagealt = null;
public ImageViewWrapper _navigateimagealt = null;
public httputils2service _httputils2service = null;
public s _s = null;
public settingscamera _settingscamera = null;
public settings _settings = null;
public camera2 _camera2 = null;
public rallysetup _rallysetup = null;
public bigview _bigview = null;
public navtool _navtool = null;

/**
 * Reports whether any of the seven activity modules listed here currently has a foreground
 * instance, by OR-ing their mostCurrent fields. Each module clears its field in onPause.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main.mostCurrent != null);
vis = vis | (settingscamera.mostCurrent != null);
vis = vis | (settings.mostCurrent != null);
vis = vis | (camera2.mostCurrent != null);
vis = vis | (rallysetup.mostCurrent != null);
vis = vis | (navtool.mostCurrent != null);
vis = vis | (bigview.mostCurrent != null);
return vis;}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The first creation in a process builds the process BA from the application context, so
        // it is not tied to this instance and survives recreation. It also records the display
        // density for scaling.
        if (isFirst) {
		    processBA = new BA(this.getApplicationContext(), null, null, "com.callaren.rallycaddy", "com.callaren.rallycaddy.main");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			// On a later creation, a previous instance that is still alive and is not this one is
			// finished, so only one main screen stays active.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
		// requestFeature has to come before setContentView, which is why the no-title request sits
		// ahead of the layout setup.
		if (!includeTitle) {
        	getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        mostCurrent = this;
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The BA for the activity needs a measured layout, so its creation is deferred to a
        // runnable that polls every 5 ms until the root layout has a width.
        WaitForLayout wl = new WaitForLayout();
        BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls the measured size of the root layout and, once it is non-zero, freezes the layout
	 * params to that size and triggers afterFirstLayout exactly once. It stops quietly if the work
	 * is already done or if no instance is in the foreground.
	 */
	private static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// poll until the layout has been measured
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copying the measured height and width into the layout params pins the root size.
			// Later percentage-based placement then works against fixed dimensions.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Finishes creation once the layout is measured. It builds the BA for the activity, runs the
	 * globals, raises activity_create, and then raises the first activity_resume itself, because
	 * onResume skips that event while activityBA is still null.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.callaren.rallycaddy", "com.callaren.rallycaddy.main");
        // Shared as a weak reference so the process BA can reach the current activity's BA without
        // keeping a finished activity in memory.
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Resets the view id counter so that views created for this instance start numbering again
        // from zero.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.callaren.rallycaddy.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before the activity globals and before activity_create, since
        // the create handler uses the timer, wake state, databases and helper objects set up by
        // _process_globals.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can run long and may start other screens. If this instance stopped being
		// the current one meanwhile, the resume event is not raised from here.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On Honeycomb and later, the options menu is built early. Invalidating it makes the menu
        // get rebuilt from the items added during activity_create. Reflection is used for the
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is only enabled when an activity_actionbarhomeclick
            // handler exists. It is reached through reflection, and any failure is printed and
            // ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
			// A hook that returns true takes over menu creation completely, and the collected
			// items are then skipped.
			if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
				return true;
		// Returning false when no items were added tells Android not to show a menu.
		if (menuItems == null)
			return false;
		for (B4AMenuItem item : menuItems) {
			MenuItem mi = menu.add(item.title);
			if (item.drawable != null)
				mi.setIcon(item.drawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
                    // Items marked addToBar ask to appear in the action bar when there is room.
                    // This uses reflection on API 11 and later.
                    if (item.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lowercased with the BA locale, so an item named "Save" raises
			// save_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}
    /**
     * Raises the item's event with "_click" appended and passes the menu item's title as the
     * sender, so one handler can tell the items apart by title. It always consumes the click.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
    	private final String eventName; 
    	public B4AMenuItemsClickListener(String eventName) {
    		this.eventName = eventName;
    	}
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
    }
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button arrives here with the platform home id instead of through a
        // menu item listener.
        if (item.getItemId() == android.R.id.home) {
        	processBA.raiseEvent(null, "activity_actionbarhomeclick");
        	return true;
        }
        else
            return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // Only raised when the handler exists, which avoids building an event for every focus
       // change.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
    public static Class<?> getObject() {
		return main.class;
	}
	/**
	 * Runs the activity_keypress handler either right away or later from the handler queue. kc
	 * carries the key code for the delayed path.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null result (no value returned) or true counts as consumed. A false result on the
			// back key finishes the activity here, because onKeyDown already returned true and the
			// default back behaviour will not run.
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            // A false result for any key other than back returns false, and onKeyDown then passes
            // that key to the default handling.
            return false;
		}
		
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
		// Without an activity_keypress handler, every key goes straight to the default behaviour.
		if (onKeySubExist) {
			// On API 18 and later, the back key is answered as consumed at once and the handler is
			// run afterwards from the queue. Whether the activity closes then depends on the
			// handler's result inside runDirectly.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule as key down: a null or true result consumes the key, and false falls
			// through to the default handling.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Storing the new intent makes later getIntent calls return it rather than the one that
		// first launched the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause that arrives before the first layout finished has no activity wrapper, so no
        // pause event is raised.
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // The handler receives isFinishing as UserClosed, so it can tell a real close from a
        // temporary pause.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Clearing mostCurrent makes the static handlers and pending ResumeMessage runnables treat
        // this screen as gone.
        mostCurrent = null;
		// Only a pause that is not finishing is remembered, so a later onCreate can finish this
		// leftover instance.
		if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
	@Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // The very first resume is raised from afterFirstLayout. Later resumes go through a posted
        // message, so the event runs after onResume has returned.
        if (activityBA != null) { //will be null until the first layout has been done
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume from the handler queue, but only if the activity it was posted for is
     * still the current one. A pause or replacement in between cancels it without raising
     * anything.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// The result goes to the process BA first, which delivers it to whoever started the
		// activity for a result. The hook then only receives the request and result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the "globals" event, which leads to _globals and rebuilds the view wrappers for
		// the instance in mostCurrent.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * The create handler. It prepares the storage folder and databases, builds the tab pages, places
 * the list scroll views, and starts GPS polling. The databases are checked before _createtabpanels
 * because building the Bonus page already queries the sort table.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
_appfoldername = "RallyCaddy";
_appdirpath = File.getDirRootExternal()+"/"+_appfoldername;
File.MakeDir(File.getDirRootExternal(),_appfoldername);
// A missing NavTool.txt is created holding "0", which is the choice that the navigation and icon
// switches below treat as their first case.
if (!File.Exists(_appdirpath,"NavTool.txt")) { 
File.WriteString(_appdirpath,"NavTool.txt",BA.NumberToString(0));
 };
// The street view helper is set up once. Setting it up also resets the remembered tab to Bonus, so
// a first start always refreshes the Bonus list.
if (!mostCurrent._streetview.IsInitialized()) { 
mostCurrent._streetview._initialize(processBA);
_currenttab = 0;
 };
_validatedatabase();
Common.Log("activitycreate");
// Keeps the device awake while the main screen is open. The flag is true here and false in the
// resume handler, and the pause handler releases the lock.
_wakestate.KeepAlive(processBA,true);
if (!_thumbhelper.IsInitialized()) { 
_thumbhelper._initialize(processBA);
 };
// The scroll views are created with a zero-height inner panel, and the list builders size that
// panel later. The IsInitialized guards keep a second create event from creating them again.
if (!mostCurrent._bonusscrollview.IsInitialized()) { 
mostCurrent._bonusscrollview.Initialize(mostCurrent.activityBA,0);
 };
if (!mostCurrent._routescrollview.IsInitialized()) { 
mostCurrent._routescrollview.Initialize(mostCurrent.activityBA,0);
 };
if (!mostCurrent._totalpointslabel.IsInitialized()) { 
mostCurrent._totalpointslabel.Initialize(mostCurrent.activityBA,"");
 };
_createtabpanels();
mostCurrent._streetview._refreshimagecache(1);
_displaythumbs();
// Replaces the 0.0 set by _globals. _btnchk_click can later overwrite it with a number typed by
// the user.
_searchscale = 0.1;
// Both lists take the lower part of their tab: full width, starting at 55% of the screen height
// and 45% tall. The upper part is left for the big images and labels of the selected point.
mostCurrent._bonuspanel.AddView(mostCurrent._bonusscrollview.getObject(),0,Common.PerYToCurrent(55.0F,mostCurrent.activityBA),Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(45.0F,mostCurrent.activityBA));
mostCurrent._routepanel.AddView(mostCurrent._routescrollview.getObject(),0,Common.PerYToCurrent(55.0F,mostCurrent.activityBA),Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(45.0F,mostCurrent.activityBA));
if (!mostCurrent._gpstracker.IsInitialized()) { 
mostCurrent._gpstracker._initialize(processBA);
 };
if (!_gpstimer.IsInitialized()) { 
// The event prefix TimerChk routes each tick to _timerchk_tick, every 5000 ms while the timer is
// enabled.
_gpstimer.Initialize(processBA,"TimerChk",5000L);
 };
_gpstimer.setEnabled(true);
return "";
}
/**
 * Pausing releases the wake lock and stops both the timer and the GPS, so no ticks or fixes arrive
 * while the screen is hidden.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
Common.Log("activitypause");
_wakestate.ReleaseKeepAlive();
_gpstimer.setEnabled(false);
mostCurrent._gpstracker._stopgps();
return "";
}
public static String  _activity_resume() throws Exception{
Common.Log("activityresume");
_wakestate.KeepAlive(processBA,false);
_gpstimer.setEnabled(true);
// A tracker that was never set up is set up here. Otherwise only GPS updates are restarted,
// undoing the stop done by the pause handler.
if (!mostCurrent._gpstracker.IsInitialized()) { 
mostCurrent._gpstracker._initialize(processBA);
 }else {
mostCurrent._gpstracker._startgps();
 };
return "";
}
public static String  _bigstaticview_click() throws Exception{
// Records which big image was tapped, 1 here and 0 in the street image handler, before the BigView
// screen is opened.
_bigviewtype = 1;
Common.StartActivity(mostCurrent.activityBA,"BigView");
return "";
}
public static String  _bigstreetview_click() throws Exception{
_bigviewtype = 0;
Common.StartActivity(mostCurrent.activityBA,"BigView");
return "";
}
public static String  _btnchk_click() throws Exception{
// a field without a number keeps the search scale
if (Common.IsNumber(mostCurrent._distanceinput.getText().trim())) { 
_searchscale = Double.parseDouble(mostCurrent._distanceinput.getText().trim());};
_findclosestpoints(1.0);
return "";
}
public static String  _btnupdategps_click() throws Exception{
// Stops the timer around the GPS restart so no tick runs in between, then turns it back on.
_gpstimer.setEnabled(false);
mostCurrent._gpstracker._stopgps();
mostCurrent._gpstracker._startgps();
_gpstimer.setEnabled(true);
return "";
}
/**
 * Shared by both detail views, so the same label objects are set up once, with the event name used
 * only the first time. A later call with _bold false does not reset a bold typeface set earlier.
 */
public static String  _buildlabel(LabelWrapper _label,String _eventname,boolean _bold) throws Exception{
if (!_label.IsInitialized()) { 
_label.Initialize(mostCurrent.activityBA,_eventname);};
if (_bold) { 
_label.setTypeface(TypefaceWrapper.DEFAULT_BOLD);};
_label.setTextSize(18.0F);
return "";
}
/**
 * Recomputes distance and compass direction from the tracker's current position to every row of
 * tblPoints into tblSort, then redraws the list for the remembered tab and the grabbed total. Any
 * failure opens the rally setup screen.
 */
public static String  _findclosestpoints(double _multiplier) throws Exception{
SQL.CursorWrapper _cursor = new SQL.CursorWrapper();
// The location wrapper is built from the tracker's numbers on first use and updated in place
// afterwards.
if (!mostCurrent._userlocation.IsInitialized()) { 
mostCurrent._userlocation.Initialize2(BA.NumberToString(mostCurrent._gpstracker._latitude),BA.NumberToString(mostCurrent._gpstracker._longitude));
 }else {
mostCurrent._userlocation.setLatitude(mostCurrent._gpstracker._latitude);
mostCurrent._userlocation.setLongitude(mostCurrent._gpstracker._longitude);
 };
// tblSort is emptied first, so after this call it holds only the distances from the current
// position.
_sortdb.ExecNonQuery("delete from tblSort");
try {
if (!_pointsdb.IsInitialized()) { 
_pointsdb.Initialize(_appdirpath,_pointsdbfile,false);};
_cursor.setObject(_pointsdb.ExecQuery("SELECT * FROM tblPoints "));
Common.Log("RowCount="+BA.NumberToString(_cursor.getRowCount()));
Common.Log("Multiplier="+BA.NumberToString(_multiplier));
// too few points found: widen the search and try again
if ((_cursor.getRowCount()<2) && (_multiplier<10)) { 
// The cursor and the database are closed before the retry, and the recursive call opens the
// database again through the same lazy check.
_cursor.Close();
_pointsdb.Close();
_findclosestpoints(_multiplier+1);
}else {
int _j_max = _cursor.getRowCount()-1;
for (int _j = 0; _j <= _j_max; _j++) {
// Rows are read from the last to the first. The order does not matter here, because the list views
// sort tblSort themselves.
_cursor.setPosition(_cursor.getRowCount()-(_j+1));
if (!mostCurrent._pointlocation.IsInitialized()) { 
mostCurrent._pointlocation.Initialize2(BA.NumberToString(_cursor.GetDouble("Lat")),BA.NumberToString(_cursor.GetDouble("Lon")));
 }else {
mostCurrent._pointlocation.setLatitude(_cursor.GetDouble("Lat"));
mostCurrent._pointlocation.setLongitude(_cursor.GetDouble("Lon"));
 };
// Each row stores the escaped name, a formatted distance string, a compass direction string, and
// the raw distance in metres as a number. Only that numeric column is suitable for ordering by
// nearness.
_sortdb.ExecNonQuery("Insert into tblSort VALUES ('"+_thumbhelper._escapesql(_cursor.GetString("Name"))+"','"+_thumbhelper._formatdistance(mostCurrent._userlocation.DistanceTo(mostCurrent._pointlocation.getObject()))+"','"+_thumbhelper._bearingtocompass(mostCurrent._userlocation.BearingTo(mostCurrent._pointlocation.getObject()))+"',"+BA.NumberToString(mostCurrent._userlocation.DistanceTo(mostCurrent._pointlocation.getObject()))+")");
 }
_cursor.Close();
mostCurrent._streetview._refreshimagecache(1);
// Tab 0 redraws the nearest-first Bonus list, and any other remembered tab redraws the route list.
if (_currenttab==0) { 
_buildsortedpoints(mostCurrent._bonusscrollview);
 }else {
_buildroutepoints(mostCurrent._routescrollview);
 };
_displaythumbs();
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.StartActivity(mostCurrent.activityBA,"RallySetup");
 };
return "";
}
public static String  _displaythumbs() throws Exception{
// The total is the number of rows in the Grabs table of the results database, counted by GrabID,
// and is shown as text.
String _total = _thumbhelper._resultsdatabase.ExecQuerySingleResult("Select count(GrabID) from Grabs");
mostCurrent._totalpointslabel.setText("Total Points: "+_total);
return "";
}
/**
 * Marks as grabbed every not-yet-grabbed point within 200 metres of the current position, and
 * records each one in the Grabs table with a running id and the fix time.
 */
public static String  _grabpointscheck() throws Exception{
if (!mostCurrent._userlocation.IsInitialized()) { 
mostCurrent._userlocation.Initialize2(BA.NumberToString(mostCurrent._gpstracker._latitude),BA.NumberToString(mostCurrent._gpstracker._longitude));
 }else {
mostCurrent._userlocation.setLatitude(mostCurrent._gpstracker._latitude);
mostCurrent._userlocation.setLongitude(mostCurrent._gpstracker._longitude);
 };
SQL.CursorWrapper _cursorthumb = new SQL.CursorWrapper();
// A box of plus or minus 0.01 degrees around the fix first narrows the candidate rows. At latitude
// 45.00 that means 44.99 to 45.01, about 1.1 km each way north-south, before the exact distance
// test.
double _latplus = mostCurrent._gpstracker._latitude+0.01;
double _latminus = mostCurrent._gpstracker._latitude-0.01;
double _lonplus = mostCurrent._gpstracker._longitude+0.01;
double _lonminus = mostCurrent._gpstracker._longitude-0.01;
String _query = "SELECT * FROM Locs where (Lat < "+BA.NumberToString(_latplus)+" and Lat > "+BA.NumberToString(_latminus)+") and (Lon < "+BA.NumberToString(_lonplus)+" and Lon > "+BA.NumberToString(_lonminus)+") and Grab = 0";
_cursorthumb.setObject(_thumbhelper._database.ExecQuery(_query));
int _grabid;
try {
// The next id continues from the highest GrabID stored. If reading or parsing that maximum fails,
// numbering starts from 0, so the first id written is 1.
_grabid = (int)(Double.parseDouble(_thumbhelper._resultsdatabase.ExecQuerySingleResult("Select Max(GrabID) FROM Grabs")));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_grabid = 0;
 };
int _limit = _cursorthumb.getRowCount()-1;
for (int _i = 0; _i <= _limit; _i++) {
// The id counter goes up for every candidate row in the box, grabbed or not, so the ids written
// can skip numbers.
_grabid++;
_cursorthumb.setPosition(_cursorthumb.getRowCount()-(_i+1));
if (!mostCurrent._pointlocation.IsInitialized()) { 
mostCurrent._pointlocation.Initialize2(BA.NumberToString(_cursorthumb.GetDouble("Lat")),BA.NumberToString(_cursorthumb.GetDouble("Lon")));
 }else {
mostCurrent._pointlocation.setLatitude(_cursorthumb.GetDouble("Lat"));
mostCurrent._pointlocation.setLongitude(_cursorthumb.GetDouble("Lon"));
 };
// points within 200 m count as grabbed
if (mostCurrent._userlocation.DistanceTo(mostCurrent._pointlocation.getObject())<200.0F) { 
_thumbhelper._database.ExecNonQuery("Update Locs set Grab = 1 where FieldID = "+BA.NumberToString(_cursorthumb.GetInt("FieldID")));
_thumbhelper._resultsdatabase.ExecNonQuery("Insert into Grabs(Grabid, GUID, UTCTime, GrabDistance, Received) VALUES('"+BA.NumberToString(_grabid)+"','"+_cursorthumb.GetString("GUID")+"','"+mostCurrent._gpstracker._fixtime+"','"+BA.NumberToString(0)+"','"+BA.NumberToString(0)+"')");
 };
 }
_cursorthumb.Close();
_displaythumbs();
return "";
}
/**
 * Fills the menu scroll view with four 50dip rows whose labels route taps to the RallySetup,
 * NavTool, GPSSettings and ImportData handlers. The panel ends up exactly four rows tall.
 */
public static String  _buildsettingsmenu() throws Exception{
if (!mostCurrent._menuscrollview.IsInitialized()) { 
mostCurrent._menuscrollview.Initialize(mostCurrent.activityBA,Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
 };
try {
// Existing menu rows are cleared before rebuilding. Any exception raised while clearing is
// recorded and does not stop the rebuild.
for (int _i = mostCurrent._menuscrollview.getPanel().getNumberOfViews()-1; _i >= 0; _i--) {
mostCurrent._menuscrollview.getPanel().RemoveAllViews();
mostCurrent._menuscrollview.getPanel().RemoveViewAt(_i);
 }
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
mostCurrent._menuscrollview.getPanel().setHeight(0);
// Rows are 50dip. On a density-2 screen that is 100 px, so the labels sit at 0, 100, 200 and 300
// px and the panel is 400 px tall.
_rowheight = Common.DipToCurrent(50);
PanelWrapper _panel = mostCurrent._menuscrollview.getPanel();
LabelWrapper _setuplabel = new LabelWrapper();
_setuplabel.Initialize(mostCurrent.activityBA,"RallySetup");
_setuplabel.setText("Rally Setup");
_setuplabel.setTextSize(24.0F);
_setuplabel.setGravity(Gravity.CENTER_VERTICAL);
_panel.AddView(_setuplabel.getObject(),Common.PerXToCurrent(5.0F,mostCurrent.activityBA),(int) (_rowheight*0.0),Common.DipToCurrent(350),(int) (_rowheight));
LabelWrapper _navtoollabel = new LabelWrapper();
_navtoollabel.Initialize(mostCurrent.activityBA,"NavTool");
_navtoollabel.setText("Navigation Tool");
_navtoollabel.setTextSize(24.0F);
_navtoollabel.setGravity(Gravity.CENTER_VERTICAL);
_panel.AddView(_navtoollabel.getObject(),Common.PerXToCurrent(5.0F,mostCurrent.activityBA),(int) (_rowheight*1.0),Common.DipToCurrent(350),(int) (_rowheight));
LabelWrapper _gpssettingslabel = new LabelWrapper();
_gpssettingslabel.Initialize(mostCurrent.activityBA,"GPSSettings");
_gpssettingslabel.setTextSize(24.0F);
_gpssettingslabel.setGravity(Gravity.CENTER_VERTICAL);
_panel.AddView(_gpssettingslabel.getObject(),Common.PerXToCurrent(5.0F,mostCurrent.activityBA),(int) (_rowheight*2.0),Common.DipToCurrent(350),(int) (_rowheight));
LabelWrapper _importlabel = new LabelWrapper();
_importlabel.Initialize(mostCurrent.activityBA,"ImportData");
_importlabel.setTextSize(24.0F);
_importlabel.setGravity(Gravity.CENTER_VERTICAL);
_panel.AddView(_importlabel.getObject(),Common.PerXToCurrent(5.0F,mostCurrent.activityBA),(int) (_rowheight*3.0),Common.DipToCurrent(350),(int) (_rowheight));
_panel.setHeight((int) (4.0*_rowheight));
return "";
}
public static String  _emailsetup_click() throws Exception{
return "";
}
/**
 * Runs the process globals of each module once per process, starting with the HTTP service. Any
 * checked exception is rethrown unchecked, because onCreate cannot throw it.
 */
public static void initializeProcessGlobals() {
    if (!processGlobalsRun) {
        processGlobalsRun = true;
        try {
            httputils2service._process_globals();
            _process_globals();
            s._process_globals();
            settingscamera._process_globals();
            settings._process_globals();
            camera2._process_globals();
            rallysetup._process_globals();
            bigview._process_globals();
            navtool._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
/**
 * Called through the globals event for each new activity instance. It replaces every view wrapper
 * with an uninitialised one, which is why the builders check IsInitialized before setting views
 * up.
 */
public static String  _globals() throws Exception{
mostCurrent._sparelistview = new ListViewWrapper();
mostCurrent._sparelistviewb = new ListViewWrapper();
mostCurrent._bonusscrollview = new ScrollViewWrapper();
mostCurrent._routescrollview = new ScrollViewWrapper();
mostCurrent._totalpointslabel = new LabelWrapper();
mostCurrent._gpstracker = new gpsclass();
_searchscale = 0.0;
mostCurrent._distanceinput = new EditTextWrapper();
mostCurrent._sparebuttona = new ButtonWrapper();
mostCurrent._sparebuttonb = new ButtonWrapper();
mostCurrent._spareimageview = new ImageViewWrapper();
mostCurrent._menuscrollview = new ScrollViewWrapper();
mostCurrent._userlocation = new LocationWrapper();
mostCurrent._pointlocation = new LocationWrapper();
mostCurrent._tabhost = new TabHostWrapper();
mostCurrent._bonuspanel = new PanelWrapper();
mostCurrent._settingspanel = new PanelWrapper();
mostCurrent._mappanel = new PanelWrapper();
mostCurrent._camerapanel = new PanelWrapper();
mostCurrent._routepanel = new PanelWrapper();
mostCurrent._pagepanel = new PanelWrapper();
mostCurrent._spareedita = new EditTextWrapper();
mostCurrent._maplabel = new EditTextWrapper();
mostCurrent._cameralabel = new EditTextWrapper();
mostCurrent._spinemail = new SpinnerWrapper();
mostCurrent._txtsmtp = new EditTextWrapper();
mostCurrent._txtport = new EditTextWrapper();
mostCurrent._chkssl = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._sparebuttonc = new ButtonWrapper();
mostCurrent._sparelistviewc = new ListViewWrapper();
_rowheight = 0.0;
mostCurrent._footerpanel = new PanelWrapper();
mostCurrent._namecaptionlabel = new LabelWrapper();
mostCurrent._namelabel = new LabelWrapper();
mostCurrent._pointscaptionlabel = new LabelWrapper();
mostCurrent._pointslabel = new LabelWrapper();
mostCurrent._descriptionlabel = new LabelWrapper();
mostCurrent._streetview = new googlestreetview();
mostCurrent._bigstreetimage = new ImageViewWrapper();
mostCurrent._bigstaticimage = new ImageViewWrapper();
mostCurrent._starimage = new ImageViewWrapper();
mostCurrent._navigateimage = new ImageViewWrapper();
mostCurrent._bigstreetimagealt = new ImageViewWrapper();
mostCurrent._bigstaticimagealt = new ImageViewWrapper();
mostCurrent._starimagealt = new ImageViewWrapper();
mostCurrent._navigateimagealt = new ImageViewWrapper();
_currenttab = 0;
return "";
}
/**
 * Opens an external navigation app for the point whose name is held in the tag of the navigate
 * image, using the image from the tab that was built last.
 */
public static String  _navigate_click() throws Exception{
String _selectedpoint;
if (_viewmode==0) { 
_selectedpoint = BA.ObjectToString(mostCurrent._navigateimage.getTag());
 }else {
_selectedpoint = BA.ObjectToString(mostCurrent._navigateimagealt.getTag());
 };
Common.Log("xxx"+_selectedpoint);
IntentWrapper _intent = new IntentWrapper();
String _lat = "";
String _lon = "";
SQL.CursorWrapper _cursor = new SQL.CursorWrapper();
_cursor.setObject(_pointsdb.ExecQuery2("select * from tblpoints where Name = ?",new String[]{_selectedpoint}));
int _limit = _cursor.getRowCount()-1;
// Each pass reads row 0, so lat and lon come from the first match. If no row matches the name,
// both stay empty strings.
for (int _j = 0; _j <= _limit; _j++) {
_cursor.setPosition(0);
_lat = _cursor.GetString("Lat");
_lon = _cursor.GetString("Lon");
 }
_cursor.Close();
String _navigateto;
// The digit stored in NavTool.txt chooses the URI: 0 and 1 give app-specific navigation schemes, 2
// and 3 give a plain "lat,lon" string, and any other content gives an empty URI.
switch (BA.switchObjectToInt(File.ReadString(_appdirpath,"NavTool.txt"),"0","1","2","3")) {
case 0:
_navigateto = "google.navigation:ll="+_lat+","+_lon;
 break;
case 1:
_navigateto = "waze://?ll="+_lat+","+_lon+"";
 break;
case 2:
_navigateto = ""+_lat+","+_lon;
 break;
case 3:
_navigateto = ""+_lat+","+_lon;
 break;
default:
_navigateto = "";
 break;
}
_intent.Initialize("android.intent.action.VIEW",_navigateto);
Common.StartActivity(mostCurrent.activityBA,_intent.getObject());
return "";
}
public static String  _navtool_click() throws Exception{
Common.StartActivity(mostCurrent.activityBA,"NavTool");
return "";
}
/**
 * Sets up the process-wide objects and constants once per process. This includes the helper
 * classes, the timer, the wake lock, two highlight colours, a list limit of 10, and the two
 * database handles, whose file names come from BA.__b.
 */
public static String  _process_globals() throws Exception{
_thumbhelper = new thumbclass();
_gpstimer = new Timer();
_wakestate = new Phone.PhoneWakeState();
_highlightcolor = Colors.ARGB(255,255,214,140);
_accentcolor = Colors.ARGB(255,178,194,254);
_listlimit = 10;
_appdirpath = "";
_appfoldername = "";
_sortdb = new SQL();
_sortdbfile = BA.__b(new byte[]{}, 348955);
_pointsdb = new SQL();
_pointsdbfile = BA.__b(new byte[]{}, 274736);
_selectedname = "";
_bigviewtype = 0;
_pointcounter = 0;
_viewmode = 0;
return "";
}
public static String  _rallysetup_click() throws Exception{
Common.StartActivity(mostCurrent.activityBA,"RallySetup");
return "";
}
/**
 * Turns the digit stored in NavTool.txt into the asset name of the icon drawn on the navigate
 * images. 0, 1 and 2 each have their own file, and any other content falls back to the same icon
 * as 0.
 */
public static String  _selectnavtoolicon() throws Exception{
String _iconname;
switch (BA.switchObjectToInt(File.ReadString(_appdirpath,"NavTool.txt"),"0","1","2")) {
case 0:
_iconname = "gmaps.png";
 break;
case 1:
_iconname = "waze.jpg";
 break;
case 2:
_iconname = "copilot.png";
 break;
default:
_iconname = "gmaps.png";
 break;
}
return _iconname;
}
public static String  _settings_click() throws Exception{
return "";
}
/**
 * Makes sure the databases are ready before any list is built. It opens or creates the sort
 * database, lets readfiles prepare its own database, creates tblSort if sqlite_master does not
 * list it, and opens the points database without creating it.
 */
public static String  _validatedatabase() throws Exception{
if (!_thumbhelper.IsInitialized()) { 
_thumbhelper._initialize(processBA);
 };
if (!_sortdb.IsInitialized()) { 
_sortdb.Initialize(_appdirpath,_sortdbfile,true);};
readfiles _readrallyfiles = new readfiles();
if (!_readrallyfiles.IsInitialized()) { 
_readrallyfiles._initialize(processBA);};
_readrallyfiles._initdatabase();
// readfiles only needs to run its setup here, so its database handle is closed right away.
_readrallyfiles._database.Close();
if (_sortdb.ExecQuerySingleResult("SELECT count(name) FROM sqlite_master WHERE type='table' AND name ='tblSort'").equals(BA.NumberToString(0))) { 
_sortdb.ExecNonQuery("CREATE TABLE tblSort(Name text, Distance text, Direction Text, Distanceraw Numeric)");
 };
if (!_pointsdb.IsInitialized()) { 
_pointsdb.Initialize(_appdirpath,_pointsdbfile,false);};
// no points loaded yet: send the user to the rally setup
if (_pointsdb.ExecQuerySingleResult("select count(Name) from tblPoints").equals(BA.NumberToString(0))) { 
Common.StartActivity(mostCurrent.activityBA,"RallySetup");
 };
return "";
}
/**
 * Builds all the tab pages and the tab host. The page panel covers the full screen, each page
 * panel is filled, and then four tabs are added in the order Bonus, Route, Camera, Settings, which
 * fixes the indexes used in _thchange_tabchanged.
 */
public static String  _createtabpanels() throws Exception{
if (!mostCurrent._pagepanel.IsInitialized()) { 
mostCurrent._pagepanel.Initialize(mostCurrent.activityBA,"");};
mostCurrent._activity.AddView(mostCurrent._pagepanel.getObject(),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
if (!mostCurrent._bonuspanel.IsInitialized()) { 
mostCurrent._bonuspanel.Initialize(mostCurrent.activityBA,"");};
if (!mostCurrent._settingspanel.IsInitialized()) { 
mostCurrent._settingspanel.Initialize(mostCurrent.activityBA,"");};
if (!mostCurrent._mappanel.IsInitialized()) { 
mostCurrent._mappanel.Initialize(mostCurrent.activityBA,"");};
if (!mostCurrent._camerapanel.IsInitialized()) { 
mostCurrent._camerapanel.Initialize(mostCurrent.activityBA,"");};
if (!mostCurrent._routepanel.IsInitialized()) { 
mostCurrent._routepanel.Initialize(mostCurrent.activityBA,"");};
_setupbigview("");
// _setuproutetab fills the menu scroll view, which is placed on the settings panel a few lines
// below. The route list itself is drawn later by _buildroutepoints.
_setuproutetab();
_setupmaptab();
_setupcameratab();
_setupbigviewroute("");
mostCurrent._settingspanel.AddView(mostCurrent._menuscrollview.getObject(),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
if (!mostCurrent._tabhost.IsInitialized()) { 
// The event prefix THChange sends tab switches to _thchange_tabchanged.
mostCurrent._tabhost.Initialize(mostCurrent.activityBA,"THChange");};
mostCurrent._tabhost.AddTab2("Bonus",mostCurrent._bonuspanel.getObject());
mostCurrent._tabhost.AddTab2("Route",mostCurrent._routepanel.getObject());
mostCurrent._tabhost.AddTab2("Camera",mostCurrent._camerapanel.getObject());
mostCurrent._tabhost.AddTab2("Settings",mostCurrent._settingspanel.getObject());
mostCurrent._activity.AddView(mostCurrent._tabhost.getObject(),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
return "";
}
public static String  _setupsettingstab() throws Exception{
return "";
}
public static String  _setupcameratab() throws Exception{
// Puts a single placeholder label on the camera panel, 30% of the screen width square, placed at
// 30dip and 100dip.
if (!mostCurrent._cameralabel.IsInitialized()){ 
mostCurrent._cameralabel.Initialize(mostCurrent.activityBA,"");};
mostCurrent._cameralabel.setText("Camera");
mostCurrent._camerapanel.AddView(mostCurrent._cameralabel.getObject(),Common.DipToCurrent(30),Common.DipToCurrent(100),Common.PerXToCurrent(30.0F,mostCurrent.activityBA),Common.PerXToCurrent(30.0F,mostCurrent.activityBA));
return "";
}
/**
 * The camera tab never stays selected. Choosing it jumps back to the last remembered tab and opens
 * the camera screen, and any other choice is remembered for list refreshes.
 */
public static String  _thchange_tabchanged() throws Exception{
if (mostCurrent._tabhost.getCurrentTab()==2) { //camera page
mostCurrent._tabhost.setCurrentTab(_currenttab);
Common.StartActivity(mostCurrent.activityBA,"Camera2");
 }else {
_currenttab = mostCurrent._tabhost.getCurrentTab();
 };
return "";
}
/**
 * Every 5 seconds it refreshes the point list, but only when both coordinates differ from the
 * tracker's no-fix value. Until then it only logs.
 */
public static String  _timerchk_tick() throws Exception{
if (mostCurrent._gpstracker._latitude!=mostCurrent._gpstracker._nofixvalue && mostCurrent._gpstracker._longitude!=mostCurrent._gpstracker._nofixvalue) { 
Common.Log("Lat="+BA.NumberToString(mostCurrent._gpstracker._latitude)+"  Lon="+BA.NumberToString(mostCurrent._gpstracker._longitude));
_findclosestpoints(1.0);
 }else {
Common.Log("No fix yet");
 };
return "";
}
public static String  _setupmaptab() throws Exception{
// Puts a placeholder label on the map panel with the same size and position as the camera label.
if (!mostCurrent._maplabel.IsInitialized()){ 
mostCurrent._maplabel.Initialize(mostCurrent.activityBA,"");};
mostCurrent._maplabel.setText("map");
mostCurrent._mappanel.AddView(mostCurrent._maplabel.getObject(),Common.DipToCurrent(30),Common.DipToCurrent(100),Common.PerXToCurrent(30.0F,mostCurrent.activityBA),Common.PerXToCurrent(30.0F,mostCurrent.activityBA));
return "";
}
/**
 * Builds the detail area of the Route tab for one point, or for the nearest point when the name is
 * empty. It shows two big images, a star, a navigate icon, and name, points and description
 * labels.
 */
public static String  _setupbigviewroute(String _startpoint) throws Exception{
// Marks the Route tab's images as the ones whose tag _navigate_click reads.
_viewmode = 1;
if (!mostCurrent._bigstreetimagealt.IsInitialized()){ 
// The event names BigStreetView, BigStaticView and Navigate send taps on these images to the
// matching click handlers.
mostCurrent._bigstreetimagealt.Initialize(mostCurrent.activityBA,"BigStreetView");};
mostCurrent._bigstreetimagealt.setGravity(Gravity.FILL);
if (!mostCurrent._bigstaticimagealt.IsInitialized()){ 
mostCurrent._bigstaticimagealt.Initialize(mostCurrent.activityBA,"BigStaticView");};
mostCurrent._bigstaticimagealt.setGravity(Gravity.FILL);
if (!mostCurrent._starimagealt.IsInitialized()){ 
mostCurrent._starimagealt.Initialize(mostCurrent.activityBA,"");};
mostCurrent._starimagealt.setGravity(Gravity.FILL);
mostCurrent._starimagealt.setBitmap(Common.LoadBitmapSample(File.getDirAssets(),"star.png",Common.PerXToCurrent(5.0F,mostCurrent.activityBA),Common.PerXToCurrent(5.0F,mostCurrent.activityBA)).getObject());
if (!mostCurrent._navigateimagealt.IsInitialized()){ 
mostCurrent._navigateimagealt.Initialize(mostCurrent.activityBA,"Navigate");};
mostCurrent._navigateimagealt.setGravity(Gravity.FILL);
mostCurrent._navigateimagealt.setBitmap(Common.LoadBitmapSample(File.getDirAssets(),_selectnavtoolicon(),Common.PerXToCurrent(7.0F,mostCurrent.activityBA),Common.PerXToCurrent(7.0F,mostCurrent.activityBA)).getObject());
// Views are detached before being added again below, because Android refuses to add a view that
// already has a parent. This lets the method be called over and over.
mostCurrent._bigstreetimagealt.RemoveView();
mostCurrent._bigstaticimagealt.RemoveView();
mostCurrent._starimagealt.RemoveView();
mostCurrent._navigateimagealt.RemoveView();
// An empty name means the nearest point is shown: the single row of tblSort with the lowest raw
// distance. If tblSort is empty the loop does not run, the name stays empty, and the images keep
// their previous bitmaps.
if (_startpoint.equals("")) { 
// no point given: show the closest one
SQL.CursorWrapper _cursor = new SQL.CursorWrapper();
if (!_sortdb.IsInitialized()) { 
_sortdb.Initialize(_appdirpath,_sortdbfile,true);};
_startpoint = "";
if (!_thumbhelper.IsInitialized()) { 
_thumbhelper._initialize(processBA);
 };
_cursor.setObject(_sortdb.ExecQuery("select * from tblSort order by DistanceRaw asc LIMIT 1"));
int _limit = _cursor.getRowCount()-1;
for (int _i = 0; _i <= _limit; _i++) {
_cursor.setPosition(_cursor.getRowCount()-(_i+1));
_startpoint = _cursor.GetString("Name");
mostCurrent._navigateimagealt.setTag(_startpoint);
// Thumbnails are looked up in the gsv and gsm subfolders of the app folder under the helper's file
// name. A missing file falls back to a bundled placeholder image.
if (File.Exists(_appdirpath+"/gsv",_thumbhelper._thumbfilename(_cursor.GetString("Name")))) { 
mostCurrent._bigstreetimagealt.setBitmap(Common.LoadBitmapSample(_appdirpath+"/gsv",_thumbhelper._thumbfilename(_cursor.GetString("Name")),Common.PerXToCurrent(45.0F,mostCurrent.activityBA),Common.PerYToCurrent(45.0F,mostCurrent.activityBA)).getObject());
 }else {
mostCurrent._bigstreetimagealt.setBitmap(Common.LoadBitmapSample(File.getDirAssets(),"caddyshack.png",Common.PerXToCurrent(20.0F,mostCurrent.activityBA),Common.PerYToCurrent(30.0F,mostCurrent.activityBA)).getObject());
 };
if (File.Exists(_appdirpath+"/gsm",_thumbhelper._thumbfilename(_cursor.GetString("Name")))) { 
mostCurrent._bigstaticimagealt.setBitmap(Common.LoadBitmapSample(_appdirpath+"/gsm",_thumbhelper._thumbfilename(_cursor.GetString("Name")),Common.PerXToCurrent(45.0F,mostCurrent.activityBA),Common.PerYToCurrent(45.0F,mostCurrent.activityBA)).getObject());
 }else {
mostCurrent._bigstaticimagealt.setBitmap(Common.LoadBitmapSample(File.getDirAssets(),"caddyshack.png",Common.PerXToCurrent(20.0F,mostCurrent.activityBA),Common.PerYToCurrent(30.0F,mostCurrent.activityBA)).getObject());
 };
 }
_cursor.Close();
 }else {
if (!_thumbhelper.IsInitialized()) { 
_thumbhelper._initialize(processBA);
 };
String _thumbname = _thumbhelper._thumbfilename(_startpoint);
mostCurrent._navigateimagealt.setTag(_startpoint);
if (File.Exists(_appdirpath+"/gsv",_thumbname)) { 
mostCurrent._bigstreetimagealt.setBitmap(Common.LoadBitmapSample(_appdirpath+"/gsv",_thumbname,Common.PerXToCurrent(45.0F,mostCurrent.activityBA),Common.PerYToCurrent(45.0F,mostCurrent.activityBA)).getObject());
 }else {
mostCurrent._bigstreetimagealt.setBitmap(Common.LoadBitmapSample(File.getDirAssets(),"caddyshack.png",Common.PerXToCurrent(20.0F,mostCurrent.activityBA),Common.PerYToCurrent(30.0F,mostCurrent.activityBA)).getObject());
 };
if (File.Exists(_appdirpath+"/gsm",_thumbname)) { 
mostCurrent._bigstaticimagealt.setBitmap(Common.LoadBitmapSample(_appdirpath+"/gsm",_thumbname,Common.PerXToCurrent(45.0F,mostCurrent.activityBA),Common.PerYToCurrent(45.0F,mostCurrent.activityBA)).getObject());
 }else {
mostCurrent._bigstaticimagealt.setBitmap(Common.LoadBitmapSample(File.getDirAssets(),"caddyshack.png",Common.PerXToCurrent(20.0F,mostCurrent.activityBA),Common.PerYToCurrent(30.0F,mostCurrent.activityBA)).getObject());
 };
 };
// The shown name is remembered as the selected point.
_selectedname = _startpoint;
// Both big images are squares 45% of the screen width across, at the left edge and at 50%. The
// labels start at 48% of the width, just below them. On a 1080 px wide screen, the images are 486
// px and the labels start at about 518 px.
mostCurrent._routepanel.AddView(mostCurrent._bigstreetimagealt.getObject(),Common.DipToCurrent(0),Common.DipToCurrent(0),Common.PerXToCurrent(45.0F,mostCurrent.activityBA),Common.PerXToCurrent(45.0F,mostCurrent.activityBA));
mostCurrent._routepanel.AddView(mostCurrent._bigstaticimagealt.getObject(),Common.PerXToCurrent(50.0F,mostCurrent.activityBA),Common.DipToCurrent(0),Common.PerXToCurrent(45.0F,mostCurrent.activityBA),Common.PerXToCurrent(45.0F,mostCurrent.activityBA));
mostCurrent._routepanel.AddView(mostCurrent._starimagealt.getObject(),Common.PerXToCurrent(71.0F,mostCurrent.activityBA),Common.PerXToCurrent(20.0F,mostCurrent.activityBA),Common.PerXToCurrent(5.0F,mostCurrent.activityBA),Common.PerXToCurrent(5.0F,mostCurrent.activityBA));
mostCurrent._routepanel.AddView(mostCurrent._navigateimagealt.getObject(),Common.PerXToCurrent(85.0F,mostCurrent.activityBA),Common.PerXToCurrent(48.0F,mostCurrent.activityBA),Common.PerXToCurrent(10.0F,mostCurrent.activityBA),Common.PerXToCurrent(10.0F,mostCurrent.activityBA));
// These label objects are the same ones the Bonus tab uses. Removing and adding them below moves
// them onto the Route panel, so they appear on whichever tab was built last.
_buildlabel(mostCurrent._namecaptionlabel,"",true);
_buildlabel(mostCurrent._namelabel,"",false);
_buildlabel(mostCurrent._pointscaptionlabel,"",true);
_buildlabel(mostCurrent._pointslabel,"",false);
_buildlabel(mostCurrent._descriptionlabel,"",false);
if (!_pointsdb.IsInitialized()) { 
_pointsdb.Initialize(_appdirpath,_pointsdbfile,false);};
try {
mostCurrent._namelabel.setText(_startpoint);
// Points and description are read by name with bound parameters. If a query fails, the error is
// recorded and the labels keep their earlier text.
mostCurrent._pointslabel.setText(_pointsdb.ExecQuerySingleResult2("select Points from tblpoints where Name = ?",new String[]{_startpoint}));
mostCurrent._descriptionlabel.setText(_pointsdb.ExecQuerySingleResult2("select Description from tblpoints where Name = ?",new String[]{_startpoint}));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
mostCurrent._namecaptionlabel.setText("Name:");
mostCurrent._pointscaptionlabel.setText("Points:");
mostCurrent._namecaptionlabel.RemoveView();
mostCurrent._namelabel.RemoveView();
mostCurrent._pointscaptionlabel.RemoveView();
mostCurrent._pointslabel.RemoveView();
mostCurrent._descriptionlabel.RemoveView();
mostCurrent._routepanel.AddView(mostCurrent._namecaptionlabel.getObject(),Common.DipToCurrent(0),Common.PerXToCurrent(48.0F,mostCurrent.activityBA),Common.DipToCurrent(60),Common.DipToCurrent(50));
mostCurrent._routepanel.AddView(mostCurrent._namelabel.getObject(),Common.DipToCurrent(65),Common.PerXToCurrent(48.0F,mostCurrent.activityBA),Common.PerXToCurrent(80.0F,mostCurrent.activityBA),Common.DipToCurrent(50));
mostCurrent._routepanel.AddView(mostCurrent._pointscaptionlabel.getObject(),Common.DipToCurrent(0),Common.PerXToCurrent(54.0F,mostCurrent.activityBA),Common.DipToCurrent(60),Common.DipToCurrent(50));
mostCurrent._routepanel.AddView(mostCurrent._pointslabel.getObject(),Common.DipToCurrent(65),Common.PerXToCurrent(54.0F,mostCurrent.activityBA),Common.PerXToCurrent(80.0F,mostCurrent.activityBA),Common.DipToCurrent(50));
mostCurrent._routepanel.AddView(mostCurrent._descriptionlabel.getObject(),Common.DipToCurrent(0),Common.PerXToCurrent(62.0F,mostCurrent.activityBA),Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.DipToCurrent(150));
return "";
}
public static String  _setuproutetab() throws Exception{
// Only builds the settings menu. It leaves the route panel itself alone.
_buildsettingsmenu();
return "";
}
/**
 * Redraws the route list in route order. Each row shows the point name, its current distance and
 * its direction taken from tblSort, and the detail area then shows the nearest point.
 */
public static String  _buildroutepoints(ScrollViewWrapper _scrollview) throws Exception{
if (!_scrollview.IsInitialized() && (_currenttab==0)) { 
_scrollview.Initialize(mostCurrent.activityBA,Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
 };
try {
for (int _i = _scrollview.getPanel().getNumberOfViews()-1; _i >= 0; _i--) {
_scrollview.getPanel().RemoveAllViews();
 }
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
_scrollview.getPanel().setHeight(0);
_rowheight = Common.DipToCurrent(50);
PanelWrapper _panel = _scrollview.getPanel();
double _rowsize = Common.PerYToCurrent(5.0F,mostCurrent.activityBA);
SQL.CursorWrapper _routecursor = new SQL.CursorWrapper();
// The route is read in descending position and walked from the last row back, so rows appear on
// screen in ascending route position.
_routecursor.setObject(_pointsdb.ExecQuery("SELECT P.Name FROM tblPoints AS P JOIN tblRouteDetail As D ON P.id=D.Pointid order by d.Position desc"));
SQL.CursorWrapper _cursor = new SQL.CursorWrapper();
int _limit = _routecursor.getRowCount()-1;
int _i;
for (_i = 0; _i <= _limit; _i++) {
_routecursor.setPosition(_routecursor.getRowCount()-(_i+1));
LabelWrapper _sl = new LabelWrapper();
_sl.Initialize(mostCurrent.activityBA,"SortedBonus");
_sl.setTag(_routecursor.GetString("Name"));
// Tags keep the full name for _sortedbonus_click, while the text shown drops the word Supercenter
// to save width.
_sl.setText(_routecursor.GetString("Name").replace("Supercenter",""));
_sl.setTextSize(20.0F);
_sl.setGravity(Gravity.CENTER_VERTICAL);
_panel.AddView(_sl.getObject(),0,(int) (_i*_rowsize),Common.PerXToCurrent(60.0F,mostCurrent.activityBA),(int) (_rowsize));
// Distance and direction are looked up in tblSort by name, so they reflect the latest
// _findclosestpoints run.
_cursor.setObject(_sortdb.ExecQuery2("Select * from tblSort where Name = ?",new String[]{_routecursor.GetString("Name")}));
_cursor.setPosition(0);
LabelWrapper _sld = new LabelWrapper();
_sld.Initialize(mostCurrent.activityBA,"SortedBonus");
_sld.setText(_cursor.GetString("Distance"));
_sld.setTag(_routecursor.GetString("Name"));
_sld.setTextSize(20.0F);
_sld.setGravity(Gravity.CENTER_VERTICAL);
_panel.AddView(_sld.getObject(),Common.PerXToCurrent(63.0F,mostCurrent.activityBA),(int) (_i*_rowsize),Common.PerXToCurrent(25.0F,mostCurrent.activityBA),(int) (_rowsize));
LabelWrapper _sldir = new LabelWrapper();
_sldir.Initialize(mostCurrent.activityBA,"SortedBonus");
_sldir.setTag(_routecursor.GetString("Name"));
_sldir.setText(_cursor.GetString("Direction"));
_cursor.Close();
_sldir.setTextSize(20.0F);
_sldir.setGravity(Gravity.CENTER_VERTICAL);
_panel.AddView(_sldir.getObject(),Common.PerXToCurrent(87.0F,mostCurrent.activityBA),(int) (_i*_rowsize),Common.PerXToCurrent(15.0F,mostCurrent.activityBA),(int) (_rowsize));
 }
_routecursor.Close();
// After the loop, _i equals the number of rows, and the panel gets two spare rows. For example, 3
// rows with a row size of 96 px give a height of 480 px.
_panel.setHeight((int) ((_i+2)*_rowsize));
_setupbigviewroute("");
return "";
}
/**
 * Redraws the Bonus list with the nearest point at the top. Each row holds the name at 0 to 60% of
 * the width, the distance at 63%, and the direction at 87%, and the detail area then shows the
 * nearest point.
 */
public static String  _buildsortedpoints(ScrollViewWrapper _scrollview) throws Exception{
if (!_scrollview.IsInitialized() && (_currenttab==0)) { 
_scrollview.Initialize(mostCurrent.activityBA,Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
 };
try {
for (int _i = _scrollview.getPanel().getNumberOfViews()-1; _i >= 0; _i--) {
_scrollview.getPanel().RemoveAllViews();
 }
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
_scrollview.getPanel().setHeight(0);
_rowheight = Common.DipToCurrent(50);
PanelWrapper _panel = _scrollview.getPanel();
// Each row is 5% of the screen height. On a 1920 px tall screen that is 96 px, so row i starts at
// i times 96.
double _rowsize = Common.PerYToCurrent(5.0F,mostCurrent.activityBA);
SQL.CursorWrapper _sortedcursor = new SQL.CursorWrapper();
// Sorted farthest first and read from the last row back, so the nearest point is drawn in row 0.
_sortedcursor.setObject(_sortdb.ExecQuery("Select * from tblSort order by DistanceRaw desc"));
int _limit = _sortedcursor.getRowCount()-1;
int _i;
for (_i = 0; _i <= _limit; _i++) {
_sortedcursor.setPosition(_sortedcursor.getRowCount()-(_i+1));
LabelWrapper _sl = new LabelWrapper();
_sl.Initialize(mostCurrent.activityBA,"SortedBonus");
_sl.setTag(_sortedcursor.GetString("Name"));
_sl.setText(_sortedcursor.GetString("Name").replace("Supercenter",""));
_sl.setTextSize(20.0F);
_sl.setGravity(Gravity.CENTER_VERTICAL);
_panel.AddView(_sl.getObject(),0,(int) (_i*_rowsize),Common.PerXToCurrent(60.0F,mostCurrent.activityBA),(int) (_rowsize));
LabelWrapper _sld = new LabelWrapper();
_sld.Initialize(mostCurrent.activityBA,"SortedBonus");
_sld.setText(_sortedcursor.GetString("Distance"));
_sld.setTag(_sortedcursor.GetString("Name"));
_sld.setTextSize(20.0F);
_sld.setGravity(Gravity.CENTER_VERTICAL);
_panel.AddView(_sld.getObject(),Common.PerXToCurrent(63.0F,mostCurrent.activityBA),(int) (_i*_rowsize),Common.PerXToCurrent(25.0F,mostCurrent.activityBA),(int) (_rowsize));
LabelWrapper _sldir = new LabelWrapper();
_sldir.Initialize(mostCurrent.activityBA,"SortedBonus");
_sldir.setTag(_sortedcursor.GetString("Name"));
_sldir.setText(_sortedcursor.GetString("Direction"));
_sldir.setTextSize(20.0F);
_sldir.setGravity(Gravity.CENTER_VERTICAL);
_panel.AddView(_sldir.getObject(),Common.PerXToCurrent(87.0F,mostCurrent.activityBA),(int) (_i*_rowsize),Common.PerXToCurrent(15.0F,mostCurrent.activityBA),(int) (_rowsize));
 }
_sortedcursor.Close();
// Two spare rows plus 20dip are added below the last row. For example, 4 rows at 96 px on a
// density-3 screen give 576 plus 60, which is 636 px.
_panel.setHeight((int) ((_i+2)*_rowsize+Common.DipToCurrent(20)));
_setupbigview("");
return "";
}
/**
 * Handles a tap on any of the three labels in a list row. The sender's tag gives the point name,
 * which is shown in the detail area of the remembered tab, with the timer switched off while it is
 * built.
 */
public static String  _sortedbonus_click() throws Exception{
_gpstimer.setEnabled(false);
LabelWrapper _lbl = new LabelWrapper();
_lbl.setObject((TextView)(Common.Sender(mostCurrent.activityBA)));
String _name = BA.ObjectToString(_lbl.getTag());
Common.Log(_name);
if (_currenttab==0) { 
_setupbigview(_name);
 }else {
_setupbigviewroute(_name);
 };
_gpstimer.setEnabled(true);
return "";
}
/**
 * Fills in the mail settings from the selected spinner item. Each matched entry turns SSL on and
 * sets port 465, except the third match, which sets 587. An item that matches nothing leaves the
 * fields unchanged.
 */
public static String  _spinset_itemclick(int _position,Object _value) throws Exception{
switch (BA.switchObjectToInt(mostCurrent._spinemail.getSelectedItem(),"GMAIL","","","Hotmail/Live")) {
case 0:
mostCurrent._txtsmtp.setText("");
mostCurrent._chkssl.setChecked(true);
mostCurrent._txtport.setText("465");
 break;
case 1:
mostCurrent._txtsmtp.setText("");
mostCurrent._chkssl.setChecked(true);
mostCurrent._txtport.setText("465");
 break;
case 2:
mostCurrent._txtsmtp.setText("");
mostCurrent._chkssl.setChecked(true);
mostCurrent._txtport.setText("587");
 break;
case 3:
mostCurrent._txtsmtp.setText("");
mostCurrent._chkssl.setChecked(true);
mostCurrent._txtport.setText("465");
 break;
default:
 break;
}
return "";
}
/**
 * Builds the detail area of the Bonus tab the same way _setupbigviewroute does for the Route tab,
 * using its own image views. _viewmode 0 makes _navigate_click read this tab's navigate tag.
 */
public static String  _setupbigview(String _startpoint) throws Exception{
_viewmode = 0;
if (!mostCurrent._bigstreetimage.IsInitialized()){ 
mostCurrent._bigstreetimage.Initialize(mostCurrent.activityBA,"BigStreetView");};
mostCurrent._bigstreetimage.setGravity(Gravity.FILL);
if (!mostCurrent._bigstaticimage.IsInitialized()){ 
mostCurrent._bigstaticimage.Initialize(mostCurrent.activityBA,"BigStaticView");};
mostCurrent._bigstaticimage.setGravity(Gravity.FILL);
if (!mostCurrent._starimage.IsInitialized()){ 
mostCurrent._starimage.Initialize(mostCurrent.activityBA,"");};
mostCurrent._starimage.setGravity(Gravity.FILL);
mostCurrent._starimage.setBitmap(Common.LoadBitmapSample(File.getDirAssets(),"star.png",Common.PerXToCurrent(5.0F,mostCurrent.activityBA),Common.PerXToCurrent(5.0F,mostCurrent.activityBA)).getObject());
if (!mostCurrent._navigateimage.IsInitialized()){ 
mostCurrent._navigateimage.Initialize(mostCurrent.activityBA,"Navigate");};
mostCurrent._navigateimage.setGravity(Gravity.FILL);
mostCurrent._navigateimage.setBitmap(Common.LoadBitmapSample(File.getDirAssets(),_selectnavtoolicon(),Common.PerXToCurrent(7.0F,mostCurrent.activityBA),Common.PerXToCurrent(7.0F,mostCurrent.activityBA)).getObject());
mostCurrent._bigstreetimage.RemoveView();
mostCurrent._bigstaticimage.RemoveView();
mostCurrent._starimage.RemoveView();
mostCurrent._navigateimage.RemoveView();
// With no name given, the nearest row in tblSort is shown. An empty table leaves the name empty
// and the images unchanged.
if (_startpoint.equals("")) { 
// no point given: show the closest one
SQL.CursorWrapper _cursor = new SQL.CursorWrapper();
if (!_sortdb.IsInitialized()) { 
_sortdb.Initialize(_appdirpath,_sortdbfile,true);};
_startpoint = "";
if (!_thumbhelper.IsInitialized()) { 
_thumbhelper._initialize(processBA);
 };
_cursor.setObject(_sortdb.ExecQuery("select * from tblSort order by DistanceRaw asc LIMIT 1"));
int _limit = _cursor.getRowCount()-1;
for (int _i = 0; _i <= _limit; _i++) {
_cursor.setPosition(_cursor.getRowCount()-(_i+1));
_startpoint = _cursor.GetString("Name");
mostCurrent._navigateimage.setTag(_startpoint);
if (File.Exists(_appdirpath+"/gsv",_thumbhelper._thumbfilename(_cursor.GetString("Name")))) { 
mostCurrent._bigstreetimage.setBitmap(Common.LoadBitmapSample(_appdirpath+"/gsv",_thumbhelper._thumbfilename(_cursor.GetString("Name")),Common.PerXToCurrent(45.0F,mostCurrent.activityBA),Common.PerYToCurrent(45.0F,mostCurrent.activityBA)).getObject());
 }else {
mostCurrent._bigstreetimage.setBitmap(Common.LoadBitmapSample(File.getDirAssets(),"caddyshack.png",Common.PerXToCurrent(20.0F,mostCurrent.activityBA),Common.PerYToCurrent(30.0F,mostCurrent.activityBA)).getObject());
 };
if (File.Exists(_appdirpath+"/gsm",_thumbhelper._thumbfilename(_cursor.GetString("Name")))) { 
mostCurrent._bigstaticimage.setBitmap(Common.LoadBitmapSample(_appdirpath+"/gsm",_thumbhelper._thumbfilename(_cursor.GetString("Name")),Common.PerXToCurrent(45.0F,mostCurrent.activityBA),Common.PerYToCurrent(45.0F,mostCurrent.activityBA)).getObject());
 }else {
mostCurrent._bigstaticimage.setBitmap(Common.LoadBitmapSample(File.getDirAssets(),"caddyshack.png",Common.PerXToCurrent(20.0F,mostCurrent.activityBA),Common.PerYToCurrent(30.0F,mostCurrent.activityBA)).getObject());
 };
 }
_cursor.Close();
 }else {
if (!_thumbhelper.IsInitialized()) { 
_thumbhelper._initialize(processBA);
 };
String _thumbname = _thumbhelper._thumbfilename(_startpoint);
mostCurrent._navigateimage.setTag(_startpoint);
// Street-level and static thumbnails are looked up separately, so either one can fall back to the
// bundled placeholder on its own.
if (File.Exists(_appdirpath+"/gsv",_thumbname)) { 
mostCurrent._bigstreetimage.setBitmap(Common.LoadBitmapSample(_appdirpath+"/gsv",_thumbname,Common.PerXToCurrent(45.0F,mostCurrent.activityBA),Common.PerYToCurrent(45.0F,mostCurrent.activityBA)).getObject());
 }else {
mostCurrent._bigstreetimage.setBitmap(Common.LoadBitmapSample(File.getDirAssets(),"caddyshack.png",Common.PerXToCurrent(20.0F,mostCurrent.activityBA),Common.PerYToCurrent(30.0F,mostCurrent.activityBA)).getObject());
 };
if (File.Exists(_appdirpath+"/gsm",_thumbname)) { 
mostCurrent._bigstaticimage.setBitmap(Common.LoadBitmapSample(_appdirpath+"/gsm",_thumbname,Common.PerXToCurrent(45.0F,mostCurrent.activityBA),Common.PerYToCurrent(45.0F,mostCurrent.activityBA)).getObject());
 }else {
mostCurrent._bigstaticimage.setBitmap(Common.LoadBitmapSample(File.getDirAssets(),"caddyshack.png",Common.PerXToCurrent(20.0F,mostCurrent.activityBA),Common.PerYToCurrent(30.0F,mostCurrent.activityBA)).getObject());
 };
 };
_selectedname = _startpoint;
mostCurrent._bonuspanel.AddView(mostCurrent._bigstreetimage.getObject(),Common.DipToCurrent(0),Common.DipToCurrent(0),Common.PerXToCurrent(45.0F,mostCurrent.activityBA),Common.PerXToCurrent(45.0F,mostCurrent.activityBA));
mostCurrent._bonuspanel.AddView(mostCurrent._bigstaticimage.getObject(),Common.PerXToCurrent(50.0F,mostCurrent.activityBA),Common.DipToCurrent(0),Common.PerXToCurrent(45.0F,mostCurrent.activityBA),Common.PerXToCurrent(45.0F,mostCurrent.activityBA));
mostCurrent._bonuspanel.AddView(mostCurrent._starimage.getObject(),Common.PerXToCurrent(71.0F,mostCurrent.activityBA),Common.PerXToCurrent(20.0F,mostCurrent.activityBA),Common.PerXToCurrent(5.0F,mostCurrent.activityBA),Common.PerXToCurrent(5.0F,mostCurrent.activityBA));
mostCurrent._bonuspanel.AddView(mostCurrent._navigateimage.getObject(),Common.PerXToCurrent(85.0F,mostCurrent.activityBA),Common.PerXToCurrent(48.0F,mostCurrent.activityBA),Common.PerXToCurrent(10.0F,mostCurrent.activityBA),Common.PerXToCurrent(10.0F,mostCurrent.activityBA));
_buildlabel(mostCurrent._namecaptionlabel,"",true);
_buildlabel(mostCurrent._namelabel,"",false);
_buildlabel(mostCurrent._pointscaptionlabel,"",true);
_buildlabel(mostCurrent._pointslabel,"",false);
_buildlabel(mostCurrent._descriptionlabel,"",false);
if (!_pointsdb.IsInitialized()) { 
_pointsdb.Initialize(_appdirpath,_pointsdbfile,false);};
try {
mostCurrent._namelabel.setText(_startpoint);
mostCurrent._pointslabel.setText(_pointsdb.ExecQuerySingleResult2("select Points from tblpoints where Name = ?",new String[]{_startpoint}));
mostCurrent._descriptionlabel.setText(_pointsdb.ExecQuerySingleResult2("select Description from tblpoints where Name = ?",new String[]{_startpoint}));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
mostCurrent._namecaptionlabel.setText("Name:");
mostCurrent._pointscaptionlabel.setText("Points:");
// Moving the shared labels onto the Bonus panel takes them off the Route panel if they were there.
mostCurrent._namecaptionlabel.RemoveView();
mostCurrent._namelabel.RemoveView();
mostCurrent._pointscaptionlabel.RemoveView();
mostCurrent._pointslabel.RemoveView();
mostCurrent._descriptionlabel.RemoveView();
// The caption and value labels sit on rows at 48% and 54% of the screen width from the top. The
// captions are 60dip wide and the values start at 65dip, with the 150dip description below them at
// 62%.
mostCurrent._bonuspanel.AddView(mostCurrent._namecaptionlabel.getObject(),Common.DipToCurrent(0),Common.PerXToCurrent(48.0F,mostCurrent.activityBA),Common.DipToCurrent(60),Common.DipToCurrent(50));
mostCurrent._bonuspanel.AddView(mostCurrent._namelabel.getObject(),Common.DipToCurrent(65),Common.PerXToCurrent(48.0F,mostCurrent.activityBA),Common.PerXToCurrent(80.0F,mostCurrent.activityBA),Common.DipToCurrent(50));
mostCurrent._bonuspanel.AddView(mostCurrent._pointscaptionlabel.getObject(),Common.DipToCurrent(0),Common.PerXToCurrent(54.0F,mostCurrent.activityBA),Common.DipToCurrent(60),Common.DipToCurrent(50));
mostCurrent._bonuspanel.AddView(mostCurrent._pointslabel.getObject(),Common.DipToCurrent(65),Common.PerXToCurrent(54.0F,mostCurrent.activityBA),Common.PerXToCurrent(80.0F,mostCurrent.activityBA),Common.DipToCurrent(50));
mostCurrent._bonuspanel.AddView(mostCurrent._descriptionlabel.getObject(),Common.DipToCurrent(0),Common.PerXToCurrent(62.0F,mostCurrent.activityBA),Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.DipToCurrent(150));
return "";
}
}
