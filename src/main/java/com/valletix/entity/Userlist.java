/*
 * A user's id and image, as strings with getters only.
 */
package com.valletix.entity;

public class Userlist {

	private String user_id;
	private String user_img;

	public String getUser_id() {
		return user_id;
	}
	public String getUser_img() {
		return user_img;
	}
}
