/* Stand-in for the phone's Google Maps v1 library (com.google.android.maps): moves and zooms its MapView. */
package com.google.android.maps;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public int setZoom(int zoomLevel) {
		mapView.zoomLevel = Math.max(1, Math.min(21, zoomLevel));
		mapView.invalidate();
		return mapView.zoomLevel;
	}

	public void setCenter(GeoPoint point) {
		if (point == null) return;
		mapView.center = point;
		mapView.invalidate();
	}
}
