/*
 * A plain holder for one agenda row's values: each getter returns exactly what its setter last
 * stored, with no checks or conversion, so whichever code fills the row decides what each field
 * holds.
 */
package com.dorlador.conference2019;

/**
 * One row of My Agenda: level 1 is a day header, level 2 a session or meeting.
 */
public class MyAgendaSearchResults {

	/**
	 * The Integer fields start as null, so unboxing one that was never set throws
	 * NullPointerException; the String fields below start empty instead.
	 */
	private Integer pageID = null;
	private Integer level = null;
	private Integer prePop = null;
	private String start = "";
	private String end = "";
	private String date = "";
	private String weekday = "";
	private String title = "";

	public void setPageID(Integer pageID) {
		this.pageID = pageID;
	}
	public Integer getPageID() {
		return pageID;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}
	public Integer getLevel() {
		return level;
	}

	public void setPrePop(Integer prePop) {
		this.prePop = prePop;
	}
	public Integer getPrePop() {
		return prePop;
	}

	public void setStart(String start) {
		this.start = start;
	}
	public String getStart() {
		return start;
	}

	public void setEnd(String end) {
		this.end = end;
	}
	public String getEnd() {
		return end;
	}

	public void setDate(String date) {
		this.date = date;
	}
	public String getDate() {
		return date;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}
	public String getWeekday() {
		return weekday;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
}
