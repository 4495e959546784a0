/*
 * Value object for one home-screen entry: the constructor fixes every field from a side-menu row,
 * and only the notification flag can change afterwards, through its setter or toggle.
 */
package com.dorlador.conference2019;

/**
 * One home-screen menu item, from a getSideMenu row; notification marks an unread badge.
 */
public class HomeMenuItem {

	private String itemName;
	private String menuItemType;
	private String itemIconImage;
	private String appButtonID;
	private String reuseIdentifier;
	private int menuItemID;
	private int mapID;
	private int userID;
	private String itemSubTitle;
	private String abstractType;
	private String userType;
	private int pageID;
	/**
	 * Not set by the constructor, so each item starts with no badge (false).
	 */
	private boolean notification;

	/**
	 * Twelve arguments taken in declaration order; several Strings sit side by side, so a caller
	 * that swaps two of them still compiles.
	 */
	public HomeMenuItem(String itemName, String menuItemType, String itemIconImage, String appButtonID, String reuseIdentifier,
			int menuItemID, int mapID, int userID, String itemSubTitle, String abstractType, String userType, int pageID) {
		this.itemName = itemName;
		this.menuItemType = menuItemType;
		this.itemIconImage = itemIconImage;
		this.appButtonID = appButtonID;
		this.reuseIdentifier = reuseIdentifier;
		this.menuItemID = menuItemID;
		this.mapID = mapID;
		this.userID = userID;
		this.itemSubTitle = itemSubTitle;
		this.abstractType = abstractType;
		this.userType = userType;
		this.pageID = pageID;
	}

	public void setNotification(boolean notification) {
		this.notification = notification;
	}
	public boolean getNotification() {
		return notification;
	}
	/**
	 * Flips the flag, so the result depends on its current value; setNotification sets it
	 * outright.
	 */
	public void toggleNotification() {
		notification = !notification;
	}

	public String getItemName() {
		return itemName;
	}
	public String getMenuItemType() {
		return menuItemType;
	}
	public String getItemIconImage() {
		return itemIconImage;
	}
	public String getAppButtonID() {
		return appButtonID;
	}
	public String getReuseIdentifier() {
		return reuseIdentifier;
	}
	public int getMenuItemID() {
		return menuItemID;
	}
	public int getMapID() {
		return mapID;
	}
	public int getUserID() {
		return userID;
	}
	public String getItemSubTitle() {
		return itemSubTitle;
	}
	public String getAbstractType() {
		return abstractType;
	}
	public String getUserType() {
		return userType;
	}
	public int getPageID() {
		return pageID;
	}
}
