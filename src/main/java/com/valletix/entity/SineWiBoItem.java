/*
 * A user's id, image and user name, all strings with getters only.
 */
package com.valletix.entity;

public class SineWiBoItem {

	private String user_id;
	private String user_img;
	private String user_name;

	public String getUser_id() {
		return user_id;
	}
	public String getUser_img() {
		return user_img;
	}
	public String getUser_name() {
		return user_name;
	}
}
