/*
 * Imports rally waypoints from a GPX or CSV file into a local SQLite database of points, routes
 * and route steps, and ranks scored points into five map symbols. GPX import runs a SAX parser
 * whose start and end element callbacks share the pending waypoint fields (_lat, _lon, _name,
 * _description) and the route flags. A waypoint is written only when the next wpt or rte starts,
 * or after parsing ends. Both imports must open the database, then clear old rows and cached image
 * folders, then store points, then drop rows without coordinates. _assignsymbols is meant to run
 * after an import, since it only changes rows still marked Puzzle Cache.
 */
package com.callaren.rallycaddy;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class readfiles extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by every instance; it is filled from the first instance's class and
     * reused afterwards.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Builds the BA context only on the first call. In shell mode it raises CREATE and returns
     * early; otherwise class_globals resets every field on each call.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.callaren.rallycaddy.readfiles");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "com.callaren.rallycaddy.readfiles", ba);
                return;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Pending-point fields below are filled element by element or column by column and are read by
 * _insertpoint, so their values must belong to one point when it runs.
 */
public anywheresoftware.b4a.objects.SaxParser _parser = null;
public String _lat = "";
public String _lon = "";
public String _name = "";
public String _symbol = "";
public String _points = "";
public String _description = "";
/**
 * Id given to the next stored point; each import resets it and raises it just before each insert.
 */
public int _pointid = 0;
public int _routeid = 0;
/**
 * These two are 0/1 flags that decide what the next name element means; a name element or a new
 * wpt clears them.
 */
public int _inrouteelement = 0;
public int _inroutepointelement = 0;
/**
 * 1-based position of the next point within the current route; it is reset to 0 at each rte.
 */
public int _routeposition = 0;
public anywheresoftware.b4a.sql.SQL _database = null;
public anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = null;
public com.callaren.rallycaddy.googlestreetview _streetview = null;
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
 * With "-", the first finite number found in each name becomes its Points value. The scored puzzle
 * caches are then labelled in five passes, highest values first.
 */
public String  _assignsymbols(String _splitstring) throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.collections.List _tempsplit = null;
String _puzzlesymbol = "";
double _puzzlestart = 0;
int _puzzlecount = 0;
int _symbolcount = 0;
// The cursor is loaded once and read by row index, so the updates inside the loop don't change
// which rows are visited.
_cursor.setObject((android.database.Cursor)(_database.ExecQuery("Select * from tblPoints")));
_tempsplit = new anywheresoftware.b4a.objects.collections.List();
if ((_splitstring).equals("") == false) { 
{
final int step4 = 1;
final int limit4 = (int) (_cursor.getRowCount()-1);
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
_cursor.setPosition(_i);
if ((_splitstring).equals("-")) { 
_tempsplit = _splitstring(_cursor.GetString("Name"),"-");
{
final int step10 = 1;
final int limit10 = (int) (_tempsplit.getSize()-1);
int _z = (int) (0) ;
for (_z  = 0; (step10 > 0 && _z <= limit10) || (step10 < 0 && _z >= limit10); _z += step10) {
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_tempsplit.Get(_z)));
// For a name such as "A-25-Hill", the parts are A, 25 and Hill, and Points becomes 25.
if (_isfinitenumber(BA.ObjectToString(_tempsplit.Get(_z)))) { 
_database.ExecNonQuery("update tblPoints set Points="+BA.ObjectToString(_tempsplit.Get(_z))+" where Name='"+_cursor.GetString("Name")+"'");
// only the first numeric part of the name is taken as the point value
break;
 };
 }
};
 }else if((_splitstring).equals("3")) { 
 };
 }
};
 };
