/*
 * Wraps the device GPS. _startgps starts location updates, _gps_locationchanged stores each fix
 * that passes range checks in _latitude, _longitude and _fixtime and sets _hasfix, and _stopgps
 * halts the updates. _initialize, _startgps and _stopgps each put _nofixvalue into both
 * coordinates, so that value is what is read until an accepted fix arrives.
 */
package com.callaren.rallycaddy;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.GPS;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import java.lang.reflect.Method;
import java.util.HashMap;

public class gpsclass extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	private static HashMap<String, Method> htSubs;
	public Common __c = null;
public double _latitude = 0;
public double _longitude = 0;
/**
 * Time of the last accepted fix, from LocationWrapper.getTime, kept as text in milliseconds since
 * the epoch.
 */
public String _fixtime = "";
// Value stored in latitude/longitude while there is no fix
public double _nofixvalue = 0;
public GPS _gps1 = null;
public boolean _hasfix = false;
/**
 * Minimum time between updates passed to GPS.Start; class_globals sets it to 5000 ms.
 */
public int _updateintervalms = 0;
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
ba = new BA(_ba, this, htSubs, "com.callaren.rallycaddy.gpsclass");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
if (BA.isShellModeRuntimeCheck(ba)) {
ba.raiseEvent2(null, true, "CREATE", true, "com.callaren.rallycaddy.gpsclass", ba);
return;
}
}
ba.raiseEvent2(null, true, "class_globals", false);
}
public String  _class_globals() throws Exception{
_latitude = 0;
_longitude = 0;
_fixtime = "";
_nofixvalue = 0;
_gps1 = new GPS();
_hasfix = Common.False;
_updateintervalms = 5000;
return "";
}
public String  _startgps() throws Exception{
_latitude = _nofixvalue;
_longitude = _nofixvalue;
if (Common.Not(_gps1.IsInitialized())) { 
// The event prefix "GPS" sends location updates to _gps_locationchanged.
_gps1.Initialize("GPS");
 }else {
// A GPS that is already initialized is stopped first, so each call restarts updates with the
// current _updateintervalms.
_gps1.Stop();
 };
// If the GPS provider is disabled nothing starts, and the coordinates stay at _nofixvalue.
if (_gps1.getGPSEnabled()) { 
// A minimum distance of 0 means only the time interval limits updates.
_gps1.Start(ba,_updateintervalms,0);
 };
return "";
}
public String  _gps_locationchanged(LocationWrapper _location) throws Exception{
Common.Log("In LocationChanged");
Common.Log("Good Fix");
// A fix is kept only if its accuracy is valid, its time is above 0 and below the fixed bound,
// latitude is strictly between -91 and 91, and longitude is strictly between -181 and 181. For
// example, latitude 91 fails and 90.5 passes. A rejected fix leaves every field as it was.
if (_location.getAccuracyValid() && _location.getTime()>0 && _location.getTime()<2147483000000L && _location.getLatitude()<91 && _location.getLatitude()>-91 && _location.getLongitude()<181 && _location.getLongitude()>-181) { 
Common.Log("HitTime="+BA.NumberToString(_location.getTime()));
_hasfix = Common.True;
_latitude = _location.getLatitude();
_longitude = _location.getLongitude();
_fixtime = BA.NumberToString(_location.getTime());
Common.Log("Lat="+BA.NumberToString(_latitude));
Common.Log("Lon="+BA.NumberToString(_longitude));
Common.Log("LocationChanged Success");
 };
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
_latitude = _nofixvalue;
_longitude = _nofixvalue;
return "";
}
public String  _stopgps() throws Exception{
_gps1.Stop();
// Only the coordinates are reset here; _hasfix and _fixtime keep their last values.
_latitude = _nofixvalue;
_longitude = _nofixvalue;
return "";
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception{
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
}
