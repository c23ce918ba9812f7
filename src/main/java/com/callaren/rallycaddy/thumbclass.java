package com.callaren.rallycaddy;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class thumbclass extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	/**
	 * The BA wrapper is built only on the first call. htSubs is static, so the sub table is loaded
	 * once and shared by every instance.
	 */
	private void innerInitialize(anywheresoftware.b4a.BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.callaren.rallycaddy.thumbclass");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
			// In shell mode, CREATE is raised and the method returns early, so class_globals does
			// not run from here.
			if (BA.isShellModeRuntimeCheck(ba)) {
				ba.raiseEvent2(null, true, "CREATE", true, "com.callaren.rallycaddy.thumbclass", ba);
				return;
			}
		}
		// Runs on every initialize and resets all fields to the defaults set in _class_globals.
		ba.raiseEvent2(null, true, "class_globals", false);
	}

 public anywheresoftware.b4a.keywords.Common __c = null;
public String  _folderpath = "";
public anywheresoftware.b4a.sql.SQL  _database = null;
public anywheresoftware.b4a.sql.SQL  _resultsdatabase = null;
public String  _thumbdbname = "";
public String  _resultsdbname = "";
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
public com.callaren.rallycaddy.main _main = null;
public com.callaren.rallycaddy.s _s = null;
public com.callaren.rallycaddy.settingscamera _settingscamera = null;
public com.callaren.rallycaddy.settings _settings = null;
public com.callaren.rallycaddy.camera2 _camera2 = null;
public com.callaren.rallycaddy.rallysetup _rallysetup = null;
public com.callaren.rallycaddy.bigview _bigview = null;
public com.callaren.rallycaddy.navtool _navtool = null;
public String  _class_globals() throws Exception{
 //BA.debugLineNum = 1;BA.debugLine="Sub Class_Globals";
 //BA.debugLineNum = 4;BA.debugLine="Private folderPath As String";
_folderpath = "";
 //BA.debugLineNum = 5;BA.debugLine="Private database As SQL";
_database = new anywheresoftware.b4a.sql.SQL();
 //BA.debugLineNum = 6;BA.debugLine="Private resultsDatabase As SQL";
_resultsdatabase = new anywheresoftware.b4a.sql.SQL();
 //BA.debugLineNum = 10;BA.debugLine="Private thumbDBName As String = \"ThumbDB2013Demo.db\"";
_thumbdbname = "ThumbDB2013Demo.db";
 //BA.debugLineNum = 11;BA.debugLine="Private resultsDBName As String = \"ThumbResults.db";
_resultsdbname = "ThumbResults.db";
 //BA.debugLineNum = 13;BA.debugLine="End Sub";
return "";
}
/**
 * Positive degrees count east of north, and zero or negative degrees count west of north. For
 * example, -45 becomes 45 and maps to "NW", and 0 maps to "N". Any magnitude of 158 or more on
 * either side returns "S".
 */
