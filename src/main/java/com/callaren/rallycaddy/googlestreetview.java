/*
 * Downloads a street-view image and a satellite static map for each row of tblPoints in the points
 * database, skipping images already on disk, and saves each as a PNG named by
 * thumbclass._thumbfilename. _refreshimagecache scans the rows and starts jobs through
 * _downloadstreetview and _downloadstaticmap. Each started job adds one to main._pendingdownloads,
 * and _jobdone subtracts one when the job ends, whether it succeeded or failed. While that counter
 * is above zero a 4000 ms timer runs _refreshimagecache again, and _timerdownload_tick disables
 * the timer once the counter reaches zero. _initialize must run before the other methods.
 */
package com.callaren.rallycaddy;

import android.graphics.Bitmap;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.samples.httputils2.httpjob;
import anywheresoftware.b4a.samples.httputils2.httputils2service;
import anywheresoftware.b4a.sql.SQL;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Keeps a street-view image and a satellite static map for each rally point in the gsv and gsm
 * folders under main._appdirpath. Jobs in flight are counted in the shared main._pendingdownloads.
 */
public class googlestreetview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Reflection map of this class's sub methods, loaded by the first instance and shared by all
	 * later ones through the static field.
	 */
	private static HashMap<String, Method> htSubs;
	public Common __c = null;
public double _latitude = 0;
public double _longitude = 0;
public String _filename = "";
public SQL.CursorWrapper _cursor = null;
public SQL.CursorWrapper _pointscursor = null;
public com.callaren.rallycaddy.thumbclass _thumbhelper = null;
public Timer _downloadtimer = null;
public httputils2service _httputils2service = null;
public com.callaren.rallycaddy.main _main = null;
public com.callaren.rallycaddy.s _s = null;
public com.callaren.rallycaddy.settingscamera _settingscamera = null;
public com.callaren.rallycaddy.settings _settings = null;
public com.callaren.rallycaddy.camera2 _camera2 = null;
public com.callaren.rallycaddy.rallysetup _rallysetup = null;
public com.callaren.rallycaddy.bigview _bigview = null;
public com.callaren.rallycaddy.navtool _navtool = null;
/**
 * Builds the BA context only on the first call. In shell mode it raises CREATE and returns before
 * class_globals runs; otherwise class_globals resets every field.
 */
private void innerInitialize(BA _ba) throws Exception{
if (ba == null) {
ba = new BA(_ba, this, htSubs, "com.callaren.rallycaddy.googlestreetview");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
if (BA.isShellModeRuntimeCheck(ba)) {
ba.raiseEvent2(null, true, "CREATE", true, "com.callaren.rallycaddy.googlestreetview", ba);
return;
}
}
ba.raiseEvent2(null, true, "class_globals", false);
}
public String  _class_globals() throws Exception{
_latitude = 0;
_longitude = 0;
_filename = "";
_cursor = new SQL.CursorWrapper();
_pointscursor = new SQL.CursorWrapper();
_thumbhelper = new com.callaren.rallycaddy.thumbclass();
_downloadtimer = new Timer();
return "";
}
/**
 * Queues a 400x400 satellite map at zoom 18 centred on the point. The job name becomes the file
 * name in _jobdone, and the tag "StaticMap" sends the file to the gsm folder.
 */
public String  _downloadstaticmap(double _lat,double _lon,String _name) throws Exception{
httpjob _jobstaticmap = null;
String _strurl = "";
_name.replace(" ","");
_jobstaticmap = new httpjob();
// Passing this as the target makes httpjob report completion to this instance's _jobdone.
_jobstaticmap._initialize(ba,_name,this);
_jobstaticmap._tag = "StaticMap";
_strurl = "http://maps.googleapis.com/maps/api/staticmap?center="+BA.NumberToString(_lat)+","+BA.NumberToString(_lon)+"&zoom=18&size=400x400&sensor=false&key=YOUR_API_KEY&maptype=satellite";
// Only start a new download while fewer than 30 are pending
if (main._pendingdownloads<30) { 
// The count goes up before the request so that the decrement in _jobdone balances it. With 30 or
// more pending, the job is never downloaded and the counter is left unchanged.
main._pendingdownloads = main._pendingdownloads+1;
_jobstaticmap._download(_strurl);
 };
return "";
}
/**
 * Queues a 400x400 street-view image of the point, tagged "StreetView" so that _jobdone writes it
 * under gsv.
 */
