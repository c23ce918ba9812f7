/*
 * Runs a camera capture screen. It builds a preview panel with snap, torch and macro controls,
 * takes a photo, saves it to a folder on external storage, rotates it when the screen is in
 * portrait, stamps rider, bonus and time text onto it, and then shows an accept-or-retake panel.
 * The Android lifecycle methods near the top create a shared process-level object once, wait for
 * the first layout, and then raise the activity_create and activity_resume events, which the
 * matching static methods below handle. The camera callbacks cam1_ready and cam1_picturetaken
 * drive the capture. Static flags such as _camisready, _showokpanel, _torchon and _macroison carry
 * state between handlers and across recreated instances. Accept reads rally data from two database
 * files and hands the photo to a send intent.
 */
package com.callaren.rallycaddy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.samples.httputils2.httputils2service;
import anywheresoftware.b4a.sql.SQL;

import com.rootsoft.imageprocessing.RSImageProcessing;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import xvs.ACL.ACL;

public class camera2 extends Activity implements B4AActivity{
	/**
	 * The instance currently in front. It is set in onCreate and onResume and cleared in onPause.
	 * The static handlers below reach views and the camera through it, so they assume a live
	 * instance.
	 */
	public static camera2 mostCurrent;
	/**
	 * Becomes true once WaitForLayout sees a non-zero width. Each onCreate resets it to false, so
	 * a new instance waits again.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first instance finishes afterFirstLayout. It decides whether onCreate
	 * builds processBA, and it is passed to activity_create as firsttime.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * An instance that paused without finishing. The next onCreate finishes it, so two instances
     * do not stay alive together.
     */
    public static WeakReference<Activity> previousOne;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first instance in the process builds the process-wide processBA and records the
		// display density. Later instances reuse it and instead finish the instance left in
		// previousOne.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.callaren.rallycaddy", "com.callaren.rallycaddy.camera2");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity previous = previousOne.get();
			if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (camera2).");
				previous.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
		// The title feature has to be requested before setContentView below, or the window rejects
		// the request.
		getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
		mostCurrent = this;
        // Stays cleared until afterFirstLayout stores a reference to this instance's activityBA.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		// Views have no size until the first layout pass, so creation continues in WaitForLayout
		// rather than here.
		BA.handler.postDelayed(new WaitForLayout(), 5);
	}
    /**
     * Polls every 5 ms until the layout has a non-zero width. It then pins the measured width and
     * height into the layout params and calls afterFirstLayout. It stops early if layout already
     * happened or no instance is current.
     */
    private static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
			}
			else {
				mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
				mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
				afterFirstLayout = true;
				mostCurrent.afterFirstLayout();
			}
		}
	}
	/**
	 * Finishes creation once sizes are known. It builds the activity-level object, runs process
	 * and activity globals, raises activity_create with isFirst, then raises activity_resume. The
	 * second mostCurrent check stops the resume step when another instance replaced this one
	 * during activity_create.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.callaren.rallycaddy", "com.callaren.rallycaddy.camera2");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.callaren.rallycaddy.camera2", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come from the main class. The activity's own globals then create fresh
        // views and flags before activity_create reads them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (camera2) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (camera2) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists only from API 11, so it is looked up and called by
        // reflection.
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
		// Items are collected lazily here, and onCreateOptionsMenu turns them into real menu
		// entries.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action bar home button only when an activity_actionbarhomeclick handler exists.
	 * Otherwise it adds each collected item with its icon and a click listener. Returning false
	 * when no items were collected means no menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true replaces the default menu building entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;        
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);			
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
			            // Invoked by reflection because the method exists only from API 11.
			            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// Event names are lower-cased, so an item with event name Save raises save_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The home button has its own event; other items are handled by their click listeners.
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
       // The focus event is raised only when a handler for it exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises eventName_click with the item's title as the sender and always consumes the click.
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
    public static Class<?> getObject() {
		return camera2.class;
	}
	@Override
    public void onPause() {
        super.onPause();
        // _activity is null when the instance pauses before afterFirstLayout ran, so there is
        // nothing to notify.
        if (_activity == null)
            return;
        Msgbox.dismiss(true);
        // isFinishing tells activity_pause whether the user closed the screen (true) or it is only
        // leaving the foreground, as on rotation (false).
        BA.LogInfo("** Activity (camera2) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Clearing mostCurrent makes a pending ResumeMessage or WaitForLayout run return early.
        mostCurrent = null;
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
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }
    /**
     * Holds a weak reference to the resuming instance. It raises activity_resume only if that
     * instance is still mostCurrent when the posted message runs.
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
            BA.LogInfo("** Activity (camera2) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, 
	      Intent data) {
		// Results go to processBA first, then to any onactivityresult hook.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals event, which _globals below handles to build this instance's views
		// and reset its flags.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	/**
	 * Calls main.initializeProcessGlobals by reflection, using the package name known at runtime.
	 * Any failure, such as a missing class, is rethrown unchecked and stops creation.
	 */
	public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The handler lookup is cached in a Boolean, where null means not looked up yet.
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
        	// From API 18 the back key is handled in a posted message and reported as handled at
        	// once. The posted run may still finish the activity.
        	if (keyCode == KeyCodes.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        		HandleKeyDelayed hk = new HandleKeyDelayed();
        		hk.kc = keyCode;
        		BA.handler.post(hk);
        		return true;
        	}
        	else {
				// Other keys run synchronously, so the handler's answer decides whether the system
				// also sees the key.
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;        		
        	}
        }
		return super.onKeyDown(keyCode, event);
	}
    private class HandleKeyDelayed implements Runnable {
    	int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress consumes the key. False consumes only the
		 * back key, which finishes the activity; any other key goes to default handling. For
		 * example, volume up returns true from _activity_keypress, so the system volume does not
		 * change.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
	            return true;
	        }
	        else if (keyCode == KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
    }
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Uses the same cache-then-raise pattern as onKeyDown: null or true from activity_keyup
        // consumes the key.
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stored so that later getIntent calls see the newest intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Null until the first key press looks up whether the handler exists.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	public Common __c = null;
	public static Phone.PhoneWakeState _wakestate = null;
	/**
	 * Name of the last saved photo inside _savefolder. It is static, so the accept panel can
	 * reload it after the screen is recreated.
	 */
	public static String _photofilename = "";
	public ACL _cameracamera1 = null;
	/**
	 * Chosen in cam1_ready and passed to PictureSize; it stays 0 until a camera reports its sizes.
	 */
	public static int _picturewidth = 0;
	public static int _pictureheight = 0;
	public Timer _worktimer = null;
	public Timer _holdtimer = null;
	/**
	 * 1 from cam1_ready until the camera is released. It keeps activity_pause from stopping a
	 * camera that the capture already released.
	 */
	public static int _camisready = 0;
	public static String _pendingstatus = "";
	public PanelWrapper _pnlmain = null;
	public PanelWrapper _pnlpreview = null;
	public ImageViewWrapper _imgresult = null;
	public ButtonWrapper _btnok = null;
	public ButtonWrapper _btntakeanother = null;
	public static String _pendinglabel = "";
	/**
	 * 1 while the flash is in torch or on mode, 0 otherwise. It is reset whenever the preview is
	 * rebuilt.
	 */
	public static int _torchon = 0;
	/**
	 * 1 while MACRO focus is chosen; the focus timer re-applies it.
	 */
	public static int _macroison = 0;
	/**
	 * Set to 1 when cam1_ready finds a "macro" focus mode. While it is 0, the macro button is
	 * removed.
	 */
	public static int _macrosupported = 0;
	public ImageViewWrapper _tiptorch = null;
	public ImageViewWrapper _imgmacro = null;
	public ImageViewWrapper _btnsnap = null;
	public Timer _focustimer = null;
	public ColorDrawable _colorbuttons = null;
	/**
	 * 1 while the taken photo waits for Accept or Retake. Both create and resume check it to show
	 * the accept panel again.
	 */
	public static int _showokpanel = 0;
	/**
	 * Full path of the photo folder, rebuilt in activity_create from the external root plus
	 * _foldername.
	 */
	public static String _savefolder = "";
	public static String _foldername = "";
	public httputils2service _httputils2service = null;
	public main _main = null;
	public s _s = null;
	public settingscamera _settingscamera = null;
	public settings _settings = null;
	public rallysetup _rallysetup = null;
	public bigview _bigview = null;
	public navtool _navtool = null;