_cursor.Close();
// each of the five symbols covers a fifth of the scored points
_puzzlestart = (double)((int)(Double.parseDouble(_database.ExecQuerySingleResult("Select count(Points) from tblPoints where Points <> '0'"))));
// Truncated division: 23 scored points give a group size of 4, so at most 20 points get a symbol
// here; fewer than 5 give 0, and the LIMIT 0 query below finds nothing.
_puzzlecount = (int) (_puzzlestart/(double)5);
anywheresoftware.b4a.keywords.Common.Log(BA.NumberToString(_puzzlecount));
_symbolcount = (int) (0);
_puzzlesymbol = "";
while (_symbolcount!=5) {
try {
// Takes the highest group-size values among rows still marked Puzzle Cache; their minimum is the
// cutoff for this pass, so each pass moves down the ranking.
final int _dbminpoints = (int)(Double.parseDouble(_database.ExecQuerySingleResult("select min(Points) from (select Points from tblPoints where Points <> '0' and symbol = 'Puzzle Cache' ORDER BY Points DESC LIMIT "+BA.NumberToString(_puzzlecount)+")")));
anywheresoftware.b4a.keywords.Common.Log(BA.NumberToString(_dbminpoints));
switch (_symbolcount) {
case 0: {
_puzzlesymbol = "Pin, Red";
 break; }
case 1: {
_puzzlesymbol = "Flag, Red";
 break; }
case 2: {
_puzzlesymbol = "Flag, Green";
 break; }
case 3: {
_puzzlesymbol = "Flag, Blue";
 break; }
case 4: {
_puzzlesymbol = "Triangle, Blue";
 break; }
}
;
// Every unlabelled row at or above the cutoff is relabelled, so ties at the cutoff can make a
// group larger than the group size.
_database.ExecNonQuery("Update tblPoints set Symbol = '"+_puzzlesymbol+"' where Points >= "+BA.NumberToString(_dbminpoints)+" and Symbol = 'Puzzle Cache'");
_symbolcount = (int) (_symbolcount+1);
 }
       catch (Exception e) {
			ba.setLastException(e);
// stop once no more puzzle caches can be ranked
break;
 }
 }
;
return "";
}
/**
 * _database and _cursor are new, unopened wrappers; _initdatabase must run before any query.
 */
public String  _class_globals() throws Exception{
_parser = new anywheresoftware.b4a.objects.SaxParser();
_lat = "";
_lon = "";
_name = "";
_symbol = "";
_points = "";
_description = "";
_pointid = (int) (0);
_routeid = (int) (0);
_inrouteelement = (int) (0);
_inroutepointelement = (int) (0);
_routeposition = (int) (0);
_database = new anywheresoftware.b4a.sql.SQL();
_cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_streetview = new com.callaren.rallycaddy.googlestreetview();
return "";
}
/**
 * Needs an open database. It empties all point and route tables and deletes every file in the gsm
 * and gsv folders, which _initdatabase creates first.
 */
public String  _cleardata() throws Exception{
anywheresoftware.b4a.objects.collections.List _filelist = null;
int _i = 0;
_database.ExecNonQuery("delete from tblPoints");
_database.ExecNonQuery("delete from tblRoutes");
_database.ExecNonQuery("delete from tblRouteDetail");
_filelist = new anywheresoftware.b4a.objects.collections.List();
_filelist = anywheresoftware.b4a.keywords.Common.File.ListFiles(_main._appdirpath /*String*/ +"/gsm");
{
final int step4 = 1;
final int limit4 = (int) (_filelist.getSize()-1);
_i = (int) (0) ;
for (_i = _i; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
anywheresoftware.b4a.keywords.Common.File.Delete(_main._appdirpath /*String*/ +"/gsm",BA.ObjectToString(_filelist.Get(_i)));
 }
};
_filelist = anywheresoftware.b4a.keywords.Common.File.ListFiles(_main._appdirpath /*String*/ +"/gsv");
{
final int step9 = 1;
final int limit9 = (int) (_filelist.getSize()-1);
_i = (int) (0) ;
for (_i = _i; (step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9); _i = ((int)(0 + _i + step9)) ) {
anywheresoftware.b4a.keywords.Common.File.Delete(_main._appdirpath /*String*/ +"/gsv",BA.ObjectToString(_filelist.Get(_i)));
 }
};
return "";
}
/**
 * Removes slashes and single quotes. The same cleaning is used when storing a point and when
 * looking it up for a route step, so names match in both places, and a cleaned name can't end its
 * quoted SQL literal early.
 */
public String  _cleanname(String _name) throws Exception{
String _newname = "";
_newname = "";
_newname = _name;
_newname = _newname.replace("/","");
_newname = _newname.replace("'","");
return _newname;
}
public String  _escapequotes(String _description) throws Exception{
// Doubles each single quote, the SQL way to keep a quote inside a quoted literal.
return _description.replace("'","''");
}
/**
 * Called by the parser at each closing tag with the element's text. A name is treated by context:
 * route name, route-step reference, or the pending waypoint's name.
 */
