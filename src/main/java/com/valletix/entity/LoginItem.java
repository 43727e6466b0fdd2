/*
 * One row of that list as Gson reads it: user id, image and nick name, a talk's id and name, a
 * time string, an image count, an int is_update flag and f_img.
 */
package com.valletix.entity;

public class LoginItem {

	private String user_id;
	private String user_img;
	private String nick_name;
	private String talk_id;
	private String talk_name;
	private String time;
	/**
	 * Kept as a string, so any numeric use needs parsing.
	 */
	private String img_count;
	/**
	 * An int, so it reads 0 when the reply leaves it out.
	 */
	private int is_update;
	private String f_img;

	public String getUser_id() {
		return user_id;
	}
	public String getUser_img() {
		return user_img;
	}
	public String getNick_name() {
		return nick_name;
	}
	public String getTalk_id() {
		return talk_id;
	}
	public String getTalk_name() {
		return talk_name;
	}
	public String getTime() {
		return time;
	}
	public String getImg_count() {
		return img_count;
	}
	public int getIs_update() {
		return is_update;
	}
	public String getF_img() {
		return f_img;
	}
}