public String  _downloadstreetview(double _lat,double _lon,String _name) throws Exception{
httpjob _jobdownloadstreetview = null;
String _strurl = "";
_jobdownloadstreetview = new httpjob();
_jobdownloadstreetview._initialize(ba,_name,this);
_jobdownloadstreetview._tag = "StreetView";
// Latitude and longitude are joined by a comma and a URL-encoded space.
_strurl = "http://maps.googleapis.com/maps/api/streetview?size=400x400&location="+BA.NumberToString(_lat)+",%20"+BA.NumberToString(_lon)+"&sensor=false&key=YOUR_API_KEY";
// Only start a new download while fewer than 30 are pending
if (main._pendingdownloads<30) { 
main._pendingdownloads = main._pendingdownloads+1;
_jobdownloadstreetview._download(_strurl);
 };
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
// Every new instance sets the shared counter back to 0, and the 30-job cap and the timer checks
// count from there.
main._pendingdownloads = 0;
return "";
}
public String  _jobdone(httpjob _job) throws Exception{
String _name = "";
CanvasWrapper.BitmapWrapper _bitmap = null;
File.OutputStreamWrapper _out = null;
// The decrement comes before the success check, so a failed job also frees a slot under the cap.
main._pendingdownloads = main._pendingdownloads-1;
_name = _job._jobname;
if (_job._success) { 
Common.Log("Success="+_name);
_bitmap = _job._getbitmap();
// Any tag other than "StaticMap" is written to gsv.
if ((_job._tag).equals("StaticMap")) { 
// Append is false, so an existing file with that name is overwritten.
_out = Common.File.OpenOutput(main._appdirpath+"/gsm",_name,Common.False);
 }else {
_out = Common.File.OpenOutput(main._appdirpath+"/gsv",_name,Common.False);
 };
// PNG is lossless, so the quality value of 100 does not change the output.
_bitmap.WriteToStream(_out.getObject(),100,BA.getEnumFromString(Bitmap.CompressFormat.class,"PNG"));
_out.Close();
 }else {
Common.Log("Error="+_name);
 };
// The job is released on both success and failure.
_job._release();
return "";
}
public String  _refreshimagecache(int _mode) throws Exception{
SQL _sortdb = null;
SQL _pointsdb = null;
int _i = 0;
String _name = "";
_sortdb = new SQL();
Common.Log(main._appdirpath);
Common.Log(main._sortdbfile);
if (Common.Not(_thumbhelper.IsInitialized())) { 
_thumbhelper._initialize(ba);
 };
Common.File.MakeDir(main._appdirpath,"gsv");
Common.File.MakeDir(main._appdirpath,"gsm");
if (Common.Not(_sortdb.IsInitialized())) { 
_sortdb.Initialize(main._appdirpath,main._sortdbfile,Common.True);
 };
// tblSort is created only when sqlite_master counts no table of that name. The count comes back as
// text, so it is compared with the string form of 0.
if (_sortdb.ExecQuerySingleResult("SELECT count(name) FROM sqlite_master WHERE type='table' AND name ='tblSort'").equals(BA.NumberToString(0))) { 
_sortdb.ExecNonQuery("CREATE TABLE tblSort(Name text, Distance text, Direction Text, Distanceraw Numeric)");
 };
_pointsdb = new SQL();
if (Common.Not(_pointsdb.IsInitialized())) { 
// Create is false here, so the points database file must already exist.
_pointsdb.Initialize(main._appdirpath,main._pointsdbfile,Common.False);
 };
_pointscursor.setObject(_pointsdb.ExecQuery("SELECT * FROM tblPoints "));
// With N rows the loop runs N times. On an empty table the limit is -1, no job starts and the
// timer stays off if the counter is 0.
final int limit = _pointscursor.getRowCount()-1;
for (_i = 0; _i <= limit; _i++) {
// Walk the points from the last row to the first
_pointscursor.setPosition(_pointscursor.getRowCount()-(_i+1));
// With 3 rows, i = 0, 1, 2 reads positions 2, 1, 0. The same thumbnail name is the file checked in
// gsv and gsm and also the job name, so once a file is saved, that point is not requested again.
_name = _thumbhelper._thumbfilename(_pointscursor.GetString("Name"));
if (Common.Not(Common.File.Exists(main._appdirpath+"/gsv",_thumbhelper._thumbfilename(_pointscursor.GetString("Name"))))) { 
_downloadstreetview(_pointscursor.GetDouble("Lat"),_pointscursor.GetDouble("Lon"),_name);
 };
if (Common.Not(Common.File.Exists(main._appdirpath+"/gsm",_thumbhelper._thumbfilename(_pointscursor.GetString("Name"))))) { 
_downloadstaticmap(_pointscursor.GetDouble("Lat"),_pointscursor.GetDouble("Lon"),_name);
 };
}
// The cursor and both handles are closed on every run, and the next timer run opens them again.
_pointscursor.Close();
_pointsdb.Close();
_sortdb.Close();
if (main._pendingdownloads >0) { 
// The timer is created once per instance and enabled whenever downloads are pending. Every 4000 ms
// it runs this refresh again while downloads are pending.
if (Common.Not(_downloadtimer.IsInitialized())) { 
// The event name TimerDownload sends each tick to _timerdownload_tick.
_downloadtimer.Initialize(ba,"TimerDownload",4000L);
 };
_downloadtimer.setEnabled(Common.True);
 };
return "";
}
public String  _timerdownload_tick() throws Exception{
if (main._pendingdownloads >0) { 
// Each tick rescans the points, and only points still missing an image are requested. The rescan
// enables the timer again while jobs are pending.
_refreshimagecache(1);
 }else {
_downloadtimer.setEnabled(Common.False);
 };
return "";
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception{
// Stores the sender, then returns SubNotFound for every sub name.
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
}
