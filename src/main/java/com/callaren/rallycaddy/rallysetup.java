/*
 * Shows the rally setup screen: files to import, the rally's number, mail address and subject
 * order, and export buttons, all stacked in one scroll view. The lifecycle is the same as in
 * bigview. _globals creates the wrappers, and activity_create adds the scroll view and calls
 * _buildsetupview, which fills its inner panel. Row handlers hand work to readfiles and
 * writefiles, or write the three inputs back to tblRallyData in the points database. The inputs
 * are fields of the current instance, so _saverallydata_click reads what _buildsetupview loaded
 * unless the user changed it.
 */
package com.callaren.rallycaddy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class rallysetup extends Activity implements B4AActivity{
	public static rallysetup mostCurrent;
	static boolean afterFirstLayout;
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
			processBA = new BA(this.getApplicationContext(), null, null, "com.callaren.rallycaddy", "com.callaren.rallycaddy.rallysetup");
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
		// The old activity BA is dropped until afterFirstLayout installs this instance's own.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset per instance, so a recreated screen waits for its own first layout.
		afterFirstLayout = false;
		BA.handler.postDelayed(new WaitForLayout(), 5);
	}
	private static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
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
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.callaren.rallycaddy", "com.callaren.rallycaddy.rallysetup");
		processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		Msgbox.isDismissing = false;
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (rallysetup) Create, isFirst = " + isFirst + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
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
		return rallysetup.class;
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
		// Posted rather than raised directly, so the resume event comes after onResume returns,
		// and only if no other instance took over meanwhile.
		if (activityBA != null) {
			final rallysetup resumed = this;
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
 * Created in _globals and initialized with an inner height of 0 in activity_create;
 * _buildsetupview sets the inner panel's real height.
 */
public ScrollViewWrapper _setupscrollview = null;
/**
 * These three inputs live on the current instance and are re-initialized by each _buildsetupview
 * call.
 */
public EditTextWrapper _rallynumberinput = null;
public EditTextWrapper _emailtoinput = null;
public EditTextWrapper _subjectorderinput = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._setupscrollview.Initialize(mostCurrent.activityBA,0);
// The scroll view fills the screen, and the rows scroll inside its inner panel.
mostCurrent._activity.AddView(mostCurrent._setupscrollview.getObject(),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(100.0F,mostCurrent.activityBA));
_buildsetupview();
return "";
}
/**
 * One row each: the .gpx and .csv files of the RallyCaddy folder to import, Assign Symbols, the
 * rally data fields with Save, and the two exports.
 */
public static String  _buildsetupview() throws Exception{
PanelWrapper _panel = mostCurrent._setupscrollview.getPanel();
int _row = 0;
// Clearing first lets the view be rebuilt without duplicating rows.
_panel.RemoveAllViews();
_addrow(_panel,_newlabel("Import a bonus file:","").getObject(),_row++);
// Only files whose names end in .gpx or .csv, in any letter case, get a row; e.g. Bonus.GPX is
// listed and notes.txt is not.
List _files = File.ListFiles(main._appdirpath);
for (int _i = 0; _i <= _files.getSize()-1; _i++) {
String _filename = BA.ObjectToString(_files.Get(_i));
if (_filename.toLowerCase().endsWith(".gpx") || _filename.toLowerCase().endsWith(".csv")) { 
LabelWrapper _filelabel = _newlabel("  "+_filename,"ImportFile");
// The tag carries the bare file name, without the two spaces of indentation shown in the label.
_filelabel.setTag(_filename);
_addrow(_panel,_filelabel.getObject(),_row++);
 };
 }
_addrow(_panel,_newbutton("Assign Symbols","AssignSymbols").getObject(),_row++);
SQL _sql = new SQL();
// The false flag keeps SQL from creating the file, so the points database must already exist.
_sql.Initialize(main._appdirpath,main._pointsdbfile,false);
_addrow(_panel,_newlabel("Rally number:","").getObject(),_row++);
mostCurrent._rallynumberinput.Initialize(mostCurrent.activityBA,"");
// ExecQuerySingleResult gives the first column of the first row, so only one row of tblRallyData
// is shown.
mostCurrent._rallynumberinput.setText(_sql.ExecQuerySingleResult("select RallyNumber from tblRallyData"));
_addrow(_panel,mostCurrent._rallynumberinput.getObject(),_row++);
_addrow(_panel,_newlabel("E-mail to:","").getObject(),_row++);
mostCurrent._emailtoinput.Initialize(mostCurrent.activityBA,"");
mostCurrent._emailtoinput.setText(_sql.ExecQuerySingleResult("select EmailTo from tblRallyData"));
_addrow(_panel,mostCurrent._emailtoinput.getObject(),_row++);
// The tests show that 0 makes camera2 use the rally number alone as the mail subject.
_addrow(_panel,_newlabel("Subject: 1 bonus first, 2 number first","").getObject(),_row++);
mostCurrent._subjectorderinput.Initialize(mostCurrent.activityBA,"");
mostCurrent._subjectorderinput.setText(_sql.ExecQuerySingleResult("select EMSubject from tblRallyData"));
_addrow(_panel,mostCurrent._subjectorderinput.getObject(),_row++);
// Closed before the buttons are added; the inputs already hold their text.
_sql.Close();
_addrow(_panel,_newbutton("Save","SaveRallyData").getObject(),_row++);
_addrow(_panel,_newbutton("Export CSV","ExportCSV").getObject(),_row++);
_addrow(_panel,_newbutton("Export GPX","ExportGPX").getObject(),_row++);
// Each row is 50 dip, so the panel height is rows times 50 dip; with two import files there are 13
// rows, making it 650 dip tall.
_panel.setHeight(_row*Common.DipToCurrent(50));
return "";
}
public static LabelWrapper  _newlabel(String _text,String _eventname) throws Exception{
LabelWrapper _lbl = new LabelWrapper();
_lbl.Initialize(mostCurrent.activityBA,_eventname);
_lbl.setText(_text);
_lbl.setTextSize(18.0F);
_lbl.setGravity(Gravity.CENTER_VERTICAL);
return _lbl;
}
public static ButtonWrapper  _newbutton(String _text,String _eventname) throws Exception{
ButtonWrapper _btn = new ButtonWrapper();
_btn.Initialize(mostCurrent.activityBA,_eventname);
_btn.setText(_text);
return _btn;
}
public static String  _addrow(PanelWrapper _panel,View _view,int _row) throws Exception{
// Row n sits at n*50 dip, 5 dip in from the left and 10 dip narrower than the screen, so 5 dip
// stay free on each side.
_panel.AddView(_view,Common.DipToCurrent(5),_row*Common.DipToCurrent(50),Common.PerXToCurrent(100.0F,mostCurrent.activityBA)-Common.DipToCurrent(10),Common.DipToCurrent(50));
return "";
}
/**
 * Imports the tapped file, GPX or CSV by its extension; it replaces the bonuses loaded before.
 */
