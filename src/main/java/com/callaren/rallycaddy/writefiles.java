/*
 * Exports the waypoints kept in an SQLite database under external storage to a CSV or GPX file,
 * then offers that file through an Android send intent. _initialize must run first: it sets up the
 * BA, sets the folder path and opens the database, creating its three tables when the file is new.
 * Both exports first delete rows with an empty Lat or Lon, then walk a cursor over tblPoints and
 * write each row through the shared _file1 writer, which is closed in a finally block. After that
 * they show a toast and call _sharefile. _exportgpx depends on _startgpxfile to open _file1 and
 * write the header, so the two methods share the _file1 and _cur fields.
 */
package com.callaren.rallycaddy;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class writefiles extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    /**
     * The BA is built only once per instance. htSubs is static, so the method table is loaded by
     * reflection on the first instance and reused by the later ones. In shell mode the CREATE
     * event is raised and the method returns before class_globals runs.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.callaren.rallycaddy.writefiles");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "com.callaren.rallycaddy.writefiles", ba);
                return;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.sql.SQL _database = null;
public String _folderpath = "";
public anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _file1 = null;
public anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
public com.callaren.rallycaddy.main _main = null;
public com.callaren.rallycaddy.s _s = null;
public com.callaren.rallycaddy.settingscamera _settingscamera = null;
public com.callaren.rallycaddy.settings _settings = null;
public com.callaren.rallycaddy.camera2 _camera2 = null;
public com.callaren.rallycaddy.rallysetup _rallysetup = null;
public com.callaren.rallycaddy.bigview _bigview = null;
public com.callaren.rallycaddy.navtool _navtool = null;
/**
 * Each run replaces _database with a new, unopened SQL object, which is why _initdatabase can test
 * IsInitialized to decide whether to open the file.
 */
public String  _class_globals() throws Exception{
_database = new anywheresoftware.b4a.sql.SQL();
_folderpath = "";
_file1 = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_cur = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
return "";
}

@Override
public Object callSub(String method, Object sender, Object varargs[] ) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
}

// Builds an android.net.Uri through reflection so it can be attached to the share intent.
public Object  _parseuri(String _uri) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
// Passing the parameter type list picks the parse(String) overload.
return _r.RunStaticMethod("android.net.Uri","parse",new Object[]{_uri},new String[]{"java.lang.String"});
}

// Quotes a CSV field that holds a comma, quote or line break, doubling its quotes; other text is
// written as it is.
private static String csvEscape(String text) {
// For example, a,b is written as "a,b", and say "hi" is written as "say ""hi""".
if (text == null || !(text.contains(",") || text.contains("\"") || text.contains("\n") || text.contains("\r"))) {
return text;
}
return "\""+text.replace("\"","\"\"")+"\"";
}

// Escapes text so that it can be placed inside GPX elements and attributes.
private static String xmlEscape(String text) {
if (text == null) {
return null;
}
// & must be replaced first; otherwise the entities added by the later replaces would be escaped
// again, turning "a<b" into "a&amp;lt;b" instead of "a&lt;b". Null is returned as null.
return text.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
}

public String  _startgpxfile() throws Exception{
String _dstart = "";
// The old file is deleted and then recreated empty, so the append-mode open below starts writing
// at offset zero.
if (__c.File.Exists(_folderpath,"RallyCaddy.gpx")) { 
__c.File.Delete(_folderpath,"RallyCaddy.gpx");
 };
// The header ends with CRLF, and the Write below adds another CRLF, which leaves a blank line
// before the first waypoint.
_dstart = ("<?xml version="+__c.QUOTE+"1.0"+__c.QUOTE+" encoding="+__c.QUOTE+"ISO-8859-1"+__c.QUOTE+" standalone="+__c.QUOTE+"yes"+__c.QUOTE+"?>"+__c.CRLF+"<gpx"+__c.CRLF+"version="+__c.QUOTE+"1.1"+__c.QUOTE+__c.CRLF+"creator="+__c.QUOTE+"Rally Caddy - http://www.mapworks.example"+__c.QUOTE+__c.CRLF+"xmlns:xsi="+__c.QUOTE+"http://www.w3.org/2001/XMLSchema-instance"+__c.QUOTE+__c.CRLF+"xmlns="+__c.QUOTE+"http://www.topografix.com/GPX/1/1"+__c.QUOTE+__c.CRLF+"xsi:schemaLocation="+__c.QUOTE+"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd"+__c.QUOTE+">"+__c.CRLF);
if (__c.Not(__c.File.Exists(_folderpath,"RallyCaddy.gpx"))) { 
__c.File.WriteString(_folderpath,"RallyCaddy.gpx","");
 };
// _file1 stays open after this method returns, so the caller must close it; _exportgpx does this
// in its finally block.
_file1.Initialize(__c.File.OpenOutput(_folderpath,"RallyCaddy.gpx",__c.True).getObject());
_file1.Write(_dstart+__c.CRLF);
return "";
}

public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// The path ends with a slash, and File.Combine builds the full names from it later.
_folderpath = __c.File.getDirRootExternal()+"/RallyCaddy/";
_initdatabase();
return "";
}

public String  _sharefile(String _filename,String _extension) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _in = null;
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_in.Initialize("android.intent.action.SEND","");
_in.SetType("text/plain");
_in.PutExtra("android.intent.extra.SUBJECT","Rally Caddy "+_extension+" file");
_in.PutExtra("android.intent.extra.TEXT","File attached");
_in.SetType("text/plain");
_in.PutExtra("android.intent.extra.STREAM",_parseuri("file://"+__c.File.Combine(_folderpath,_filename)));
__c.StartActivity(getActivityBA(),_in.getObject());
return "";
}

