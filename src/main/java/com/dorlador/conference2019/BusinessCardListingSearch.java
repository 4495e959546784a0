/*
 * Plain holder for one saved contact in a list, filled through its setters.
 */
package com.dorlador.conference2019;

/**
 * One saved business card row: the contact's id, "surname, firstname", company and
 * "position\ncompany".
 */
public class BusinessCardListingSearch {

	/**
	 * Null until setContactID is called; the string fields start as "" so their getters return an
	 * empty string rather than null until set.
	 */
	private Integer contactID = null;
	private String name = "";
	private String company = "";
	private String position = "";

	public void setContactID(Integer id) {
		this.contactID = id;
	}
	public Integer getContactID() {
		return contactID;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}

	public void setCompany(String company) {
		this.company = company;
	}
	public String getCompany() {
		return company;
	}

	public void setPosition(String position) {
		this.position = position;
	}
	public String getPosition() {
		return position;
	}
}