public String  _gpxparser_endelement(String _uri,String _name,anywheresoftware.b4a.keywords.StringBuilderWrapper _text) throws Exception{
String _element = _name.toLowerCase();
if (_element.equals("name")) {
// inside rte the name is the route's, inside rtept it is the waypoint the route refers to
if (_inrouteelement==1) { 
// Route ids start at 1 because every import resets _routeid to 0.
_routeid = (int) (_routeid+1);
_database.ExecNonQuery("insert into tblRoutes VALUES('"+BA.NumberToString(_routeid)+"','"+_cleanname(BA.ObjectToString(_text))+"')");
anywheresoftware.b4a.keywords.Common.Log("Route "+BA.NumberToString(_routeid)+" found. "+BA.ObjectToString(_text));
_inrouteelement = (int) (0);
 }else if(_inroutepointelement==1) { 
_inroutepointelement = (int) (0);
_routeposition = (int) (_routeposition+1);
try {
anywheresoftware.b4a.keywords.Common.Log("RtePt:"+BA.ObjectToString(_text)+" rteposition:"+BA.NumberToString(_routeposition));
// If no stored point has this name, the empty result can't be parsed, so the catch below reports
// it and no step row is added. The position has already advanced, so that number is skipped.
final int _dbpointid = (int)(Double.parseDouble(_database.ExecQuerySingleResult("select id from tblPoints where Name = '"+_cleanname(BA.ObjectToString(_text))+"'")));
_database.ExecNonQuery("insert into tblRouteDetail VALUES('"+BA.NumberToString(_routeid)+"','"+BA.NumberToString(_dbpointid)+"','"+BA.NumberToString(_routeposition)+"')");
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.Msgbox("Waypoint "+_cleanname(BA.ObjectToString(_text))+" not found","Error",getActivityBA());
 };
 }else {
// Only the name is set here; the point is stored later, when the next wpt or rte starts.
this._name = _cleanname(_text.ToString().trim());
anywheresoftware.b4a.keywords.Common.Log(this._name);
 };
 }
if (_element.equals("sym")) {
// The value is held only until _insertpoint, which always sets Symbol to Puzzle Cache.
_symbol = _text.ToString().trim();
 }
return "";
}
/**
 * Called at each opening tag. A wpt stores the previous pending waypoint before taking its own
 * attributes; rte and rtept switch the name flags.
 */
public String  _gpxparser_startelement(String _uri,String _name,anywheresoftware.b4a.objects.SaxParser.AttributesWrapper _attributes) throws Exception{
String _element = _name.toLowerCase();
if (_element.equals("wpt")) {
// a new waypoint starts, so the previous one is stored first
if (_lat.equals("") == false && _lon.equals("") == false) { 
// The attributes are those of the new waypoint, while the row stored uses the pending fields of
// the previous one.
_pointid = (int) (_pointid+1);
anywheresoftware.b4a.keywords.Common.Log(_attributes.GetValue2("","lat"));
anywheresoftware.b4a.keywords.Common.Log(_attributes.GetValue2("","lon"));
anywheresoftware.b4a.keywords.Common.Log(_attributes.GetValue2("","Description"));
anywheresoftware.b4a.keywords.Common.Log(_attributes.GetValue2("","name"));
_insertpoint();
 }else {
_lat = "";
_lon = "";
this._name = "";
_symbol = "";
_description = "";
 };
// Coordinates and description come from attributes; the name arrives later as a child element.
_lat = _attributes.GetValue2("","lat");
_lon = _attributes.GetValue2("","lon");
_description = _attributes.GetValue2("","Description");
_inroutepointelement = (int) (0);
_inrouteelement = (int) (0);
 }
else if (_element.equals("rtept")) {
_inroutepointelement = (int) (1);
_inrouteelement = (int) (0);
 }
else if (_element.equals("rte")) {
_inrouteelement = (int) (1);
_routeposition = (int) (0);
_inroutepointelement = (int) (0);
// Stores the last waypoint before the route starts. If none is pending, the row has an empty Lat
// and is removed after import.
_pointid = (int) (_pointid+1);
_insertpoint();
// the pending waypoint is stored now, so it is cleared and not stored again after parsing
_lat = "";
_lon = "";
anywheresoftware.b4a.keywords.Common.Log("found rte");
 }
return "";
}
/**
 * Starts the BA context, then initializes the street view helper only once per instance.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
if (_streetview.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_streetview._initialize(ba);
 };
return "";
}
/**
 * Writes one tblPoints row from the pending fields, with Grab set to 0. The symbol is always
 * Puzzle Cache, which _assignsymbols depends on.
 */
