/*
 * Keeps the app's account, device, GPS, logging and camera-mail settings as public fields. It
 * stores them as one encrypted map in a folder on external storage, and provides helpers for error
 * logging, debug logging and building a login XML request. _initialize must run first: it sets up
 * the runtime object, creates the folder, fills _dirpath and then calls _loadsettings, and every
 * file-based method here depends on those steps. _loadsettings moves an old plain-text settings
 * file into the encrypted file, writes defaults when no settings file exists, then copies each key
 * into its field. _savesettings writes the fields back under the same keys, and _datalogging,
 * taken from those settings, switches both logging methods on or off.
 */
package com.callaren.rallycaddy;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class authorization extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares it: the first instance fills it from this class's methods
     * by reflection, and later instances pass the filled table straight to their BA.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA object only on the first call for this instance. In shell mode it raises
     * CREATE and returns before class_globals runs; otherwise class_globals runs on every call.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "com.callaren.rallycaddy.authorization");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "com.callaren.rallycaddy.authorization", ba);
                return;
            }
        }
        // Runs _class_globals, which resets every field to its starting value, so anything set
        // before _initialize is overwritten here.
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public String _xmlrequest = "";
public String _texttopost = "";
public String _xmlresponse = "";
public String _xmltabledata = "";
public String _email = "";
public String _password = "";
public String _sessionkey = "";
public String _deviceid = "";
public String _devicekey = "";
public String _mintime = "";
public String _mingpsfixwait = "";
public String _maxgpsfix = "";
public String _configfile = "";
public boolean _usewifionly = false;
public String _tableselect = "";
public String _timeunits = "";
/**
 * Working map shared by load and save; both save methods re-initialize it before filling it, so
 * after a save it holds exactly the keys just written.
 */
public anywheresoftware.b4a.objects.collections.Map _mysettingsmap = null;
public String _databasename = "";
public String _movesdbname = "";
public String _errordbname = "";
public String _settingsfile = "";
public String _logfile = "";
public String _defaultfolder = "";
public String _elefantracker = "";
public String _defaultmintime = "";
public String _defmintime = "";
public String _defmaxgpsfix = "";
public String _defgpsradius = "";
public String _defaultgpsradius = "";
public int _defaultwebretrycount = 0;
public String _defwebaccessflag = "";
public int _defaultlocationpoll = 0;
/**
 * Empty until _initialize runs; every database, log and settings path below is built from it, so
 * those methods must not run before _initialize.
 */
public String _dirpath = "";
public String _mywebservice = "";
public String _tokenized = "";
public boolean _sessionconnected = false;
public anywheresoftware.b4a.objects.Timer _mymovetimer = null;
public String _tablertrows = "";
public String _greentrackbutton = "";
public String _redtrackbutton = "";
public String _greytrackbutton = "";
public String _orangetrackbutton = "";
public boolean _datalogging = false;
public int _messagelayout = 0;
public String _activityorient = "";
public anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _serversocket1 = null;
public int _serverport = 0;
public String _cameraemailto = "";
public String _cameraemailfrom = "";
public String _cameraemailpassword = "";
public String _cameramailserver = "";
public String _camerasignature = "";
public boolean _camerassl = false;
public boolean _camerausemail = false;
public boolean _camerabottomtext = false;
public int _cameramailport = 0;
public boolean _startatboot = false;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
public main _main = null;
public s _s = null;
public settingscamera _settingscamera = null;
public settings _settings = null;
public camera2 _camera2 = null;
public rallysetup _rallysetup = null;
public bigview _bigview = null;
public navtool _navtool = null;
/**
 * Starting values for all fields. _elefantracker is the fallback stored for every absent text
 * setting in _loadsettings and _savedefaultsettings.
 */
