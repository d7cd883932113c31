/*
 * Holds a year, month, day and a type value in package-visible fields.
 */
package com.alvotra.canimals;

public class PeriodVector {
	int year;
	int mon;
	int day;
	
	int type;
	
	// Constructor	
	public PeriodVector(int year, int mon, int day, int type) {
		this.year = year;
		this.mon = mon;
		this.day = day;
		
		this.type = type;
	}
}