/**
 * Sets up the photo folder, the button background, the wake state and the orientation. It then
 * shows the accept panel for a pending photo, or otherwise a new preview. Because _globals gives
 * each new instance an uninitialized preview panel, the preview is built on every create unless a
 * photo is waiting.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
Phone _phone = null;
_savefolder = "";
_foldername = "RallyCaddy";
_savefolder = File.getDirRootExternal()+"/"+_foldername;
File.MakeDir(File.getDirRootExternal(),_foldername);
// Only a fresh process start clears a pending photo; a rotation keeps it so the accept panel
// returns.
if (_firsttime) { 
_showokpanel = 0;
 };
if (!mostCurrent._colorbuttons.IsInitialized()) { 
mostCurrent._colorbuttons.Initialize(main._accentcolor,main._listlimit);
 };
// Held while the camera screen is open; it is released in activity_pause and on Accept.
_wakestate.KeepAlive(processBA,true);
_phone = new Phone();
// The unspecified orientation lets the activity follow the device.
_phone.SetScreenOrientation(processBA,ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
Common.Log(BA.NumberToString(_showokpanel));
if (_showokpanel==1) { 
_showacceptpanel();
Common.Log("launchokpanel act create");
 }else {
if (!mostCurrent._pnlpreview.IsInitialized()) { 
_setuppreviewlayout();
 };
 };
return "";
}
/**
 * Volume keys zoom the camera, and returning true marks them as handled. Any other key returns
 * false, so runDirectly above decides what happens to it.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
boolean _handled = false;
_handled = true;
switch (_keycode) {
case KeyCodes.KEYCODE_VOLUME_UP: {
_zoomin();
 break; }
case KeyCodes.KEYCODE_VOLUME_DOWN: {
_zoomout();
 break; }
default: {
_handled = false;
 break; }
}
;
return _handled;
}
/**
 * Switching back to AUTO can fail if the camera is not open. That failure is recorded and does not
 * stop the release below. The focus timer is stopped first so no tick reaches a released camera.
 * A capture has already released the camera and cleared _camisready, so it is not released again.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Only a user close drops a pending photo; a pause for rotation keeps it for the next create.
if (_userclosed) { 
_showokpanel = 0;
 };
try {
mostCurrent._cameracamera1.setFocusMode("AUTO");
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
mostCurrent._focustimer.setEnabled(false);
if (_camisready==1) { 
mostCurrent._cameracamera1.StopPreview();
mostCurrent._cameracamera1.Release();
_camisready = 0;
 };
_wakestate.ReleaseKeepAlive();
return "";
}
/**
 * Shows the accept panel again when a photo is pending. The camera is opened only by
 * _setuppreviewlayout, not here.
 */
