/*
 * Holds one list entry: an id, date and time parts, a title and body, two image sources, a map
 * source, code and alarm strings, and skin and head integers. Three constructors fill different
 * subsets of these. Any field a constructor leaves out keeps its default, 0 for ints and null for
 * strings, until a setter runs. Entries are ordered by id through compareTo.
 */
package com.alvotra.canimals;

public class CanimalsListInfo implements Comparable<CanimalsListInfo> {
	/**
	 * Id value for an entry with no assigned id; mId starts at it, but each constructor replaces
	 * it.
	 */
	public static final long INVALID_TEMPS_ID = -1;
	private long mId = INVALID_TEMPS_ID;
	
	private int year;
	private int mon;
	private int day;
	private int hour;
	private int mine;
	private int skin;
	private int head;
	
	private String apm;
	private String title;
	private String content;
	private String imgSrc01;
	private String imgSrc02;
	private String mapSrc;
	private String code;
	private String alarm;

	/**
	 * The id is a boxed Long that is unboxed into mId, so passing null throws
	 * NullPointerException. This short form sets only id, day, title and head.
	 */
	public CanimalsListInfo(Long idx, int day_, String title_, int head_){
		this.mId = idx;
		this.day = day_;
		this.title =title_;
		this.head = head_;
	}
	
	/**
	 * Form without time: hour and mine stay 0 and apm stays null.
	 */
	public CanimalsListInfo(Long idx, int year_, int mon_, int day_, String title_, String content_, String imgSrc01_, String imgSrc02_, String mapSrc_, String code_, String alarm_){
		this.mId = idx;
		this.year = year_;
		this.mon = mon_;
		this.day = day_;
		this.title = title_;
		this.content = content_;
		this.imgSrc01 = imgSrc01_;
		this.imgSrc02 = imgSrc02_;
		this.mapSrc = mapSrc_;
		this.code = code_;
		this.alarm = alarm_;
	}
	
	/**
	 * Form with time: code, alarm, skin and head stay at their defaults.
	 */
	public CanimalsListInfo(Long idx, int year_, int mon_, int day_, int hour_, int mine_, String apm_, String title_, String content_, String imgSrc01_, String imgSrc02_, String mapSrc_) {
		mId = idx;
		this.year = year_;
		this.mon = mon_;
		this.day = day_;
		this.hour = hour_;
		this.mine = mine_;
		this.apm = apm_;
		this.title = title_;
		this.content = content_;
		this.imgSrc01 = imgSrc01_;
		this.imgSrc02 = imgSrc02_;
		this.mapSrc = mapSrc_;
	}
	
	public int getSkin(){
		return skin;
	}
	
	public void setSkin(int skin_){
		this.skin = skin_;
	}
	
	public int getHead(){
		return head;
	}
	
	public void setHead(int head_){
		this.head = head_;
	}
	
	public int getMine(){
		return mine;
	}
	
	public void setMine(int mine_){
		this.mine = mine_;
	}

	public int getHour(){
		return hour;
	}

	public void setHour(int hour_){
		this.hour = hour_;
	}

	public String getApm(){
		return apm;
	}

	public void setApm(String apm_){
		this.apm = apm_;
	}

	public int getYear(){
		return year;
	}

	public void setYear(int year_){
		this.year = year_;
	}

	public int getMon(){
		return mon;
	}

	public void setMon(int mon_){
		this.mon = mon_;
	}

	public int getDay(){
		return day;
	}

	public void setDay(int day_){
		this.day = day_;
	}

	public String getTitle(){
		return title;
	}

	public void setTitle(String title_){
		this.title = title_;
	}

	public String getContent(){
		return content;
	}

	public void setContent(String content_){
		this.content = content_;
	}

	public String getImgSrc01(){
		return imgSrc01;
	}

	public void setImgSrc01(String imgSrc_){
		this.imgSrc01 = imgSrc_;
	}

	public String getImgSrc02(){
		return imgSrc02;
	}

	public void setImgSrc02(String imgSrc_){
		this.imgSrc02 = imgSrc_;
	}

	public String getMapSrc(){
		return mapSrc;
	}

	public void setMapSrc(String mapSrc_){
		this.mapSrc = mapSrc_;
	}

	public long getId() {
		return mId;
	}

	public void setId(long id_) {
		this.mId = id_;
	}
	
	public String getCode(){
		return code;
	}
	
	public void setCode(String code_){
		this.code = code_;
	}
	
	public void setAlarm(String alarm_){
		this.alarm = alarm_;
	}

	public String getAlarm(){
		return alarm;
	}

	@Override
	public int compareTo(CanimalsListInfo article) {
		// The sign of the id difference gives the order: ids 7 and 3 yield 4, so the entry with id
		// 7 sorts after the one with id 3.
		return (int) (mId - article.mId);
	}
}
