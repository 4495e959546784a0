package com.dorlador.conference2019;

/**
 * One row of a page's related list (profiles, sessions, documents) or a header row; sort holds the
 * item's id, or -3001/-3000 for headers, and origin tells the kind (1 speaker, 2 session,
 * 3 document, 4 motion, 99 header).
 */
public class AP_ListingSearch {

	/**
	 * Both stay null until set, so unboxing them into an int before a setter has run throws a
	 * NullPointerException.
	 */
	private Integer sort = null;
	private Integer origin = null;
	/**
	 * The text fields start empty, not null, so an unset title, description, image or link reads
	 * as an empty string.
	 */
	private String title = "";
	private String des = "";
	private String image = "";
	private String link = "";

	public void setSort(Integer sort) {
		this.sort = sort;
	}
	public Integer getSort() {
		return sort;
	}

	public void setOrigin(Integer origin) {
		this.origin = origin;
	}
	public Integer getOrigin() {
		return origin;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}

	public void setDes(String des) {
		this.des = des;
	}
	public String getDes() {
		return des;
	}

	public void setImage(String image) {
		this.image = image;
	}
	public String getImage() {
		return image;
	}

	public void setLink(String link) {
		this.link = link;
	}
	public String getLink() {
		return link;
	}
}