public String  _initdatabase() throws Exception{
boolean _databaseexists = false;
_databaseexists = false;
__c.Log("wf mypath="+_folderpath);
if (__c.Not(_database.IsInitialized())) { 
// Existence has to be checked before Initialize, because Initialize with create set to True makes
// the file, and after that a new database could not be told apart from an existing one.
_databaseexists = __c.File.Exists(_folderpath,_main._pointsdbfile);
_database.Initialize(_folderpath,_main._pointsdbfile,__c.True);
// A freshly created database file needs its tables.
if (_databaseexists==__c.False) { 
_database.ExecNonQuery("CREATE TABLE tblPoints(id INTEGER, Name text, Lat text, Lon Text, Symbol text, Points integer, Description text, Grab integer)");
_database.ExecNonQuery("CREATE TABLE tblRoutes(id INTEGER, Name text)");
_database.ExecNonQuery("CREATE TABLE tblRouteDetail(Routeid INTEGER, Pointid Integer, Position Integer)");
 };
 };
return "";
}

public String  _exportcsv() throws Exception{
if (__c.File.Exists(_folderpath,"RallyCaddy.csv")) { 
__c.File.Delete(_folderpath,"RallyCaddy.csv");
 };
// A new writer is made because the previous export closed the shared one.
_file1 = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_file1.Initialize(__c.File.OpenOutput(_folderpath,"RallyCaddy.csv",__c.True).getObject());
_file1.WriteLine("Name,Lat,Lon,Points,Description");
__c.ProgressDialogShow(getActivityBA(),"Please wait while the file is written");
// Calling DoEvents lets the progress dialog draw before the blocking query and loop.
__c.DoEvents();
__c.DoEvents();
// These rows are removed from the database itself, not just left out of the export.
_database.ExecNonQuery("Delete from tblPoints where Lat = ''");
_database.ExecNonQuery("Delete from tblPoints where Lon = ''");
_cur.setObject(_database.ExecQuery("Select * from tblPoints"));
try {
{
final int step14 = 1;
// With zero rows the limit is -1, so the loop body never runs and the file holds only the header
// line.
final int limit14 = (int) (_cur.getRowCount()-1);
for (int _i = (int) (0) ; (step14 > 0 && _i <= limit14) || (step14 < 0 && _i >= limit14); _i = ((int)(0 + _i + step14)) ) {
_cur.setPosition(_i);
_file1.WriteLine(csvEscape(_cur.GetString("Name"))+","+csvEscape(_cur.GetString("Lat"))+","+csvEscape(_cur.GetString("Lon"))+","+csvEscape(_cur.GetString("Points"))+","+csvEscape(_cur.GetString("Description")));
 }
};
// The cursor is closed only when the loop finishes; the writer is closed in the finally block
// either way.
_cur.Close();
 } finally {
_file1.Close();
 };
__c.ProgressDialogHide();
__c.ToastMessageShow("File written successfully",__c.True);
_sharefile("RallyCaddy.csv","CSV");
return "";
}

public String  _exportgpx() throws Exception{
__c.ProgressDialogShow(getActivityBA(),"Please wait while the file is written");
__c.DoEvents();
// Opens the GPX file and writes its header.
_startgpxfile();
__c.DoEvents();
_database.ExecNonQuery("Delete from tblPoints where Lat = ''");
_database.ExecNonQuery("Delete from tblPoints where Lon = ''");
_cur.setObject(_database.ExecQuery("Select * from tblPoints"));
try {
{
final int step8 = 1;
final int limit8 = (int) (_cur.getRowCount()-1);
for (int _i = (int) (0) ; (step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8); _i = ((int)(0 + _i + step8)) ) {
_cur.setPosition(_i);
_file1.WriteLine("<wpt lat="+__c.QUOTE+xmlEscape(_cur.GetString("Lat"))+__c.QUOTE+" lon="+__c.QUOTE+xmlEscape(_cur.GetString("Lon"))+__c.QUOTE+">");
// An empty Points value becomes <ele>0</ele>, while "12" becomes <ele>12</ele>.
if ((_cur.GetString("Points")).equals("")) { 
_file1.WriteLine("  <ele>0</ele>");
 }else {
_file1.WriteLine("  <ele>"+xmlEscape(_cur.GetString("Points"))+"</ele>");
 };
_file1.WriteLine("  <time>2013-06-06T00:22:00Z</time>");
_file1.WriteLine("  <name>"+xmlEscape(_cur.GetString("Name"))+"</name>");
_file1.WriteLine("  <sym>"+xmlEscape(_cur.GetString("Symbol"))+"</sym>");
_file1.WriteLine("  <type><![CDATA[Marks:Rally Caddy]]></type>");
_file1.WriteLine("</wpt>");
_file1.WriteLine("");
 }
};
_cur.Close();
// The closing </gpx> tag is written inside the try, after every row, so an exception in the middle
// of the loop leaves the file without it.
_file1.WriteLine(__c.CRLF+"</gpx>"+__c.CRLF);
 } finally {
_file1.Close();
 };
__c.ProgressDialogHide();
__c.ToastMessageShow("File written successfully",__c.True);
// The share intent names RallyCaddy.gpx in the same folder that _startgpxfile wrote to.
_sharefile("RallyCaddy.gpx","GPX");
return "";
}
}
