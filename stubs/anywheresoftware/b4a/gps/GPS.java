// Stand-in for the B4A runtime's GPS (not the vendor's code): the GPS provider of LocationManager,
// raising <event>_locationchanged with each location.
package anywheresoftware.b4a.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import anywheresoftware.b4a.BA;

public class GPS {
	private String eventName;
	private LocationManager lm;
	private LocationListener listener;

	public void Initialize(String eventName) {
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	public boolean IsInitialized() {
		return eventName != null;
	}

	private LocationManager manager() {
		return (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean getGPSEnabled() {
		return manager().isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/** Updates come at most every minimumTime ms, and after a move of at least minimumDistance metres. */
	public void Start(final BA ba, long minimumTime, float minimumDistance) {
		lm = manager();
		listener = new LocationListener() {
			public void onLocationChanged(Location location) {
				LocationWrapper w = new LocationWrapper();
				w.setObject(location);
				// Only this event is raised in the stub; B4A's GPS also raises UserEnabled and
				// GpsStatus events.
				ba.raiseEvent(GPS.this, eventName + "_locationchanged", w);
			}
		};
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, minimumTime, minimumDistance, listener, Looper.getMainLooper());
	}

	public void Stop() {
		if (lm != null)
			lm.removeUpdates(listener);
		lm = null;
	}
}
