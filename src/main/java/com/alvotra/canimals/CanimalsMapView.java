/*
 * Lets the user capture the visible map around their current location and returns the result to
 * the calling activity. onCreate sets up the map at zoom 17 with a my-location overlay. onResume
 * turns location on and centres the map on the first fix, and onPause turns it off again. Cancel
 * returns "cancel" in the "name" extra. Save writes the map's drawing cache as a JPEG named by the
 * current minute into a fixed folder and returns that name, or "cancel" if writing fails. Both
 * buttons set RESULT_OK, so callers tell them apart by the extra's value.
 */
package com.alvotra.canimals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class CanimalsMapView extends MapActivity {
	
	@Override
	protected boolean isRouteDisplayed() {
	    return false;
	}

	MapView mapView = null;
	MapController mapController = null;
	MyLocationOverlay whereAmI = null;
	
	String day;
	String month;
	String year;
	String hour;
	String mine;
	
	Button btn01, btn02;
	
    /**
     * Reports the overlay's state, so whereAmI must already exist; onCreate creates it.
     */
    @Override
    protected boolean isLocationDisplayed() {

        return whereAmI.isMyLocationEnabled();
    }


	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.canimals_map);
		
		mapView = (MapView) findViewById(R.id.map);
		mapView.setBuiltInZoomControls(true);
		
		btn01 = (Button) findViewById(R.id.btn_cancel);
		btn02 = (Button) findViewById(R.id.btn_save);
		mapController = mapView.getController();
		mapController.setZoom(17);
		
		whereAmI = new MyLocationOverlay(this, mapView);
		mapView.getOverlays().add(whereAmI);
		mapView.postInvalidate();
		
		btn01.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The starting intent is reused as the result, so any extras it arrived with go
				// back alongside "name".
				Intent intent = getIntent();
				intent.putExtra("name", "cancel");
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			
		});
		
		btn02.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick(View v) {
						
				Calendar c = Calendar.getInstance();
				
				// Each part is padded to two digits, with the month raised by 1 because
				// Calendar.MONTH starts at 0. Every name therefore has the same length and sorts
				// by time.
				day = c.get(Calendar.DATE) < 10 ? "0" + c.get(Calendar.DATE) : Integer.toString(c.get(Calendar.DATE));
				if( (c.get(Calendar.MONTH) + 1) < 10 )
					month = "0" + (c.get(Calendar.MONTH) + 1);
				else
					month = Integer.toString((c.get(Calendar.MONTH) + 1));
				
				year = Integer.toString(c.get(Calendar.YEAR));
		        hour = c.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + c.get(Calendar.HOUR_OF_DAY) : Integer.toString(c.get(Calendar.HOUR_OF_DAY));
		                
		        if(c.get(Calendar.MINUTE) < 10 )
		        	mine = "0" + c.get(Calendar.MINUTE);
		        else
		        	mine = Integer.toString(c.get(Calendar.MINUTE));
				
		        // Year, month, day, hour and minute, each padded, with no separators, for example
		        // 2024 03 05 09 07 giving "202403050907".
		        String mTime = year + month + day + hour + mine;
		        
		        // Enabling and building the drawing cache gives a bitmap of the map exactly as it
		        // is currently drawn.
		        mapView.setDrawingCacheEnabled(true);
		        mapView.buildDrawingCache();
		         
		        Bitmap captureView = mapView.getDrawingCache();
		        FileOutputStream fos = null;
		        
		        try {
		        	File folder = new File("/sdcard/canimalsMap");
		        	if(!folder.isDirectory()){
		        		folder.mkdirs();
		        	}
		        	
		        	// Two saves in the same minute produce the same name, and the later one
		        	// overwrites the earlier file.
		        	fos = new FileOutputStream(folder.getAbsoluteFile() + "/" + mTime + ".jpeg");
		        	
		            // Quality 100 asks the JPEG encoder for the least compression.
		            captureView.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		            fos.close();
		            
		        } catch (IOException e) {
		        	Log.d("test", "IOException : " + e.getMessage());
		        	// No image was written, so the memo gets no map.
		        	mTime = "cancel";
		        }
		        
		        Intent intent = getIntent();
				intent.putExtra("name", mTime);
				setResult(Activity.RESULT_OK, intent);
				finish();

			}
			
		});
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with disableMyLocation in onPause, so location updates run only while this screen
		// is in the foreground.
		whereAmI.enableMyLocation();
		
		// The map recentres only once the first location fix arrives, and this is set up again on
		// each resume.
		whereAmI.runOnFirstFix( new Runnable(){
			
			public void run(){
			
				mapController.setCenter(whereAmI.getMyLocation());
				
			}
			
		});
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		whereAmI.disableMyLocation();
	}
	

}
