/*
 * Holds one entry of the event list; its strings start empty and pageID starts null. Some
 * accessors differ from their fields: setStart and setEnd store starttime and endtime, and
 * setImage stores eventIcon.
 */
package com.dorlador.conference2019;

public class EventSearchResults {
	private String starttime="";
	private String endtime="";
	private String date="";
	private String weekday="";
	private String title="";
	private String appInfo="";
	private String eventIcon="";
	private String eventAPIKey="";
	/**
	 * EventAdapter draws -1000 as a section header and does not fill entries whose pageID is null.
	 */
	private Integer pageID =null;
	
	
	public void setStart(String starttime) {
		this.starttime = starttime;
	}
	public String getStart() {
		return starttime;
	}
	public void setEnd(String endtime) {
		this.endtime = endtime;
	}
	public String getEnd() {
		return endtime;
	}
	public void setEventAPIKey(String eventAPIKey) {
		this.eventAPIKey = eventAPIKey;
	}
	public String getEventAPIKey() {
		return eventAPIKey;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDate() {
		return date;
	}
	public void setImage(String eventIcon) {
		this.eventIcon = eventIcon;
	}
	public String getImage() {
		return eventIcon;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}
	public String getWeekday() {
		return weekday;
	}
	public void setAppInfo(String appInfo) {
		this.appInfo = appInfo;
	}
	public String getAppInfo() {
		return appInfo;
	}
	public void setPageID(Integer pageID) {
		this.pageID = pageID;
	}
	public Integer getPageID() {
		return pageID;
	}

}
