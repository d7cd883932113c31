/* Stand-in for the phone's Google Maps v1 library (com.google.android.maps): a layer that a MapView draws over the map. */
package com.google.android.maps;

import android.graphics.Canvas;

public class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
