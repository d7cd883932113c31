/*
 * Holds the table and column names of the app's SQLite schema as string constants, one nested
 * holder class per table. The helper that builds the tables and the code that queries them can
 * then share the same spelling. Each holder gets _ID from BaseColumns, and the helper declares it
 * as the autoincrement primary key. Private constructors keep the holders from being created.
 */
package com.alvotra.canimals.data;

import android.provider.BaseColumns;

public class CanimalsDB {

	public final static class ListViewTB implements BaseColumns {
		// Table Name
		public final static String TABLE_NAME = "LIST_VIEW_TBL";
		
		// Column Name
		public final static String YEAR = "YEAR";
		/**
		 * The field name and the stored column name differ, so MON is stored as MONTH; queries
		 * must use the constant, not the field name.
		 */
		public final static String MON = "MONTH";
		public final static String DAY = "DAY";
		public final static String HOUR = "HOUR";		// 오전, 오후 형식
		public final static String HOUR_24 = "HOUR24";
		public final static String MINE = "MINE";
		public final static String APM = "APM";
		public final static String SKIN = "SKIN";
		public final static String HEAD = "HEAD";
		public final static String TITLE = "TITLE";
		public final static String CONTENT = "CONTENT";
		public final static String PHOTO_1 = "PHOTO_1";
		public final static String PHOTO_2 = "PHOTO_2";
		public final static String MAP = "MAP";
		public final static String ALARM = "ALARM";
		public final static String DDAY = "DDAY";
		/**
		 * Font settings are stored under short column names, so FONT_TYPE is stored as F_TYPE.
		 */
		public final static String FONT_TYPE = "F_TYPE";
		public final static String FONT_SIZE = "F_SIZE";
		public final static String FONT_COLOR = "F_COLOR";
		
		private ListViewTB() {}
	}
	
	public final static class AlarmTB implements BaseColumns {
		// Table Name
		public final static String TABLE_NAME = "ALARM_TBL";
		
		// Column Name
		public final static String YEAR = "AL_YEAR";
		/**
		 * From here on, columns carry a table prefix, so the same field names map to different
		 * column names in each table.
		 */
		public final static String MON = "AL_MONTH";
		public final static String DAY = "AL_DAY";
		public final static String HOUR = "AL_HOUR";
		public final static String MINE = "AL_MINE";
		/**
		 * Separate from this table's own _ID; the helper declares it LONG NOT NULL.
		 */
		public final static String ID = "LI_ID";					// 리스트 아이디
		
		private AlarmTB() {}
	}
	
	public final static class StickerTB implements BaseColumns {
		// Table Name
		public final static String TABLE_NAME = "STICKER_TBL";
		
		// Column Name
		public final static String YEAR = "ST_YEAR";
		public final static String MON = "ST_MONTH";
		public final static String PAGE = "ST_PAGE";
		public final static String ID = "ST_ID";
		/**
		 * The helper declares both point columns FLOAT, so they keep fractional coordinates.
		 */
		public final static String POINT_X = "ST_POINT_X";
		public final static String POINT_Y = "ST_POINT_Y";
		
		private StickerTB() {}
	}
	
	public final static class FunnyTB implements BaseColumns {
		// Table Name
		public final static String TABLE_NAME = "FUNNY_TBL";
		
		// Column Name
		public final static String YEAR = "FU_YEAR";
		/**
		 * This one uses the FU_MON spelling, not a ..._MONTH form like the other tables.
		 */
		public final static String MON = "FU_MON";
		public final static String DAY = "FU_DAY";
		public final static String MARK01 = "FU_MARK_01";
		public final static String MARK02 = "FU_MARK_02";
		public final static String MARK03 = "FU_MARK_03";
		
		private FunnyTB() {}
	}
	
	public final static class PeriodTB implements BaseColumns {
		// Table Name
		public final static String TABLE_NAME = "PERIOD_TBL";
		
		// Column Name
		public final static String YEAR = "PE_YEAR";
		public final static String MON = "PE_MONTH";
		public final static String DAY = "PE_DAY";
		public final static String TYPE = "PE_TYPE";
		
		private PeriodTB() {}
	}

	
}
