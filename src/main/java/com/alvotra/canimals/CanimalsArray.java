/*
 * Holds the app's image tables as resource ids. monthlyBackground is indexed by the 0-based
 * Calendar.MONTH value. stickers[page][index] names the bitmap a placed sticker draws, using the
 * same page and index that STICKER_TBL rows store. The hit tables point01 to point05 are built by
 * grid from each page's sticker count while the class initializes, so row i of a table is the
 * rectangle of sticker i on that page. Static fields initialize in textual order, so stickers must
 * stay above the tables that read its lengths, or those reads would meet a null array.
 */
package com.alvotra.canimals;

/**
 * Shared image tables: each month's calendar background, and the stickers of the five sticker
 * pages with their hit tables.
 */
public class CanimalsArray {

	/**
	 * Calendar background of each month, January first. CanimalsCalendarSetBack replaces entries.
	 */
	public static int[] monthlyBackground = {
			R.drawable.calendar_bg_01, R.drawable.calendar_bg_02, R.drawable.calendar_bg_03,
			R.drawable.calendar_bg_04, R.drawable.calendar_bg_05, R.drawable.calendar_bg_06,
			R.drawable.calendar_bg_07, R.drawable.calendar_bg_08, R.drawable.calendar_bg_09,
			R.drawable.calendar_bg_10, R.drawable.calendar_bg_11, R.drawable.calendar_bg_12
	};

	/**
	 * Sticker images of each page, in the order of that page's hit table.
	 */
	public static int[][] stickers = {
		{
			R.drawable.ca_01_01, R.drawable.ca_01_02, R.drawable.ca_01_03, R.drawable.ca_01_04, R.drawable.ca_01_05, R.drawable.ca_01_06,
			R.drawable.ca_01_07, R.drawable.ca_01_08, R.drawable.ca_01_09, R.drawable.ca_01_010, R.drawable.ca_01_011, R.drawable.ca_01_012,
			R.drawable.ca_01_013, R.drawable.ca_01_014, R.drawable.ca_01_015, R.drawable.ca_01_016, R.drawable.ca_01_017, R.drawable.ca_01_018,
			R.drawable.ca_01_019, R.drawable.ca_01_020, R.drawable.ca_01_021, R.drawable.ca_01_022, R.drawable.ca_01_023, R.drawable.ca_01_024,
			R.drawable.ca_01_025, R.drawable.ca_01_026, R.drawable.ca_01_027, R.drawable.ca_01_028, R.drawable.ca_01_029, R.drawable.ca_01_030,
			R.drawable.ca_01_031, R.drawable.ca_01_032, R.drawable.ca_01_033, R.drawable.ca_01_034
		},
		{
			R.drawable.ca_02_01, R.drawable.ca_02_02, R.drawable.ca_02_03, R.drawable.ca_02_04, R.drawable.ca_02_05, R.drawable.ca_02_06,
			R.drawable.ca_02_07, R.drawable.ca_02_08, R.drawable.ca_02_09, R.drawable.ca_02_010, R.drawable.ca_02_011, R.drawable.ca_02_012,
			R.drawable.ca_02_013, R.drawable.ca_02_014, R.drawable.ca_02_015, R.drawable.ca_02_016, R.drawable.ca_02_017, R.drawable.ca_02_018,
			R.drawable.ca_02_019, R.drawable.ca_02_020, R.drawable.ca_02_021, R.drawable.ca_02_022, R.drawable.ca_02_023, R.drawable.ca_02_024,
			R.drawable.ca_02_025, R.drawable.ca_02_026, R.drawable.ca_02_027, R.drawable.ca_02_028, R.drawable.ca_02_029, R.drawable.ca_02_030,
			R.drawable.ca_02_031, R.drawable.ca_02_032, R.drawable.ca_02_033, R.drawable.ca_02_034, R.drawable.ca_02_035, R.drawable.ca_02_036,
			R.drawable.ca_02_037, R.drawable.ca_02_038
		},
		{
			R.drawable.ca_03_01, R.drawable.ca_03_02, R.drawable.ca_03_03, R.drawable.ca_03_04, R.drawable.ca_03_05, R.drawable.ca_03_06,
			R.drawable.ca_03_07, R.drawable.ca_03_08, R.drawable.ca_03_09, R.drawable.ca_03_010, R.drawable.ca_03_011, R.drawable.ca_03_012,
			R.drawable.ca_03_013, R.drawable.ca_03_014, R.drawable.ca_03_015, R.drawable.ca_03_016, R.drawable.ca_03_017, R.drawable.ca_03_018,
			R.drawable.ca_03_019, R.drawable.ca_03_020, R.drawable.ca_03_021, R.drawable.ca_03_022, R.drawable.ca_03_023, R.drawable.ca_03_024,
			R.drawable.ca_03_025, R.drawable.ca_03_026, R.drawable.ca_03_027, R.drawable.ca_03_028, R.drawable.ca_03_029, R.drawable.ca_03_030,
			R.drawable.ca_03_031, R.drawable.ca_03_032, R.drawable.ca_03_033, R.drawable.ca_03_034, R.drawable.ca_03_035, R.drawable.ca_03_036,
			R.drawable.ca_03_037, R.drawable.ca_03_038, R.drawable.ca_03_039, R.drawable.ca_03_040, R.drawable.ca_03_041, R.drawable.ca_03_042,
			R.drawable.ca_03_043, R.drawable.ca_03_044
		},
		{
			R.drawable.ca_04_01, R.drawable.ca_04_02, R.drawable.ca_04_03, R.drawable.ca_04_04, R.drawable.ca_04_05, R.drawable.ca_04_06,
			R.drawable.ca_04_07, R.drawable.ca_04_08, R.drawable.ca_04_09, R.drawable.ca_04_010, R.drawable.ca_04_011, R.drawable.ca_04_012,
			R.drawable.ca_04_013, R.drawable.ca_04_014, R.drawable.ca_04_015, R.drawable.ca_04_016, R.drawable.ca_04_017, R.drawable.ca_04_018,
			R.drawable.ca_04_019, R.drawable.ca_04_020, R.drawable.ca_04_021, R.drawable.ca_04_022, R.drawable.ca_04_023, R.drawable.ca_04_024,
			R.drawable.ca_04_025, R.drawable.ca_04_026, R.drawable.ca_04_027, R.drawable.ca_04_028, R.drawable.ca_04_029, R.drawable.ca_04_030,
			R.drawable.ca_04_031, R.drawable.ca_04_032, R.drawable.ca_04_033, R.drawable.ca_04_034, R.drawable.ca_04_035, R.drawable.ca_04_036,
			R.drawable.ca_04_037, R.drawable.ca_04_038, R.drawable.ca_04_039, R.drawable.ca_04_040, R.drawable.ca_04_041, R.drawable.ca_04_042,
			R.drawable.ca_04_043, R.drawable.ca_04_044, R.drawable.ca_04_045, R.drawable.ca_04_046
		},
		{
			R.drawable.ca_05_01, R.drawable.ca_05_02, R.drawable.ca_05_03, R.drawable.ca_05_04, R.drawable.ca_05_05, R.drawable.ca_05_06,
			R.drawable.ca_05_07, R.drawable.ca_05_08, R.drawable.ca_05_09, R.drawable.ca_05_010, R.drawable.ca_05_011, R.drawable.ca_05_012,
			R.drawable.ca_05_013, R.drawable.ca_05_014, R.drawable.ca_05_015, R.drawable.ca_05_016, R.drawable.ca_05_017, R.drawable.ca_05_018,
			R.drawable.ca_05_019, R.drawable.ca_05_020, R.drawable.ca_05_021, R.drawable.ca_05_022, R.drawable.ca_05_023, R.drawable.ca_05_024,
			R.drawable.ca_05_025, R.drawable.ca_05_026, R.drawable.ca_05_027, R.drawable.ca_05_028, R.drawable.ca_05_029, R.drawable.ca_05_030,
			R.drawable.ca_05_031, R.drawable.ca_05_032, R.drawable.ca_05_033, R.drawable.ca_05_034, R.drawable.ca_05_035, R.drawable.ca_05_036,
			R.drawable.ca_05_037, R.drawable.ca_05_038, R.drawable.ca_05_039, R.drawable.ca_05_040, R.drawable.ca_05_041, R.drawable.ca_05_042,
			R.drawable.ca_05_043, R.drawable.ca_05_044, R.drawable.ca_05_045, R.drawable.ca_05_046, R.drawable.ca_05_047, R.drawable.ca_05_048
		}
	};