public String  _insertpoint() throws Exception{
_symbol = "Puzzle Cache";
anywheresoftware.b4a.keywords.Common.Log(_name+":"+_lat+":"+_lon);
_database.ExecNonQuery("Insert into tblPoints VALUES('"+BA.NumberToString(_pointid)+"','"+_cleanname(_name)+"','"+_escapequotes(_lat.trim())+"','"+_escapequotes(_lon.trim())+"','"+_symbol+"','"+_escapequotes(_points)+"','"+_escapequotes(_description)+"','0')");
return "";
}
public boolean  _isfinitenumber(String _textnumber) throws Exception{
boolean _number = false;
_number = anywheresoftware.b4a.keywords.Common.False;
// Example: "12" gives 12 != 13, true; "1e300" plus 1 is still 1e300, false.
if (anywheresoftware.b4a.keywords.Common.IsNumber(_textnumber)==anywheresoftware.b4a.keywords.Common.True) { 
// adding 1 leaves infinite and very large values unchanged
if (Double.parseDouble(_textnumber) != 1+(double)(Double.parseDouble(_textnumber))) { 
_number = anywheresoftware.b4a.keywords.Common.True;};
 }else {
 };
return _number;
}
/**
 * Loads a comma-separated file with a header row and maps the Name, Lat, Lon, Description and
 * Points columns onto the pending fields, one point per row.
 */
public String  _importcsv(String _directory,String _filename) throws Exception{
anywheresoftware.b4a.objects.StringUtils _su = null;
anywheresoftware.b4a.objects.collections.List _data = null;
anywheresoftware.b4a.objects.collections.List _headerrow = null;
String[] _row = null;
int _i = 0;
int _z = 0;
_su = new anywheresoftware.b4a.objects.StringUtils();
_data = new anywheresoftware.b4a.objects.collections.List();
_headerrow = new anywheresoftware.b4a.objects.collections.List();
// _headerrow is filled with the column names, so index z of a row array matches header z.
_data = _su.LoadCSV2(_directory,_filename,BA.ObjectToChar(","),_headerrow);
_row = new String[(int) (0)];
java.util.Arrays.fill(_row,"");
_pointid = (int) (0);
_initdatabase();
_cleardata();
{
final int step7 = 1;
final int limit7 = (int) (_data.getSize()-1);
_i = (int) (0) ;
for (_i = _i; (step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7); _i = ((int)(0 + _i + step7)) ) {
_row = (String[])(_data.Get(_i));
{
final int step9 = 1;
final int limit9 = (int) (_row.length-1);
_z = (int) (0) ;
for (_z = _z; (step9 > 0 && _z <= limit9) || (step9 < 0 && _z >= limit9); _z = ((int)(0 + _z + step9)) ) {
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_headerrow.Get(_z))+"="+_row[_z]);
// Columns are read in header order, so Name must come before the other columns or their values
// would be stored with the previous row's point.
if ((_headerrow.Get(_z)).equals("Name")) { 
// a new name starts the next point, so the collected one is stored first
if (_name.length()>0) { 
_insertpoint();
 };
// The id follows the data row index: the first row gets id 1, the third gets id 3.
_pointid = (int) (_i+1);
_name = _row[_z];
_points = "";
_lat = "";
_lon = "";
 }else if((_headerrow.Get(_z)).equals("Lat")) { 
_lat = _row[_z];
 }else if((_headerrow.Get(_z)).equals("Lon")) { 
_lon = _row[_z];
 }else if((_headerrow.Get(_z)).equals("Description")) { 
_description = _row[_z];
 }else if((_headerrow.Get(_z)).equals("Points")) { 
_points = _row[_z];
 };
 }
};
 }
};
// the last row's point is still pending after the loop
if (_name.length()>0) { 
_insertpoint();
 };
