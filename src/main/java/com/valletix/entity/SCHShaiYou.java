/*
 * A user's id, nickname and image, all strings with getters only.
 */
package com.valletix.entity;

public class SCHShaiYou {

	private String user_id;
	private String nick_name;
	private String user_img;

	public String getUser_id() {
		return user_id;
	}
	public String getNick_name() {
		return nick_name;
	}
	public String getUser_img() {
		return user_img;
	}
}