public String  _class_globals() throws Exception{
_xmlrequest = "";
_texttopost = "";
_xmlresponse = "";
_xmltabledata = "";
_email = "";
_password = "";
_sessionkey = "";
_deviceid = "";
_devicekey = "";
_mintime = "";
_mingpsfixwait = "";
_maxgpsfix = "";
_configfile = "";
_usewifionly = false;
_tableselect = "";
_timeunits = "";
_mysettingsmap = new anywheresoftware.b4a.objects.collections.Map();
_databasename = "BubblerPoints.db";
_movesdbname = "LastPosition.db";
_errordbname = "BubblerErr.db";
_settingsfile = "BubblerSet.txt";
_logfile = "BubblerDebugLog.txt";
_defaultfolder = "Bubbler/BigMoneyRally";
_elefantracker = "Em81969";
_defaultmintime = "";
_defmintime = "1400";
_defmaxgpsfix = "45000";
// NumberToString(1500) gives the text "1500", so these two radius fields hold strings, not
// numbers.
_defgpsradius = BA.NumberToString(1500);
_defaultgpsradius = BA.NumberToString(1500);
_defaultwebretrycount = (int) (0);
_defwebaccessflag = BA.NumberToString(1);
// 10 * 1000 gives 10000.
_defaultlocationpoll = (int) (10 * 1000);
_dirpath = "";
_mywebservice = "";
_tokenized = "";
_sessionconnected = false;
_mymovetimer = new anywheresoftware.b4a.objects.Timer();
_tablertrows = "";
_greentrackbutton = "green35.png";
_redtrackbutton = "red35.png";
_greytrackbutton = "grey35.png";
_orangetrackbutton = "orange35.png";
_datalogging = false;
_messagelayout = (int) (0);
_activityorient = "";
_serversocket1 = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
_serverport = (int) (0);
_cameraemailto = "";
_cameraemailfrom = "";
_cameraemailpassword = "";
_cameramailserver = "";
_camerasignature = "";
_camerassl = false;
_camerausemail = false;
_camerabottomtext = false;
_cameramailport = (int) (0);
_startatboot = false;
return "";
}
/**
 * Builds a new string one character at a time. For example, "it's" becomes "it''s". An empty input
 * gives _lastindex -1, so the loop never runs and "" is returned. A null input fails at length().
 */
public String  _escapesinglequote(String _sour) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _escaped = null;
int _i = 0;
_escaped = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_escaped.Initialize();
{
final int _lastindex = (int) (_sour.length()-1);
for (_i = (int) (0) ; _i <= _lastindex; _i++) {
// double every apostrophe for use inside SQL string literals
if (anywheresoftware.b4a.keywords.Common.Asc(_sour.charAt(_i))==39) { 
_escaped.Append(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (39)))).Append(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (39))));
 }else {
_escaped.Append(BA.ObjectToString(_sour.charAt(_i)));
 };
 }
};
return _escaped.ToString();
}
/**
 * Replaces every & with &amp;, so "a&b" becomes "a&amp;b". It must run before any other entity
 * replacement, or the & inside an added "&lt;" would be escaped again.
 */
public String  _escapeampersand(String _sour) throws Exception{
_sour = _sour.replace("&","&amp;");
return _sour;
}
/**
 * The order matters here: innerInitialize resets the fields, then the folder is created and
 * _dirpath is set, and only then can _loadsettings find its files.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_defaultfolder);
// _dirpath ends with "/" and is passed as the directory argument to the File, SQL and
// RandomAccessFile calls below.
_dirpath = anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/"+_defaultfolder+"/";
_loadsettings();
return "";
}
/**
 * Does nothing unless _datalogging is true. Each call opens or creates the error database, makes
 * sure the table exists, adds one row, and closes the database.
 */
public String  _logerrortodatabase(String _errs) throws Exception{
anywheresoftware.b4a.sql.SQL _database = null;
int _nextid = 1;
String _newid = "";
if (_datalogging) { 
_database = new anywheresoftware.b4a.sql.SQL();
_database.Initialize(_dirpath,_errordbname,anywheresoftware.b4a.keywords.Common.True);
_database.ExecNonQuery("CREATE TABLE IF NOT EXISTS MotoErrs(id INTEGER, ErrTime text, ErrText text)");
// On an empty table Max(id) gives no number, so parseDouble throws, the exception is recorded, and
// _nextid keeps its starting value of 1.
try {
_nextid = (int)(Double.parseDouble(_database.ExecQuerySingleResult("Select Max(id) FROM MotoErrs"))+1);
 } 
       catch (Exception e) {
			ba.setLastException(e);
 };
// drop the oldest entry once the table holds more than 50 rows
if ((int)(Double.parseDouble(_database.ExecQuerySingleResult("Select count(id) FROM MotoErrs")))>50) { 
_database.ExecNonQuery("delete from MotoErrs where id = '"+BA.NumberToString((int)(Double.parseDouble(_database.ExecQuerySingleResult("select min(id) from MotoErrs"))))+"'");
 };
_newid = BA.NumberToString(_nextid);
// The time column holds the date, three spaces, then the time. The message goes through
// _escapesinglequote so that its apostrophes stay inside the quoted SQL literal.
_database.ExecNonQuery("INSERT INTO MotoErrs VALUES('"+_newid+"','"+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"   "+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"','"+_escapesinglequote(_errs)+"')");
_database.Close();
 };
return "";
}
/**
 * Only runs when _datalogging is true. It creates the log file holding "StartFile" if the file is
 * missing, then opens it in append mode and writes one line: date, time, routine, "-", text.
 */