public static String  _activity_resume() throws Exception{
Common.Log(BA.NumberToString(_showokpanel));
if (_showokpanel==1) { 
_showacceptpanel();
Common.Log("launchokpanel resume");
 };
return "";
}
/**
 * Toggles between AUTO and MACRO focus and swaps the icon to match. When macro is off and
 * unsupported, nothing changes. The focus mode is logged before and after.
 */
public static String  _btnmacro_click() throws Exception{
Common.Log("CurrenFocusMode1="+mostCurrent._cameracamera1.getCurrentFocusMode());
if (_macroison==1) { 
mostCurrent._cameracamera1.setFocusMode("AUTO");
mostCurrent._imgmacro.setBitmap(Common.LoadBitmap(File.getDirAssets(),"macro.png").getObject());
_macroison = 0;
 }else if(_macrosupported==1) { 
mostCurrent._cameracamera1.setFocusMode("MACRO");
mostCurrent._imgmacro.setBitmap(Common.LoadBitmap(File.getDirAssets(),"macrogreen.png").getObject());
_macroison = 1;
 };
Common.Log("CurrenFocusMode2="+mostCurrent._cameracamera1.getCurrentFocusMode());
return "";
}
/**
 * Builds the email subject from the nearest point's name and the rally number. It then opens a
 * send intent with the photo attached and closes this screen.
 */
