/*
 * Opens a writable database for every subclass activity in onCreate and closes it in onDestroy.
 * Subclasses must call super.onCreate before they touch canimalsDB.
 */
package com.alvotra.canimals.data;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

public class CanimalsBaseActivity extends Activity {
	
	// Field
	protected CanimalsDBHelper canimalsHelper;
	protected SQLiteDatabase canimalsDB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Opening new Database
		canimalsHelper = new CanimalsDBHelper(getApplicationContext());
		canimalsDB = canimalsHelper.getWritableDatabase();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The null checks cover an onCreate that failed before these fields were assigned; the
		// database is closed before its helper.
		if (canimalsDB != null) {
			canimalsDB.close();
		}
		if (canimalsHelper != null) {
			canimalsHelper.close();
		}
	}
}
