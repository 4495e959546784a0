package com.dorlador.conference2019;

/**
 * One chat contact, built by ContactModel and shown by ContactListActivity. The jid and name are what
 * ChatActivity takes as EXTRA_CONTACT_JID and EXTRA_CONTACT_TITLE; the picture is a file name in dataPath.
 */
public class Contact {

	/**
	 * Set only in the constructor and with no setters, so a Contact never changes after it is
	 * built.
	 */
	private String jid;
	private String picture;
	private String name;
	private String subtitle;

	public Contact(String jid, String picture, String name, String subtitle, int registrationStatus, int contactID, String email) {
		this.jid = jid;
		this.picture = picture;
		this.name = name;
		this.subtitle = subtitle;
	}

	public String getJid() {
		return jid;
	}
	public String getPicture() {
		return picture;
	}
	public String getName() {
		return name;
	}
	public String getSubtitle() {
		return subtitle;
	}
}