public String  _bearingtocompass(double _deg) throws Exception{
String _tmpdir = "";
 //BA.debugLineNum = 79;BA.debugLine="Public Sub bearingToCompass(deg As Double) As Stri";
 //BA.debugLineNum = 80;BA.debugLine="Dim tmpDir As String";
_tmpdir = "";
 //BA.debugLineNum = 86;BA.debugLine="If deg > 0 Then 'bearing east of north";
if (_deg>0) { 
 //BA.debugLineNum = 87;BA.debugLine="If deg < 23 Then";
if (_deg<23) { 
 //BA.debugLineNum = 88;BA.debugLine="tmpDir = \"N\"";
_tmpdir = "N";
 }else if(_deg<68) { 
 //BA.debugLineNum = 91;BA.debugLine="tmpDir = \"NE\"";
_tmpdir = "NE";
 }else if(_deg<113) { 
 //BA.debugLineNum = 94;BA.debugLine="tmpDir = \"E\"";
_tmpdir = "E";
 }else if(_deg<158) { 
 //BA.debugLineNum = 97;BA.debugLine="tmpDir = \"SE\"";
_tmpdir = "SE";
 }else {
 //BA.debugLineNum = 100;BA.debugLine="tmpDir = \"S\"";
_tmpdir = "S";
 };
 }else {
 //BA.debugLineNum = 104;BA.debugLine="deg = deg*-1 'bearing west of north";
_deg = _deg*-1;
 //BA.debugLineNum = 105;BA.debugLine="If deg < 23 Then";
if (_deg<23) { 
 //BA.debugLineNum = 106;BA.debugLine="tmpDir = \"N\"";
_tmpdir = "N";
 }else if(_deg<68) { 
 //BA.debugLineNum = 109;BA.debugLine="tmpDir = \"NW\"";
_tmpdir = "NW";
 }else if(_deg<113) { 
 //BA.debugLineNum = 112;BA.debugLine="tmpDir = \"W\"";
_tmpdir = "W";
 }else if(_deg<158) { 
 //BA.debugLineNum = 115;BA.debugLine="tmpDir = \"SW\"";
_tmpdir = "SW";
 }else {
 //BA.debugLineNum = 118;BA.debugLine="tmpDir = \"S\"";
_tmpdir = "S";
 };
 };
 //BA.debugLineNum = 122;BA.debugLine="Return tmpDir";
if (true) return _tmpdir;
 //BA.debugLineNum = 123;BA.debugLine="End Sub";
return "";
}
/**
 * Doubles each single quote so the value can sit inside a quoted SQL literal, for example it's
 * becomes it''s.
 */
public String  _escapesql(String _sql_statement) throws Exception{
 //BA.debugLineNum = 67;BA.debugLine="Sub escapeSql(sql_statement As String) As String";
 //BA.debugLineNum = 72;BA.debugLine="Return sql_statement.Replace(\"'\",\"''\")";
if (true) return _sql_statement.replace("'","''");
 //BA.debugLineNum = 73;BA.debugLine="End Sub";
return "";
}
/**
 * The input is metres, turned into yards by dividing by 0.9144, so the "mi" format begins at 1000
 * yards (about 914 m). Below that, the value is rounded to whole yards.
 */
public String  _formatdistance(double _yards) throws Exception{
double _yardsinmeters = 0;
String _output = "";
 //BA.debugLineNum = 127;BA.debugLine="Public Sub formatDistance(yards As Double) As Strin";
 //BA.debugLineNum = 128;BA.debugLine="Dim yardsInMeters As Double";
_yardsinmeters = 0;
 //BA.debugLineNum = 129;BA.debugLine="Dim output As String = \"\"";
_output = "";
 //BA.debugLineNum = 131;BA.debugLine="yardsInMeters = yards / 0.9144";
_yardsinmeters = _yards/0.9144;
 //BA.debugLineNum = 132;BA.debugLine="If yardsInMeters >= 1000 Then";
if (_yardsinmeters>=1000) { 
 //BA.debugLineNum = 133;BA.debugLine="output = NumberFormat((yardsInMeters * 0.000568181)";
_output = anywheresoftware.b4a.keywords.Common.NumberFormat((_yardsinmeters*0.000568181818),0,1)+"mi";
 }else {
 //BA.debugLineNum = 135;BA.debugLine="output = NumberFormat(yardsInMeters, 0, 0) & \" yds";
_output = anywheresoftware.b4a.keywords.Common.NumberFormat(_yardsinmeters,0,0)+" yds";
 };
 //BA.debugLineNum = 137;BA.debugLine="Return output";
if (true) return _output;
 //BA.debugLineNum = 138;BA.debugLine="End Sub";
return "";
}
/**
 * Spaces and single quotes are removed, so "Pin's Flag 3" gives "PinsFlag3.jpg". Names that differ
 * only in those characters share one file.
 */
