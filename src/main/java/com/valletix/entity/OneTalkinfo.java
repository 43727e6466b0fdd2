/*
 * Details of one post, all as strings: ids, name, title, address, like and comment counts, time,
 * date, and the poster's image and nickname.
 */
package com.valletix.entity;

public class OneTalkinfo {

	/**
	 * A string here, while Talklist and TalklistItem keep is_zan as an int.
	 */
	private String is_zan;
	private String talk_id;
	private String user_id;
	private String talk_name;
	private String title;
	private String address;
	private String good_count;
	private String comment_count;
	private String time;
	private String date;
	private String user_img;
	private String nick_name;

	public String getIs_zan() {
		return is_zan;
	}
	public String getTalk_id() {
		return talk_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getTalk_name() {
		return talk_name;
	}
	public String getTitle() {
		return title;
	}
	public String getAddress() {
		return address;
	}
	public String getGood_count() {
		return good_count;
	}
	/**
	 * The only setter, so the like count can be written back. It stays a string, so callers must
	 * parse and reformat it to change it.
	 */
	public void setGood_count(String good_count) {
		this.good_count = good_count;
	}
	public String getComment_count() {
		return comment_count;
	}
	public String getTime() {
		return time;
	}
	public String getDate() {
		return date;
	}
	public String getUser_img() {
		return user_img;
	}
	public String getNick_name() {
		return nick_name;
	}
}