public String  _writedebuglog(String _sour,String _routine) throws Exception{
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _wr = null;
if (_datalogging==anywheresoftware.b4a.keywords.Common.True) { 
_wr = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
if (anywheresoftware.b4a.keywords.Common.File.Exists(_dirpath,_logfile)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(_dirpath,_logfile,"StartFile");
 };
_wr.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_dirpath,_logfile,anywheresoftware.b4a.keywords.Common.True).getObject());
try {
_wr.Write(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+_routine+"-"+_sour+"\n");
 } finally {
_wr.Close();
 };
 };
return "";
}
/**
 * Fills every setting field from the encrypted settings file, creating that file first if needed.
 */
public String  _loadsettings() throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _reader = null;
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
// move a plain-text settings file into the encrypted settings file
if (anywheresoftware.b4a.keywords.Common.File.Exists(_dirpath,"motosettings.txt")) { 
if (_mysettingsmap.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_mysettingsmap.Initialize();};
// ReadMap replaces the map object, so the Initialize call just above has no lasting effect on what
// is stored.
_mysettingsmap = anywheresoftware.b4a.keywords.Common.File.ReadMap(_dirpath,"motosettings.txt");
// Deleting the plain file after reading it means this migration branch runs at most once.
anywheresoftware.b4a.keywords.Common.File.Delete(_dirpath,"motosettings.txt");
_raf.Initialize(_dirpath,_settingsfile,anywheresoftware.b4a.keywords.Common.False);
// A freshly opened RandomAccessFile is positioned at its start, so the map is written at offset 0.
// That is the same position the reader below uses.
_raf.WriteEncryptedObject(_mysettingsmap.getObject(),"SETTINGS_ENCRYPTION_KEY",_raf.CurrentPosition);
_raf.Close();
// The map is emptied here because it is loaded again from the encrypted file a few lines down.
_mysettingsmap.Clear();
 };
// Writing defaults when the file is absent ensures that ReadEncryptedObject below always has a
// file to read.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_dirpath,_settingsfile)==anywheresoftware.b4a.keywords.Common.False) { 
_savedefaultsettings();
 };
