/*
 * Stand-in for the phone's Google Maps v1 library (com.google.android.maps): follows the phone's
 * LocationManager (GPS); the first fix after enableMyLocation runs the runOnFirstFix runnables.
 */
package com.google.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay implements LocationListener {
	private final LocationManager locationManager;
	private final MapView mapView;
	private final List<Runnable> firstFix = new ArrayList<Runnable>();
	private Location lastFix;
	private boolean enabled;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.mapView = mapView;
	}

	public boolean enableMyLocation() {
		enabled = true;
		// In this stub only GPS is requested and true is always returned, unlike the Google Maps
		// library, which also uses network location and returns false when no provider can be
		// enabled.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, this, Looper.getMainLooper());
		return true;
	}

	public void disableMyLocation() {
		enabled = false;
		locationManager.removeUpdates(this);
	}

	public boolean isMyLocationEnabled() {
		return enabled;
	}

	public boolean runOnFirstFix(Runnable runnable) {
		if (lastFix != null) {
			runnable.run();
			return true;
		}
		firstFix.add(runnable);
		return false;
	}

	public GeoPoint getMyLocation() {
		if (lastFix == null) return null;
		return new GeoPoint((int) (lastFix.getLatitude() * 1E6), (int) (lastFix.getLongitude() * 1E6));
	}

	@Override
	public void onLocationChanged(Location location) {
		lastFix = location;
		List<Runnable> waiting = new ArrayList<Runnable>(firstFix);
		firstFix.clear();
		for (Runnable runnable : waiting) {
			runnable.run();
		}
		mapView.postInvalidate();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
