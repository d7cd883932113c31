/*
 * Creates and opens the app's SQLite database file through SQLiteOpenHelper, using the table and
 * column constants from CanimalsDB. The framework calls onCreate only when the file does not yet
 * exist. onCreate then runs five CREATE TABLE statements, built one after another in a single
 * reused StringBuilder. With DB_VERSION at 1 and an empty onUpgrade, an existing file keeps the
 * schema onCreate built when it was first made.
 */
package com.alvotra.canimals.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CanimalsDBHelper extends SQLiteOpenHelper {
	
	// Constructor
	public CanimalsDBHelper(Context context) {
		// The null cursor factory selects the default cursor. The file is not opened until
		// getWritableDatabase or getReadableDatabase is first called.
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	// Constant
	private final static String DB_NAME = "canimalsDB.db";
	/**
	 * Both values are compile-time constants, so the constructor's super call can use them even
	 * though they are declared below it.
	 */
	private final static int DB_VERSION = 1;
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder query = new StringBuilder();
		
		// Emptying the builder before each statement is needed; without it, each CREATE TABLE
		// would be appended after the previous one and execSQL would fail.
		query.setLength(0);
		// Column order here differs from the constant order in CanimalsDB (TITLE comes before
		// SKIN), which only matters to code that reads columns by position. INTEGER PRIMARY KEY
		// AUTOINCREMENT makes _ID the rowid and keeps SQLite from reusing the ids of deleted rows.
		query.append(" CREATE TABLE ").append(CanimalsDB.ListViewTB.TABLE_NAME).append(" (")
				.append(CanimalsDB.ListViewTB._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(CanimalsDB.ListViewTB.YEAR).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.ListViewTB.MON).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.ListViewTB.DAY).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.ListViewTB.HOUR).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.ListViewTB.HOUR_24).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.ListViewTB.MINE).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.ListViewTB.APM).append(" TEXT NOT NULL, ")
				.append(CanimalsDB.ListViewTB.TITLE).append(" TEXT NOT NULL, ")
				.append(CanimalsDB.ListViewTB.SKIN).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.ListViewTB.HEAD).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.ListViewTB.CONTENT).append(" TEXT, ")
				.append(CanimalsDB.ListViewTB.PHOTO_1).append(" TEXT, ")
				.append(CanimalsDB.ListViewTB.PHOTO_2).append(" TEXT, ")
				.append(CanimalsDB.ListViewTB.MAP).append(" TEXT, ")
				.append(CanimalsDB.ListViewTB.ALARM).append(" TEXT, ")
				.append(CanimalsDB.ListViewTB.DDAY).append(" TEXT, ")
				.append(CanimalsDB.ListViewTB.FONT_TYPE).append(" INTEGER, ")
				.append(CanimalsDB.ListViewTB.FONT_SIZE).append(" INTEGER, ")
				.append(CanimalsDB.ListViewTB.FONT_COLOR).append(" INTEGER  ").append(");");
		// execSQL runs one statement per call, which is why each table gets its own call.
		db.execSQL(query.toString());
		
		query.setLength(0);
		// LONG is not a SQLite storage class; by SQLite's affinity rules it gets NUMERIC affinity,
		// which still stores whole numbers as integers.
		query.append(" CREATE TABLE ").append(CanimalsDB.AlarmTB.TABLE_NAME).append(" (")
				.append(CanimalsDB.AlarmTB._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(CanimalsDB.AlarmTB.YEAR).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.AlarmTB.MON).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.AlarmTB.DAY).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.AlarmTB.HOUR).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.AlarmTB.MINE).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.AlarmTB.ID).append(" LONG NOT NULL  ").append(");");
		db.execSQL(query.toString());
		
		query.setLength(0);
		// FLOAT maps to REAL affinity under SQLite's rules, so stored tap coordinates keep their
		// fractions.
		query.append(" CREATE TABLE ").append(CanimalsDB.StickerTB.TABLE_NAME).append(" (")
				.append(CanimalsDB.StickerTB._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(CanimalsDB.StickerTB.YEAR).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.StickerTB.MON).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.StickerTB.PAGE).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.StickerTB.ID).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.StickerTB.POINT_X).append(" FLOAT NOT NULL, ")
				.append(CanimalsDB.StickerTB.POINT_Y).append(" FLOAT NOT NULL  ").append(");");
		db.execSQL(query.toString());
		
		query.setLength(0);
		query.append(" CREATE TABLE ").append(CanimalsDB.FunnyTB.TABLE_NAME).append(" (")
				.append(CanimalsDB.FunnyTB._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(CanimalsDB.FunnyTB.YEAR).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.FunnyTB.MON).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.FunnyTB.DAY).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.FunnyTB.MARK01).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.FunnyTB.MARK02).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.FunnyTB.MARK03).append(" INTEGER NOT NULL  ").append(");");
		db.execSQL(query.toString());
		
		query.setLength(0);
		query.append(" CREATE TABLE ").append(CanimalsDB.PeriodTB.TABLE_NAME).append(" (")
				.append(CanimalsDB.PeriodTB._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(CanimalsDB.PeriodTB.YEAR).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.PeriodTB.MON).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.PeriodTB.DAY).append(" INTEGER NOT NULL, ")
				.append(CanimalsDB.PeriodTB.TYPE).append(" INTEGER NOT NULL  ").append(");");
		db.execSQL(query.toString());
		
	}

	/**
	 * Called only when DB_VERSION is raised above the version recorded in the database file; the
	 * body makes no schema change.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Runs on every open, after any onCreate or onUpgrade, and only passes through to the default
	 * behaviour.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

}
