/*
 * Answers three lookups from the app's SQLite files: the nearest point name from tblSort in the
 * sort database, and the rally number and e-mail recipient from tblRallyData in the points
 * database.
 */
package com.callaren.rallycaddy;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.samples.httputils2.httputils2service;
import anywheresoftware.b4a.sql.SQL;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Read-only lookups. Each method opens its own SQL handle in main._appdirpath with create set to
 * false, so the database file must already exist, and closes it after its query.
 */
public class rallyinfo extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Reflection map of sub methods, loaded once and shared by every instance through the static
	 * field.
	 */
	private static HashMap<String, Method> htSubs;
	public Common __c = null;
public httputils2service _httputils2service = null;
public com.callaren.rallycaddy.main _main = null;
public com.callaren.rallycaddy.s _s = null;
public com.callaren.rallycaddy.settingscamera _settingscamera = null;
public com.callaren.rallycaddy.settings _settings = null;
public com.callaren.rallycaddy.camera2 _camera2 = null;
public com.callaren.rallycaddy.rallysetup _rallysetup = null;
public com.callaren.rallycaddy.bigview _bigview = null;
public com.callaren.rallycaddy.navtool _navtool = null;
private void innerInitialize(BA _ba) throws Exception{
if (ba == null) {
ba = new BA(_ba, this, htSubs, "com.callaren.rallycaddy.rallyinfo");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
if (BA.isShellModeRuntimeCheck(ba)) {
ba.raiseEvent2(null, true, "CREATE", true, "com.callaren.rallycaddy.rallyinfo", ba);
return;
}
}
ba.raiseEvent2(null, true, "class_globals", false);
}
/**
 * Returns the Name of the tblSort row with the smallest DistanceRaw. SQLite matches column names
 * regardless of case, so this finds the Distanceraw column that googlestreetview creates. Its
 * Numeric type sorts the values as numbers, so 5, 12 and 100 come in that order rather than in
 * text order.
 */
public String  _getnearestrallypoint() throws Exception{
SQL _sortdb = null;
String _result = "";
_sortdb = new SQL();
if (Common.Not(_sortdb.IsInitialized())) { 
_sortdb.Initialize(main._appdirpath,main._sortdbfile,Common.False);
 };
// ExecQuerySingleResult takes the first column of the first row, so on tied distances the result
// is whichever row SQLite returns first.
_result = _sortdb.ExecQuerySingleResult("select Name from tblSort order by DistanceRaw asc LIMIT 1");
_sortdb.Close();
return _result;
}
/**
 * The class has no fields of its own, so there is nothing to reset.
 */
public String  _class_globals() throws Exception{
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * Reads RallyNumber from tblRallyData with no WHERE clause, so if there are several rows only the
 * first one returned is used.
 */
public String  _getrallynumber() throws Exception{
SQL _rslts = null;
String _result = "";
_rslts = new SQL();
if (Common.Not(_rslts.IsInitialized())) { 
_rslts.Initialize(main._appdirpath,main._pointsdbfile,Common.False);
 };
_result = _rslts.ExecQuerySingleResult("select RallyNumber from tblRallyData");
_rslts.Close();
return _result;
}
/**
 * Uses the same single-row read as _getrallynumber, for the EmailTO column.
 */
public String  _getemailto() throws Exception{
SQL _rslts = null;
String _result = "";
_rslts = new SQL();
if (Common.Not(_rslts.IsInitialized())) { 
_rslts.Initialize(main._appdirpath,main._pointsdbfile,Common.False);
 };
_result = _rslts.ExecQuerySingleResult("select EmailTO from tblRallyData");
_rslts.Close();
return _result;
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception{
// Stores the sender and returns SubNotFound for every sub name.
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
}
