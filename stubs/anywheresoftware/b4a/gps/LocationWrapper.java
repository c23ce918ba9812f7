// Stand-in for the B4A runtime's location wrapper (not the vendor's code), over android.location.Location.
package anywheresoftware.b4a.gps;

import android.location.Location;

import anywheresoftware.b4a.objects.AbsObjectWrapper;

public class LocationWrapper extends AbsObjectWrapper<Location> {
	/**
	 * Only decimal degrees parse here, unlike B4A, which also accepts DDD:MM.MMMMM and
	 * DDD:MM:SS.SSSSS.
	 */
	public void Initialize2(String latitude, String longitude) {
		setObject(new Location(""));
		setLatitude(Double.parseDouble(latitude));
		setLongitude(Double.parseDouble(longitude));
	}

	public double getLatitude() {
		return getObject().getLatitude();
	}

	public void setLatitude(double latitude) {
		getObject().setLatitude(latitude);
	}

	public double getLongitude() {
		return getObject().getLongitude();
	}

	public void setLongitude(double longitude) {
		getObject().setLongitude(longitude);
	}

	public boolean getAccuracyValid() {
		return getObject().hasAccuracy();
	}

	public long getTime() {
		return getObject().getTime();
	}

	/** Metres to the other location. */
	public float DistanceTo(Location other) {
		return getObject().distanceTo(other);
	}

	/** Degrees east of true north towards the other location, -180 to 180. */
	public float BearingTo(Location other) {
		return getObject().bearingTo(other);
	}
}