public String  _thumbfilename(String _thumbname) throws Exception{
 //BA.debugLineNum = 61;BA.debugLine="Sub thumbFileName(thumbName As String) As String";
 //BA.debugLineNum = 64;BA.debugLine="Return thumbName.Replace(\" \",\"\").Replace(\"'\",\"\") & ";
if (true) return _thumbname.replace(" ","").replace("'","")+".jpg";
 //BA.debugLineNum = 65;BA.debugLine="End Sub";
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
// Must run first: class_globals sets thumbDBName and resultsDBName, which are used below.
innerInitialize(_ba);
String _templresultspermission = "";
String _appfoldername = "";
 //BA.debugLineNum = 15;BA.debugLine="Public Sub Initialize";
 //BA.debugLineNum = 17;BA.debugLine="Private templResultsPermission As Boolean = False";
_templresultspermission = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False);
// Only used to create the app folder under the external root when the thumb database is missing.
_appfoldername = _main._appfoldername;
 //BA.debugLineNum = 22;BA.debugLine="folderPath = Main.appDirPath";
_folderpath = _main._appdirpath;
 //BA.debugLineNum = 23;BA.debugLine="If File.Exists(folderPath, thumbDBName) = False Th";
if (anywheresoftware.b4a.keywords.Common.File.Exists(_folderpath,_thumbdbname)==anywheresoftware.b4a.keywords.Common.False) { 
// create the app folder and copy the bundled database into it
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_appfoldername);
 //BA.debugLineNum = 26;BA.debugLine="File.Copy(File.DirAssets, \"ThumbTest.db\",folderPa";
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ThumbTest.db",_folderpath,_thumbdbname);
 };
 //BA.debugLineNum = 31;BA.debugLine="If database.IsInitialized = False Then database.In";
if (_database.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
// False means the SQL library does not create the file, so this depends on the copy step above
// having supplied it.
_database.Initialize(_folderpath,_thumbdbname,anywheresoftware.b4a.keywords.Common.False);};
 //BA.debugLineNum = 33;BA.debugLine="If resultsDatabase.IsInitialized = False Then";
if (_resultsdatabase.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
 //BA.debugLineNum = 34;BA.debugLine="templResultsPermission = File.Exists(folderPath, r";
_templresultspermission = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.File.Exists(_folderpath,_resultsdbname));
 //BA.debugLineNum = 35;BA.debugLine="resultsDatabase.Initialize(folderPath, resultsDBNa";
_resultsdatabase.Initialize(_folderpath,_resultsdbname,anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 36;BA.debugLine="If templResultsPermission = False Then";
if ((_templresultspermission).equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False))) { 
 //BA.debugLineNum = 40;BA.debugLine="resultsDatabase.ExecNonQuery(\"CREATE TABLE Grabs(";
_resultsdatabase.ExecNonQuery("CREATE TABLE Grabs(Grabid INTEGER PRIMARY KEY, GUID text, UTCTime text, GrabDistance Numeric, Received Numeric, UserID text)");
 };
 };
 //BA.debugLineNum = 44;BA.debugLine="End Sub";
return "";
}
public String  _getblanktext() throws Exception{
 //BA.debugLineNum = 45;BA.debugLine="Public Sub getBlankText() As String";
 //BA.debugLineNum = 48;BA.debugLine="Return \"\"";
if (true) return "";
 //BA.debugLineNum = 49;BA.debugLine="End Sub";
return "";
}
public String  _getdefaulttext() throws Exception{
 //BA.debugLineNum = 53;BA.debugLine="Public Sub getDefaultText() As String";
 //BA.debugLineNum = 56;BA.debugLine="Return \"\"";
if (true) return "";
 //BA.debugLineNum = 57;BA.debugLine="End Sub";
return "";
}
/**
 * Records the sender and reports every name as not found, so this class handles no subs by name
 * here.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
