/*
 * One contact entry: a friend flag, a user name, a nickname, an image and an id. Only the user
 * name and nickname have setters.
 */
package com.valletix.entity;

public class PhoneItem {

	/**
	 * An int flag, unlike the string is_ flags in Nick.Data.
	 */
	private int is_friend;
	private String user_name;
	private String nick_name;
	private String user_img;
	private String user_id;

	public int getIs_friend() {
		return is_friend;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public String getUser_img() {
		return user_img;
	}
	public String getUser_id() {
		return user_id;
	}
}
