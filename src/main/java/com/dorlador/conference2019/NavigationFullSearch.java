/*
 * A plain data holder for one row of a list page, either a real entry or a section header, read
 * and written through paired getters and setters. NavigationFullSpeaker fills one instance per
 * database row or per header, using a contactID of -1 to mark a header.
 */
package com.dorlador.conference2019;

public class NavigationFullSearch {
	
	/**
	 * String fields start as empty strings, so a getter returns "" rather than null until its
	 * setter is called with something else.
	 */
	private String name = "";
	private String company = "";
	private String position = "";
	private String menuType = "";
	private String colour = "";
	/**
	 * Integer fields start as null, so a caller that unboxes a getter result, as the item click
	 * does with getContactID(), needs the matching setter called first.
	 */
	private Integer contactID = null;
	private Integer eventID = null;
	private Integer menuID = null;
	private Integer type = null;
	private Integer agendaID = null;
	private Integer closedSession = null;
	private Integer sessioncode = null;
	private String image = "";
	private String highlightimage = "";
	private String pdf = "";
    private String sessioncodetag = "";
	private Integer roleID = null;

	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}

	public void setColour(String colour) {
		this.colour = colour;
	}
	public String getColour() {
		return colour;
	}
	
	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}
	public String getMenuType() {
		return menuType;
	}
	
	public void setCompany(String company) {
		this.company = company;
	}
	public String getCompany() {
		return company;
	}
	
	/**
	 * Despite the upper-case accessor name, this writes the lower-case pdf field, which getPDF()
	 * returns.
	 */
	public void setPDF(String PDF) {
		this.pdf = PDF;
	}
	public String getPDF() {
		return pdf;
	}
	
	    
	public void setAgendaID(Integer agendaID) {
		this.agendaID = agendaID;
	}
	public Integer getAgendaID() {
		return agendaID;
	}
	
	public void setRoleID(Integer roleID) {
		this.roleID = roleID;
	}
	public Integer getRoleID() {
		return roleID;
	}

	public void setEventID(Integer eventID) {
		this.eventID = eventID;
	}
	public Integer getEventID() {
		return eventID;
	}

	public void setClosedSession(Integer value) {
		this.closedSession = value;
	}
	public Integer getClosedSession() {
		return closedSession;
	}
	
	public void setType (Integer value) {
		this.type = value;
	}
	public Integer getType() {
		return type;
	}

	public void setSessioncode (Integer value) {
		this.sessioncode = value;
	}
	public Integer getSessioncode() {
		return sessioncode;
	}
		
	public void setMenuID(Integer id) {
		this.menuID = id;
	}
	public Integer getMenuID() {
		return menuID;
	}

	public void setContactID(Integer id) {
		this.contactID = id;
	}
	public Integer getContactID() {
		return contactID;
	}
	
	public void setImage(String image) {
		this.image = image;
	}
	public String getImage() {
		return image;
	}
	
	/**
	 * Writes the highlightimage field that getHighlightImage() returns.
	 */
	public void setHighlightImage(String image) {
		this.highlightimage = image;
	}
	public String getHighlightImage() {
		return highlightimage;
	}
	
	public void setPosition(String position) {
		this.position = position;
	}
	public String getPosition() {
		return position;
	}
	
	public void setSessioncodetag(String sessioncodetag) {
		this.sessioncodetag = sessioncodetag;
	}
	public String getSessioncodetag() {
		return sessioncodetag;
		}
}