_streetview._refreshimagecache((int) (1));
// Removes points that had no Lat or Lon value.
_database.ExecNonQuery("Delete from tblPoints where Lat = ''");
_database.ExecNonQuery("Delete from tblPoints where Lon = ''");
return "";
}
/**
 * Parses a GPX file through the gpxparser_ callbacks, then stores the last pending point and
 * removes rows without coordinates.
 */
public String  _importgpx(String _directory,String _filename) throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _p = null;
_parser.Initialize(ba);
_lat = "";
_lon = "";
_pointid = (int) (0);
_routeid = (int) (0);
_inrouteelement = (int) (0);
// The database must be open before _cleardata, and _initdatabase also creates the gsm and gsv
// folders that _cleardata lists.
_initdatabase();
_cleardata();
_p = anywheresoftware.b4a.keywords.Common.File.OpenInput(_directory,_filename);
try {
// The event prefix GPXParser links the parser to the _gpxparser_startelement and
// _gpxparser_endelement callbacks.
_parser.Parse(_p.getObject(),"GPXParser");
 } finally {
// The stream is closed even if parsing throws.
_p.Close();
 };
anywheresoftware.b4a.keywords.Common.Log("AllDone:"+_name+":"+_lat+":"+_lon);
// the last point is still pending after parsing
_pointid = (int) (_pointid+1);
_insertpoint();
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
// This also removes the empty row stored when rte cleared Lat and Lon, or when the file ended
// while no point was pending.
_database.ExecNonQuery("Delete from tblPoints where Lat = ''");
_database.ExecNonQuery("Delete from tblPoints where Lon = ''");
_streetview._refreshimagecache((int) (1));
return "";
}
/**
 * Opens the points database once per instance and builds the schema only when the file is new. The
 * image folders are made on every call.
 */
public String  _initdatabase() throws Exception{
String _directory = "";
boolean _initialize = false;
_directory = "";
_directory = _main._appdirpath /*String*/ ;
_initialize = false;
if (_database.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
// The file is checked before Initialize, because opening with create set to true makes the file,
// and a later check would always find it.
_initialize = anywheresoftware.b4a.keywords.Common.File.Exists(_directory,_main._pointsdbfile /*String*/ );
_database.Initialize(_directory,_main._pointsdbfile /*String*/ ,anywheresoftware.b4a.keywords.Common.True);
if (_initialize==anywheresoftware.b4a.keywords.Common.False) { 
_database.ExecNonQuery("CREATE TABLE tblPoints(id INTEGER, Name text, Lat text, Lon Text, Symbol text, Points integer, Description text, Grab integer)");
_database.ExecNonQuery("CREATE TABLE tblRallyData(id INTEGER, EmailTo text, RallyNumber text, EMSubject text)");
_database.ExecNonQuery("CREATE TABLE tblRoutes(id INTEGER, Name text)");
_database.ExecNonQuery("CREATE TABLE tblRouteDetail(Routeid INTEGER, Pointid Integer, Position Integer)");
// tblRallyData gets one row with id 0, so later code has a row to read.
_database.ExecNonQuery("insert into tblRallyData VALUES (0,'', '', '')");
 };
 };
// Runs on every call, so the folders exist even when the database was already open.
anywheresoftware.b4a.keywords.Common.File.MakeDir(_main._appdirpath /*String*/ ,"gsv");
anywheresoftware.b4a.keywords.Common.File.MakeDir(_main._appdirpath /*String*/ ,"gsm");
return "";
}
/**
 * The text to match is a regular expression, so a separator with regex meaning must be escaped by
 * the caller.
 */
public anywheresoftware.b4a.objects.collections.List  _splitstring(String _thestring,String _ontext) throws Exception{
anywheresoftware.b4a.objects.collections.List _result = null;
_result = new anywheresoftware.b4a.objects.collections.List();
_result = anywheresoftware.b4a.keywords.Common.ArrayToList(anywheresoftware.b4a.keywords.Common.Regex.Split(_ontext,_thestring));
return _result;
}
/**
 * Records the sender and always reports that no sub was found.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