_reader = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_reader.Initialize(_dirpath,_settingsfile,anywheresoftware.b4a.keywords.Common.False);
// Reads with the same key string and starting position used by all three writers; the key here
// must match theirs.
_mysettingsmap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_reader.ReadEncryptedObject("SETTINGS_ENCRYPTION_KEY",_reader.CurrentPosition)));
_reader.Close();
// Each GetDefault fallback matches the value _savedefaultsettings stores, so a missing key loads
// the same value a fresh file would give.
_email = BA.ObjectToString(_mysettingsmap.GetDefault((Object)("Email"),(Object)(_elefantracker)));
_password = BA.ObjectToString(_mysettingsmap.GetDefault((Object)("Password"),(Object)(_elefantracker)));
_devicekey = BA.ObjectToString(_mysettingsmap.GetDefault((Object)("DeviceKey"),(Object)(_elefantracker)));
_deviceid = BA.ObjectToString(_mysettingsmap.GetDefault((Object)("DeviceID"),(Object)(_elefantracker)));
_mintime = BA.ObjectToString(_mysettingsmap.GetDefault((Object)("MinTime"),(Object)(_defaultmintime)));
_sessionkey = BA.ObjectToString(_mysettingsmap.GetDefault((Object)("SessionKey"),(Object)(_elefantracker)));
_datalogging = BA.ObjectToBoolean(_mysettingsmap.GetDefault((Object)("DebuggingEnabled"),(Object)(anywheresoftware.b4a.keywords.Common.False)));
_maxgpsfix = BA.ObjectToString(_mysettingsmap.GetDefault((Object)("MaxGPSFixWait"),(Object)(_defmaxgpsfix)));
_activityorient = BA.ObjectToString(_mysettingsmap.GetDefault((Object)("Orientation"),(Object)("1")));
// MsgLayout is stored as a number, so it is converted through ObjectToNumber and then to int; an
// absent key gives 1.
_messagelayout = (int)(BA.ObjectToNumber(_mysettingsmap.GetDefault((Object)("MsgLayout"),(Object)(1))));
_usewifionly = BA.ObjectToBoolean(_mysettingsmap.GetDefault((Object)("UseWifiOnly"),(Object)(anywheresoftware.b4a.keywords.Common.False)));
_cameraemailto = BA.ObjectToString(_mysettingsmap.GetDefault((Object)("CamToEmail"),(Object)(_elefantracker)));
_cameraemailfrom = BA.ObjectToString(_mysettingsmap.GetDefault((Object)("CamMyEmail"),(Object)(_elefantracker)));
_cameraemailpassword = BA.ObjectToString(_mysettingsmap.GetDefault((Object)("CamMyPass"),(Object)(_elefantracker)));
_cameramailserver = BA.ObjectToString(_mysettingsmap.GetDefault((Object)("CamSMTPServer"),(Object)(_elefantracker)));
_camerausemail = BA.ObjectToBoolean(_mysettingsmap.GetDefault((Object)("CamEmailEnabled"),(Object)(anywheresoftware.b4a.keywords.Common.False)));
_camerabottomtext = BA.ObjectToBoolean(_mysettingsmap.GetDefault((Object)("CamShowDate"),(Object)(anywheresoftware.b4a.keywords.Common.True)));
// An absent CamPort gives 465.
_cameramailport = (int)(BA.ObjectToNumber(_mysettingsmap.GetDefault((Object)("CamPort"),(Object)(465))));
_startatboot = BA.ObjectToBoolean(_mysettingsmap.GetDefault((Object)("StartAtBoot"),(Object)(anywheresoftware.b4a.keywords.Common.False)));
_camerasignature = BA.ObjectToString(_mysettingsmap.GetDefault((Object)("CamSignature"),(Object)("")));
// If the stored CamSSL value cannot be converted to a boolean, the exception is recorded and SSL
// falls back to true.
try {
_camerassl = BA.ObjectToBoolean(_mysettingsmap.GetDefault((Object)("CamSSL"),(Object)(anywheresoftware.b4a.keywords.Common.True)));
 } 
       catch (Exception e) {
			ba.setLastException(e);
_camerassl = anywheresoftware.b4a.keywords.Common.True;
 };
return "";
}
/**
 * Stores the same 21 keys that _loadsettings reads, filled with the starting values, and writes
 * them to the encrypted file. It does not set the fields; _loadsettings reads them right after
 * this call.
 */
