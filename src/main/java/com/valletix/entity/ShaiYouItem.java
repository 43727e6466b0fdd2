/*
 * One entry with a letter, a nickname, an image and an f_user_id, all strings with getters only.
 */
package com.valletix.entity;

public class ShaiYouItem {

	private String letter;
	private String nick_name;
	private String user_img;
	private String f_user_id;

	public String getLetter() {
		return letter;
	}
	public String getNick_name() {
		return nick_name;
	}
	public String getUser_img() {
		return user_img;
	}
	public String getF_user_id() {
		return f_user_id;
	}
}