	/**
	 * A page holds its stickers in a grid of COLUMNS cells a row, CELL_WIDTH by CELL_HEIGHT pixels
	 * each, filled row by row from the top left.
	 */
	public static final int COLUMNS = 8, CELL_WIDTH = 60, CELL_HEIGHT = 70;

	// Hit tables of the sticker pages: one {left, top, right, bottom} row per sticker, in page pixels.
	public static int[][] point01 = grid(stickers[0].length);
	/**
	 * Each table is computed once, at class load, and its length follows that page's row in
	 * stickers. Page 1, with 34 stickers, gets 34 rectangles in four full rows and a fifth row of
	 * two; page 5, with 48, gets six full rows of eight. Replacing a stickers row later does not
	 * resize the matching table.
	 */
	public static int[][] point02 = grid(stickers[1].length);
	public static int[][] point03 = grid(stickers[2].length);
	public static int[][] point04 = grid(stickers[3].length);
	public static int[][] point05 = grid(stickers[4].length);

	/**
	 * Builds count rectangles laid out row by row from the top left. A count of 0 gives an empty
	 * table, and a negative count throws NegativeArraySizeException at the allocation.
	 */
	private static int[][] grid(int count) {
		int[][] cells = new int[count][];
		for (int i = 0; i < count; i++) {
			// The column comes from the remainder: for i = 9, 9 % 8 = 1, so left = 1 * 60 = 60.
			int left = (i % COLUMNS) * CELL_WIDTH;
			// The row comes from integer division: i = 9 gives 9 / 8 = 1, so top = 70. The last
			// sticker of page 1, i = 33, sits at row 4, column 1.
			int top = (i / COLUMNS) * CELL_HEIGHT;
			// Right and bottom are inclusive, hence the minus one. Cell 0 covers x 0 to 59 and
			// cell 1 starts at 60, so neighbouring cells never share an edge pixel. For i = 9 the
			// row is {60, 70, 119, 139}.
			cells[i] = new int[] { left, top, left + CELL_WIDTH - 1, top + CELL_HEIGHT - 1 };
		}
		return cells;
	}
}