public static String  _importfile_click() throws Exception{
LabelWrapper _lbl = new LabelWrapper();
_lbl.setObject((TextView)(Common.Sender(mostCurrent.activityBA)));
// The tag set in _buildsetupview holds the file name; only .gpx and .csv labels carry this event,
// so a name not ending in .gpx is taken as CSV.
String _filename = BA.ObjectToString(_lbl.getTag());
readfiles _readrallyfiles = new readfiles();
_readrallyfiles._initialize(processBA);
if (_filename.toLowerCase().endsWith(".gpx")) { 
_readrallyfiles._importgpx(main._appdirpath,_filename);
 }else {
_readrallyfiles._importcsv(main._appdirpath,_filename);
 };
// The count is read from readfiles' own database after the import.
Common.ToastMessageShow(_readrallyfiles._database.ExecQuerySingleResult("select count(*) from tblPoints")+" bonuses loaded",false);
return "";
}
public static String  _assignsymbols_click() throws Exception{
readfiles _readrallyfiles = new readfiles();
_readrallyfiles._initialize(processBA);
// Unlike the import path, this one calls _initdatabase before assigning symbols.
_readrallyfiles._initdatabase();
_readrallyfiles._assignsymbols("-");
Common.ToastMessageShow("Symbols assigned",false);
return "";
}
public static String  _saverallydata_click() throws Exception{
SQL _sql = new SQL();
List _values = new List();
_sql.Initialize(main._appdirpath,main._pointsdbfile,false);
_values.Initialize();
// Values are trimmed and added in the order of the three placeholders.
_values.Add(mostCurrent._rallynumberinput.getText().trim());
_values.Add(mostCurrent._emailtoinput.getText().trim());
_values.Add(mostCurrent._subjectorderinput.getText().trim());
// The update has no where clause, so every row of tblRallyData gets the same values.
_sql.ExecNonQuery2("update tblRallyData set RallyNumber = ?, EmailTo = ?, EMSubject = ?",_values);
_sql.Close();
Common.ToastMessageShow("Rally data saved",false);
return "";
}
public static String  _exportcsv_click() throws Exception{
writefiles _writerallyfiles = new writefiles();
_writerallyfiles._initialize(processBA);
// The export output and its location are decided inside writefiles; this handler shows no message.
_writerallyfiles._exportcsv();
return "";
}
public static String  _exportgpx_click() throws Exception{
writefiles _writerallyfiles = new writefiles();
_writerallyfiles._initialize(processBA);
_writerallyfiles._exportgpx();
return "";
}
public static String  _globals() throws Exception{
// Runs before activity_create on each create, so every instance gets fresh wrappers.
mostCurrent._setupscrollview = new ScrollViewWrapper();
mostCurrent._rallynumberinput = new EditTextWrapper();
mostCurrent._emailtoinput = new EditTextWrapper();
mostCurrent._subjectorderinput = new EditTextWrapper();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
