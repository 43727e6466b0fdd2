/*
 * One message: a talk_id, a nickname, an image, the content and a time, all strings with getters
 * only.
 */
package com.valletix.entity;

public class XiaoXiItem {

	private String talk_id;
	private String nick_name;
	private String user_img;
	private String content;
	private String time;

	public String getTalk_id() {
		return talk_id;
	}
	public String getNick_name() {
		return nick_name;
	}
	public String getUser_img() {
		return user_img;
	}
	public String getContent() {
		return content;
	}
	public String getTime() {
		return time;
	}
}