public static String  _btnok_click() throws Exception{
SQL _sql = null;
String _nearestname = "";
String _emsubject = "";
String _subject = "";
String _emailto = "";
IntentWrapper _ishare = null;
_showokpanel = 0;
_sql = new SQL();
if (!_sql.IsInitialized()) { 
_sql.Initialize(main._appdirpath,main._sortdbfile,false);};
// The row with the smallest DistanceRaw is taken as the nearest point.
_nearestname = _sql.ExecQuerySingleResult("select Name from tblSort order by DistanceRaw asc LIMIT 1");
_sql.Close();
_sql = new SQL();
if (!_sql.IsInitialized()) { 
_sql.Initialize(main._appdirpath,main._pointsdbfile,false);};
_emsubject = _sql.ExecQuerySingleResult("select EMSubject from tblRallyData");
_subject = _sql.ExecQuerySingleResult("select RallyNumber from tblRallyData");
// EMSubject picks the order. With name Bridge and number 42, "1" gives Bridge - 42 and "2" gives
// 42 - Bridge. Any other value, or a failed comparison, leaves just 42.
try {
if ((_emsubject).equals("1")) { 
_subject = _nearestname+" - "+_subject;}
else if((_emsubject).equals("2")) { 
_subject = _subject+" - "+_nearestname;};
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
_emailto = _sql.ExecQuerySingleResult("select EmailTO from tblRallyData");
_sql.Close();
_ishare = new IntentWrapper();
_ishare.Initialize("android.intent.action.SEND","");
_ishare.SetType("text/plain");
_ishare.PutExtra("android.intent.extra.SUBJECT",_subject);
// The recipient goes in as a one-element array.
_ishare.PutExtra("android.intent.extra.EMAIL",new String[]{_emailto});
_ishare.SetType("text/plain");
// The photo is attached as a file Uri built from the folder and file name.
_ishare.PutExtra("android.intent.extra.STREAM",_parseuri("file://"+File.Combine(_savefolder,_photofilename)));
Common.StartActivity(mostCurrent.activityBA,_ishare.getObject());
mostCurrent._activity.Finish();
_wakestate.ReleaseKeepAlive();
return "";
}
/**
 * Starts the capture and removes the preview controls. The progress dialog stays up until
 * cam1_picturetaken hides it. The focus timer is stopped so its ticks do not change the focus mode
 * during capture.
 */
public static String  _btnsnap_click() throws Exception{
Common.ProgressDialogShow(mostCurrent.activityBA,"Please wait while your groovy picture is processed.");
mostCurrent._cameracamera1.TakePicture();
mostCurrent._focustimer.setEnabled(false);
mostCurrent._btnsnap.RemoveView();
mostCurrent._pnlpreview.RemoveView();
mostCurrent._tiptorch.RemoveView();
mostCurrent._imgmacro.RemoveView();
return "";
}
/**
 * Clears the pending photo and its views, then builds a new preview. That opens the camera again
 * and leads to another cam1_ready.
 */
public static String  _btntakeanother_click() throws Exception{
_showokpanel = 0;
mostCurrent._imgresult.RemoveView();
mostCurrent._btnok.RemoveView();
mostCurrent._btntakeanother.RemoveView();
_setuppreviewlayout();
return "";
}
/**
 * Turning on prefers torch mode and falls back to flash-on when "on" is listed. If neither is
 * listed, or the list cannot be read, _torchon stays 0 and the next press tries again.
 */
public static String  _btntorch_click() throws Exception{
int _hastorch = 0;
int _hasison = 0;
List _flashmodes = null;
int _modeindex = 0;
int _lastmodeindex = 0;
if (_torchon==0) { 
_hastorch = 0;
_hasison = 0;
_flashmodes = new List();
_modeindex = 0;
try {
// The loop compares each supported mode, ignoring case, against "torch" and "on".
_flashmodes.setObject(mostCurrent._cameracamera1.getSupportedFlashMode());
_lastmodeindex = _flashmodes.getSize()-1;
for (_modeindex = 0 ; _modeindex <= _lastmodeindex; _modeindex++) {
Common.Log("Flash="+BA.ObjectToString(_flashmodes.Get(_modeindex)));
if (s.toLowerText(mostCurrent.activityBA,BA.ObjectToString(_flashmodes.Get(_modeindex))).equals("torch")) { 
_hastorch = 1;};
if (s.toLowerText(mostCurrent.activityBA,BA.ObjectToString(_flashmodes.Get(_modeindex))).equals("on")) { 
_hasison = 1;};
 }
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
if (_hastorch==1) { 
mostCurrent._cameracamera1.FlashTorch();
_torchon = 1;
 }else if(_hasison==1) { 
mostCurrent._cameracamera1.FlashOn();
_torchon = 1;
 };
 }else {
mostCurrent._cameracamera1.FlashOff();
_torchon = 0;
 };
return "";
}
/**
 * Runs after TakePicture. It writes the JPEG bytes to a file named from the current time in
 * milliseconds, rotates the image by 90 degrees in portrait, stamps text with _stampphotoinfo, and
 * asks the media scanner to index the file. It then releases the camera and shows the accept
 * panel. Any failure shows a toast, and the progress dialog is hidden in both cases.
 */
public static String  _cam1_picturetaken(byte[] _data) throws Exception{
CanvasWrapper.BitmapWrapper _tempbmp = null;
CanvasWrapper.BitmapWrapper _bmp = null;
RSImageProcessing _rs = null;
File.OutputStreamWrapper _outstream = null;
IntentWrapper _i = null;
Phone _phone = null;
int _n = 0;
Common.Log("PicTaken");
try {
mostCurrent._cameracamera1.PictureSize(_picturewidth,_pictureheight);
mostCurrent._cameracamera1.setQuality(100);
_outstream = new File.OutputStreamWrapper();
// A time of 1234567 ms, for example, gives the name 1234567.jpg.
_photofilename = BA.NumberToString(DateTime.getNow())+".jpg";
_outstream = File.OpenOutput(_savefolder,_photofilename,false);
try {
_outstream.WriteBytes(_data,0,_data.length);
 } finally {
_outstream.Close();
 };
// wait for the file to appear, giving up after 100 checks
_n = 0;
while (!File.Exists(_savefolder,_photofilename)) {
_n = _n+1;
if (_n==100) { 
break;};
 }
;
// Width below height means portrait. The rotated bitmap is written back over the same file at
// quality 90.
if (mostCurrent._activity.getWidth()<mostCurrent._activity.getHeight()) { 
_rs = new RSImageProcessing();
_bmp = new CanvasWrapper.BitmapWrapper();
_tempbmp = new CanvasWrapper.BitmapWrapper();
_tempbmp.Initialize(_savefolder,_photofilename);
_bmp.setObject(_rs.rotateBitmap(_tempbmp.getObject(),90.0F));
_outstream = File.OpenOutput(_savefolder,_photofilename,false);
_bmp.WriteToStream(_outstream.getObject(),90,BA.getEnumFromString(Bitmap.CompressFormat.class,"JPEG"));
_outstream.Close();
 };
_n = 0;
while (!File.Exists(_savefolder,_photofilename)) {
_n = _n+1;
if (_n==100) { 
break;};
 }
;
_stampphotoinfo();
_i = new IntentWrapper();
// The scanner broadcast lets gallery apps find the new file.
_i.Initialize("android.intent.action.MEDIA_SCANNER_SCAN_FILE","file://"+File.Combine(_savefolder,_photofilename));
_phone = new Phone();
_phone.SendBroadcastIntent(_i.getObject());
Common.ToastMessageShow("Image saved",true);
mostCurrent._cameracamera1.Release();
_camisready = 0;
_n = 0;
while (!File.Exists(_savefolder,_photofilename)) {
_n = _n+1;
if (_n==100) { 
break;};
 }
;
_showacceptpanel();
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.ToastMessageShow("An error with the camera occurred2.",true);
 };
Common.ProgressDialogHide();
return "";
}
/**
 * Called when the camera opens. It starts the 3 s focus timer, matches the camera orientation to
 * the screen, picks a picture size and starts the preview. It also works out focus and flash
 * support. A failed open only shows a toast, and an exception shows the generic camera error
 * toast.
 */
public static String  _cam1_ready(boolean _success) throws Exception{
int _res = 0;
int _index = 0;
List _modes = null;
int _modeindex = 0;
int _lastmodeindex = 0;
String _st = "";
Common.Log("CamReady");
try {
if (!mostCurrent._focustimer.IsInitialized()) { 
mostCurrent._focustimer.Initialize(processBA,"FocusTimer",3000L);};
mostCurrent._focustimer.setEnabled(true);
// Marked ready even when _success is false, so activity_pause still stops and releases the camera.
_camisready = 1;
if (_success) { 
if (mostCurrent._activity.getWidth()>mostCurrent._activity.getHeight()) { 
try {
mostCurrent._cameracamera1.OriLandscape();
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
 }else {
try {
mostCurrent._cameracamera1.OriPortrait();
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
 };
_res = mostCurrent._cameracamera1.getSupportedPictureSize();
_pictureheight = 100000;
_picturewidth = 100000;
// pick the smallest size, stopping once it fits within 800 x 480
for (_index = 0; _index <= _res-1; _index++) {
Common.Log(BA.NumberToString(mostCurrent._cameracamera1.getSupportedPictureSizeHeight(_index))+" x "+BA.NumberToString(mostCurrent._cameracamera1.getSupportedPictureSizeWidth(_index)));
// Only a size no taller than the best so far replaces it. With sizes 1080x1920, 720x1280 and
// 480x640 (height x width), heights 1080, then 720, then 480 are taken. 480x640 fits within 480 by
// 800, so the loop stops there. With no sizes at all, the 100000 values are passed on unchanged.
if (mostCurrent._cameracamera1.getSupportedPictureSizeHeight(_index)<=_pictureheight) { 
_pictureheight = mostCurrent._cameracamera1.getSupportedPictureSizeHeight(_index);
_picturewidth = mostCurrent._cameracamera1.getSupportedPictureSizeWidth(_index);
 };
if (_pictureheight<=480 && _picturewidth<=800) { 
break;
 };
 }
mostCurrent._cameracamera1.PictureSize(_picturewidth,_pictureheight);
mostCurrent._cameracamera1.StartPreview();
_modes = new List();
_modes.setObject(mostCurrent._cameracamera1.getSupportedFocusMode());
// When macro is off, a supported "auto" mode is selected and a "macro" entry sets _macrosupported.
// When macro is on, MACRO is kept.
if (_macroison==0) { 
_modeindex = 0;
_lastmodeindex = _modes.getSize()-1;
for (_modeindex = 0 ; _modeindex <= _lastmodeindex; _modeindex++) {
Common.Log(BA.ObjectToString(_modes.Get(_modeindex)));
if (s.toLowerText(mostCurrent.activityBA,BA.ObjectToString(_modes.Get(_modeindex))).equals("auto")) { 
mostCurrent._cameracamera1.setFocusMode("AUTO");
 }else if(s.toLowerText(mostCurrent.activityBA,BA.ObjectToString(_modes.Get(_modeindex))).equals("macro")) { 
_macrosupported = 1;
 };
 }
 }else {
mostCurrent._cameracamera1.setFocusMode("MACRO");
 };
if (_macrosupported==0) { 
mostCurrent._imgmacro.RemoveView();
 };
}else {
Common.ToastMessageShow("Cannot open camera.",true);
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.ToastMessageShow("An error with the camera occurred.",true);
 };
// without any flash mode the torch button is removed
try {
_modes = new List();
_modes.setObject(mostCurrent._cameracamera1.getSupportedFlashMode());
// Reading the first entry fails when the list is empty, which sends control to the catch that
// removes the torch button.
_st = BA.ObjectToString(_modes.Get(0));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
mostCurrent._tiptorch.RemoveView();
 };
return "";
}
/**
 * Calls android.net.Uri.parse by reflection, naming the String parameter type, and returns the
 * resulting Uri object.
 */
public static Object  _parseuri(String _up) throws Exception{
Reflection _r = null;
_r = new Reflection();
return _r.RunStaticMethod("android.net.Uri","parse",new Object[]{_up},new String[]{"java.lang.String"});
}
/**
 * Runs every 3 s while the preview is active. It re-applies MACRO when macro is on, otherwise AUTO
 * when the camera supports macro. With neither, the focus is left alone.
 */
public static String  _focustimer_tick() throws Exception{
if (_macroison==1) { 
mostCurrent._cameracamera1.setFocusMode("MACRO");
 }else if(_macrosupported==1) { 
mostCurrent._cameracamera1.setFocusMode("AUTO");
 };
return "";
}
/**
 * Creates fresh views, timers and a camera object for each new instance and resets the capture
 * flags. The photo name and _showokpanel are process globals, so they survive.
 */
public static String  _globals() throws Exception{
mostCurrent._cameracamera1 = new ACL();
mostCurrent._worktimer = new Timer();
mostCurrent._holdtimer = new Timer();
_pictureheight = 0;
_picturewidth = 0;
_camisready = 0;
_pendingstatus = "";
mostCurrent._pnlmain = new PanelWrapper();
mostCurrent._pnlpreview = new PanelWrapper();
mostCurrent._imgresult = new ImageViewWrapper();
mostCurrent._btnok = new ButtonWrapper();
mostCurrent._btntakeanother = new ButtonWrapper();
_pendinglabel = "";
_torchon = 0;
_macroison = 0;
_macrosupported = 0;
mostCurrent._tiptorch = new ImageViewWrapper();
mostCurrent._imgmacro = new ImageViewWrapper();
mostCurrent._btnsnap = new ImageViewWrapper();
mostCurrent._focustimer = new Timer();
mostCurrent._colorbuttons = new ColorDrawable();
_savefolder = "";
_foldername = "";
return "";
}
/**
 * Sets _showokpanel so activity create and resume show this panel again instead of the preview. In
 * landscape at 1280x720 the image starts at x = 192 and is 896 wide, and both buttons are 108 high
 * at y = 612. The image top is 15 pixels, not a percentage. A screen created again has no panel
 * yet, so one is added.
 */
public static String  _showacceptpanel() throws Exception{
int _h = 0;
_showokpanel = 1;
if (!mostCurrent._pnlmain.IsInitialized()) { 
mostCurrent._pnlmain.Initialize(mostCurrent.activityBA,"pnltmp");
mostCurrent._pnlmain.setColor(Colors.Gray);
mostCurrent._activity.AddView(mostCurrent._pnlmain.getObject(),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
 };
mostCurrent._imgresult.Initialize(mostCurrent.activityBA,"");
mostCurrent._imgresult.setGravity(Gravity.FILL);
mostCurrent._imgresult.setBitmap(Common.LoadBitmap(_savefolder,_photofilename).getObject());
mostCurrent._btnok.Initialize(mostCurrent.activityBA,"btnOK");
mostCurrent._btnok.setText("Accept");
mostCurrent._btnok.setBackground(mostCurrent._colorbuttons.getObject());
mostCurrent._btnok.setTextColor(Colors.Black);
mostCurrent._btntakeanother.Initialize(mostCurrent.activityBA,"btnTakeAnother");
mostCurrent._btntakeanother.setText("Retake");
mostCurrent._btntakeanother.setBackground(mostCurrent._colorbuttons.getObject());
mostCurrent._btntakeanother.setTextColor(Colors.Black);
if (mostCurrent._activity.getWidth()>mostCurrent._activity.getHeight()) { 
_h = Common.PerYToCurrent(15.0F,mostCurrent.activityBA);
mostCurrent._pnlmain.AddView(mostCurrent._imgresult.getObject(),Common.PerXToCurrent(15.0F,mostCurrent.activityBA),15,Common.PerXToCurrent(70.0F,mostCurrent.activityBA),Common.PerYToCurrent(80.0F,mostCurrent.activityBA));
 }else {
// In portrait at 720x1280, the buttons are 128 high at y = 1088 and each is 180 wide, at x = 108
// and 432. The image starts at x = 36 and is 648 wide.
_h = Common.PerYToCurrent(10.0F,mostCurrent.activityBA);
mostCurrent._pnlmain.AddView(mostCurrent._imgresult.getObject(),Common.PerXToCurrent(5.0F,mostCurrent.activityBA),15,Common.PerXToCurrent(90.0F,mostCurrent.activityBA),Common.PerYToCurrent(80.0F,mostCurrent.activityBA));
 };
mostCurrent._pnlmain.AddView(mostCurrent._btnok.getObject(),Common.PerXToCurrent(15.0F,mostCurrent.activityBA),Common.PerYToCurrent(85.0F,mostCurrent.activityBA),Common.PerXToCurrent(25.0F,mostCurrent.activityBA),_h);
mostCurrent._pnlmain.AddView(mostCurrent._btntakeanother.getObject(),Common.PerXToCurrent(60.0F,mostCurrent.activityBA),Common.PerYToCurrent(85.0F,mostCurrent.activityBA),Common.PerXToCurrent(25.0F,mostCurrent.activityBA),_h);
return "";
}
/**
 * Runs once per process. The wake state, the last photo name and whether it awaits Accept are shared
 * by all instances, so a screen created again on rotation shows the same accept panel.
 */
public static String  _process_globals() throws Exception{
_wakestate = new Phone.PhoneWakeState();
_photofilename = "";
_showokpanel = 0;
return "";
}
/**
 * Rebuilds the gray main panel with the preview, torch, macro and snap views, then opens the
 * camera on the preview panel. Flash and macro flags are reset, so a new camera starts with both
 * off. Errors are only logged.
 */
public static String  _setuppreviewlayout() throws Exception{
int _left = 0;
int _top = 0;
try {
mostCurrent._pnlpreview.Initialize(mostCurrent.activityBA,"pnlPreview");
mostCurrent._pnlmain.Initialize(mostCurrent.activityBA,"pnltmp");
mostCurrent._pnlmain.setColor(Colors.Gray);
_macroison = 0;
_macrosupported = 0;
_torchon = 0;
// Image views keep their first initialization across retakes; only their bitmaps are set again.
if (!mostCurrent._btnsnap.IsInitialized()) { 
mostCurrent._btnsnap.Initialize(mostCurrent.activityBA,"btnSnap");};
if (!mostCurrent._tiptorch.IsInitialized()) { 
mostCurrent._tiptorch.Initialize(mostCurrent.activityBA,"btnTorch");};
if (!mostCurrent._imgmacro.IsInitialized()) { 
mostCurrent._imgmacro.Initialize(mostCurrent.activityBA,"btnMacro");};
mostCurrent._tiptorch.setBitmap(Common.LoadBitmap(File.getDirAssets(),"ktip.png").getObject());
mostCurrent._imgmacro.setBitmap(Common.LoadBitmap(File.getDirAssets(),"macro.png").getObject());
mostCurrent._btnsnap.setBitmap(Common.LoadBitmap(File.getDirAssets(),"caddyshack.png").getObject());
mostCurrent._btnsnap.setGravity(Gravity.FILL);
if (mostCurrent._activity.getWidth()>mostCurrent._activity.getHeight()) { 
// Landscape puts the 150x100 dip snap button at the right edge, centred vertically. At 1280x720
// and density 1, left = 1280 - 155 = 1125 and top = 360 - 60 = 300.
_left = Common.PerXToCurrent(100.0F,mostCurrent.activityBA)-Common.DipToCurrent(155);
_top = Common.PerYToCurrent(50.0F,mostCurrent.activityBA)-Common.DipToCurrent(60);
mostCurrent._pnlmain.AddView(mostCurrent._pnlpreview.getObject(),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
mostCurrent._pnlmain.AddView(mostCurrent._tiptorch.getObject(),2,Common.PerYToCurrent(5.0F,mostCurrent.activityBA),Common.DipToCurrent(70),Common.DipToCurrent(70));
// The macro button sits 80 dip below the torch button, leaving 10 dip between the two 70 dip
// icons.
mostCurrent._pnlmain.AddView(mostCurrent._imgmacro.getObject(),2,Common.PerYToCurrent(5.0F,mostCurrent.activityBA)+Common.DipToCurrent(80),Common.DipToCurrent(70),Common.DipToCurrent(70));
mostCurrent._pnlmain.AddView(mostCurrent._btnsnap.getObject(),_left,_top,Common.DipToCurrent(150),Common.DipToCurrent(100));
mostCurrent._activity.AddView(mostCurrent._pnlmain.getObject(),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
 }else {
// In portrait the button is 40% wide starting at x = 30%, so it is centred. At 720 wide that is x
// = 216 with a width of 288.
_left = Common.PerXToCurrent(30.0F,mostCurrent.activityBA);
mostCurrent._pnlmain.AddView(mostCurrent._pnlpreview.getObject(),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
mostCurrent._pnlmain.AddView(mostCurrent._tiptorch.getObject(),Common.DipToCurrent(2),Common.PerYToCurrent(5.0F,mostCurrent.activityBA),Common.DipToCurrent(70),Common.DipToCurrent(70));
mostCurrent._pnlmain.AddView(mostCurrent._imgmacro.getObject(),Common.DipToCurrent(2),Common.PerYToCurrent(5.0F,mostCurrent.activityBA)+Common.DipToCurrent(80),Common.DipToCurrent(70),Common.DipToCurrent(70));
mostCurrent._pnlmain.AddView(mostCurrent._btnsnap.getObject(),_left,Common.PerYToCurrent(80.0F,mostCurrent.activityBA),Common.PerXToCurrent(40.0F,mostCurrent.activityBA),Common.DipToCurrent(100));
mostCurrent._activity.AddView(mostCurrent._pnlmain.getObject(),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
 };
// "cam1" is the event prefix that leads to _cam1_ready and _cam1_picturetaken.
mostCurrent._cameracamera1.Initialize(mostCurrent.activityBA,mostCurrent._pnlpreview.getObject(),"cam1");
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.Log("Catch Err-"+Common.LastException(mostCurrent.activityBA).getMessage());
 };
return "";
}
/**
 * Redraws the saved photo onto a mutable bitmap of the same size and writes three right-aligned
 * text lines near the lower right corner. The result is saved over the same file at quality 100.
 */
public static String  _stampphotoinfo() throws Exception{
CanvasWrapper.BitmapWrapper _tempbmp = null;
CanvasWrapper.BitmapWrapper _bmp = null;
CanvasWrapper _cw = null;
rallyinfo _rallyinf = null;
CanvasWrapper.RectWrapper _rect = null;
File.OutputStreamWrapper _outstream = null;
String _datestmp = "";
_rallyinf = new rallyinfo();
if (!_rallyinf.IsInitialized()) { 
_rallyinf._initialize(processBA);};
_tempbmp = new CanvasWrapper.BitmapWrapper();
_bmp = new CanvasWrapper.BitmapWrapper();
_cw = new CanvasWrapper();
_outstream = new File.OutputStreamWrapper();
// The time text is the date, hour and minute, with the minute padded to two digits; hour 9 and
// minute 5 give 9:05.
_datestmp = DateTime.Date(DateTime.getNow())+" "+BA.NumberToString(DateTime.GetHour(DateTime.getNow()))+":"+Common.NumberFormat(DateTime.GetMinute(DateTime.getNow()),2,0);
_tempbmp.Initialize(_savefolder,_photofilename);
_bmp.InitializeMutable(_tempbmp.getWidth(),_tempbmp.getHeight());
_cw.Initialize2(_bmp.getObject());
_rect = new CanvasWrapper.RectWrapper();
_rect.Initialize(0,0,_tempbmp.getWidth(),_tempbmp.getHeight());
_cw.DrawBitmap(_tempbmp.getObject(),(Rect) Common.Null,_rect.getObject());
// Each line ends 20 pixels from the right edge. The baselines sit 67, 45 and 20 pixels above the
// bottom for the rider number, bonus and time.
_cw.DrawText(mostCurrent.activityBA,"Bonus: "+_rallyinf._getnearestrallypoint(),_tempbmp.getWidth()-20,_tempbmp.getHeight()-45,TypefaceWrapper.DEFAULT,8.0F,Colors.ARGB(255,255,154,53),BA.getEnumFromString(Paint.Align.class,"RIGHT"));
_cw.DrawText(mostCurrent.activityBA,"Rider# "+_rallyinf._getrallynumber(),_tempbmp.getWidth()-20,_tempbmp.getHeight()-67,TypefaceWrapper.DEFAULT,8.0F,Colors.ARGB(255,255,154,53),BA.getEnumFromString(Paint.Align.class,"RIGHT"));
_cw.DrawText(mostCurrent.activityBA,_datestmp,_tempbmp.getWidth()-20,_tempbmp.getHeight()-20,TypefaceWrapper.DEFAULT,8.0F,Colors.ARGB(255,255,154,53),BA.getEnumFromString(Paint.Align.class,"RIGHT"));
_outstream = File.OpenOutput(_savefolder,_photofilename,false);
_cw.getBitmap().WriteToStream(_outstream.getObject(),100,BA.getEnumFromString(Bitmap.CompressFormat.class,"JPEG"));
_outstream.Close();
return "";
}
/**
 * Zooms only when the camera reports zoom support; otherwise the volume key is still consumed with
 * no effect.
 */
public static String  _zoomin() throws Exception{
if (mostCurrent._cameracamera1.isZoomSupported()) { 
mostCurrent._cameracamera1.setZoomIn();
 };
return "";
}
public static String  _zoomout() throws Exception{
if (mostCurrent._cameracamera1.isZoomSupported()) { 
mostCurrent._cameracamera1.setZoomOut();
 };
return "";
}
}
