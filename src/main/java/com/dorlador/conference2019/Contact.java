package com.dorlador.conference2019;

/**
 * One chat contact, built by ContactModel. The jid and name are what ChatActivity takes as
 * EXTRA_CONTACT_JID and EXTRA_CONTACT_TITLE.
 */
public class Contact {

	private String jid;
	private String typeTag;
	private String name;
	private String subtitle;
	private int receipt;
	private int contactID;
	private String userImage;

	public Contact(String jid, String typeTag, String name, String subtitle, int receipt, int contactID, String userImage) {
		this.jid = jid;
		this.typeTag = typeTag;
		this.name = name;
		this.subtitle = subtitle;
		this.receipt = receipt;
		this.contactID = contactID;
		this.userImage = userImage;
	}

	public String getJid() {
		return jid;
	}
	public String getTypeTag() {
		return typeTag;
	}
	public String getName() {
		return name;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public int getReceipt() {
		return receipt;
	}
	public int getContactID() {
		return contactID;
	}
	public String getUserImage() {
		return userImage;
	}
}
