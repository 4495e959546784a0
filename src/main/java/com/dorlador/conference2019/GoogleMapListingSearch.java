package com.dorlador.conference2019;

/**
 * One venue row of the map list: contactID holds the venue id, company the address, image the
 * latitude and position the longitude.
 */
public class GoogleMapListingSearch {

	/**
	 * Null until set. The strings start empty, so an unset latitude or longitude is an empty
	 * string, not a number.
	 */
	private Integer contactID = null;
	private String name = "";
	private String company = "";
	private String image = "";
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

	public void setImage(String image) {
		this.image = image;
	}
	public String getImage() {
		return image;
	}

	public void setPosition(String position) {
		this.position = position;
	}
	public String getPosition() {
		return position;
	}
}