public String  _savedefaultsettings() throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
_mysettingsmap.Initialize();
_mysettingsmap.Put((Object)("Email"),(Object)(_elefantracker));
_mysettingsmap.Put((Object)("Password"),(Object)(_elefantracker));
_mysettingsmap.Put((Object)("DeviceKey"),(Object)(_elefantracker));
_mysettingsmap.Put((Object)("DeviceID"),(Object)(_elefantracker));
_mysettingsmap.Put((Object)("MinTime"),(Object)(_defaultmintime));
_mysettingsmap.Put((Object)("SessionKey"),(Object)(_elefantracker));
_mysettingsmap.Put((Object)("DebuggingEnabled"),(Object)(anywheresoftware.b4a.keywords.Common.False));
_mysettingsmap.Put((Object)("MaxGPSFixWait"),(Object)(_defmaxgpsfix));
_mysettingsmap.Put((Object)("Orientation"),(Object)("1"));
_mysettingsmap.Put((Object)("MsgLayout"),(Object)(1));
_mysettingsmap.Put((Object)("UseWifiOnly"),(Object)(anywheresoftware.b4a.keywords.Common.False));
_mysettingsmap.Put((Object)("CamToEmail"),(Object)(_elefantracker));
_mysettingsmap.Put((Object)("CamMyEmail"),(Object)(_elefantracker));
_mysettingsmap.Put((Object)("CamMyPass"),(Object)(_elefantracker));
_mysettingsmap.Put((Object)("CamSMTPServer"),(Object)(_elefantracker));
_mysettingsmap.Put((Object)("CamSSL"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_mysettingsmap.Put((Object)("CamPort"),(Object)(465));
_mysettingsmap.Put((Object)("CamEmailEnabled"),(Object)(anywheresoftware.b4a.keywords.Common.False));
_mysettingsmap.Put((Object)("CamShowDate"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_mysettingsmap.Put((Object)("StartAtBoot"),(Object)(anywheresoftware.b4a.keywords.Common.False));
_mysettingsmap.Put((Object)("CamSignature"),(Object)(""));
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf.Initialize(_dirpath,_settingsfile,anywheresoftware.b4a.keywords.Common.False);
_raf.WriteEncryptedObject(_mysettingsmap.getObject(),"SETTINGS_ENCRYPTION_KEY",_raf.CurrentPosition);
_raf.Close();
return "";
}
/**
 * Takes a snapshot of the current fields into a fresh map and encrypts it over the settings file.
 * A key spelled differently from _loadsettings would fall back to its default on the next load.
 */
public String  _savesettings() throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
_mysettingsmap.Initialize();
_mysettingsmap.Put((Object)("Email"),(Object)(_email));
_mysettingsmap.Put((Object)("Password"),(Object)(_password));
_mysettingsmap.Put((Object)("DeviceKey"),(Object)(_devicekey));
_mysettingsmap.Put((Object)("DeviceID"),(Object)(_deviceid));
_mysettingsmap.Put((Object)("MinTime"),(Object)(_mintime));
_mysettingsmap.Put((Object)("SessionKey"),(Object)(_sessionkey));
_mysettingsmap.Put((Object)("DebuggingEnabled"),(Object)(_datalogging));
_mysettingsmap.Put((Object)("MaxGPSFixWait"),(Object)(_maxgpsfix));
_mysettingsmap.Put((Object)("Orientation"),(Object)(_activityorient));
_mysettingsmap.Put((Object)("MsgLayout"),(Object)(_messagelayout));
_mysettingsmap.Put((Object)("UseWifiOnly"),(Object)(_usewifionly));
_mysettingsmap.Put((Object)("CamToEmail"),(Object)(_cameraemailto));
_mysettingsmap.Put((Object)("CamMyEmail"),(Object)(_cameraemailfrom));
_mysettingsmap.Put((Object)("CamMyPass"),(Object)(_cameraemailpassword));
_mysettingsmap.Put((Object)("CamSMTPServer"),(Object)(_cameramailserver));
_mysettingsmap.Put((Object)("CamSSL"),(Object)(_camerassl));
_mysettingsmap.Put((Object)("CamPort"),(Object)(_cameramailport));
_mysettingsmap.Put((Object)("CamEmailEnabled"),(Object)(_camerausemail));
_mysettingsmap.Put((Object)("CamShowDate"),(Object)(_camerabottomtext));
_mysettingsmap.Put((Object)("StartAtBoot"),(Object)(_startatboot));
_mysettingsmap.Put((Object)("CamSignature"),(Object)(_camerasignature));
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf.Initialize(_dirpath,_settingsfile,anywheresoftware.b4a.keywords.Common.False);
// Uses the same key string and start position as _loadsettings, so a later load reads back exactly
// this map.
_raf.WriteEncryptedObject(_mysettingsmap.getObject(),"SETTINGS_ENCRYPTION_KEY",_raf.CurrentPosition);
_raf.Close();
return "";
}
/**
 * The result goes into _xmlrequest and the method returns "". Email and password are trimmed, then
 * & is escaped, then < becomes &lt;. For example, " a&b<c " becomes "a&amp;b&lt;c".
 */
public String  _buildloginxml() throws Exception{
_xmlrequest = "<?xml version="+anywheresoftware.b4a.keywords.Common.QUOTE+"1.0"+anywheresoftware.b4a.keywords.Common.QUOTE+"?>"+"<api><user><email>";
_xmlrequest = _xmlrequest+_escapeampersand(_email.trim()).replace("<","&lt;")+"</email><password>";
_xmlrequest = _xmlrequest+_escapeampersand(_password.trim()).replace("<","&lt;")+"</password> </user> </api> ";
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
