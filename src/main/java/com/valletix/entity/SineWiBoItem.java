package com.valletix.entity;

public class SineWiBoItem {

	private String is_friend;
	private String nick_name;
	private String user_id;
	private String user_img;
	private String user_name;

	public void setIs_friend(String is_friend) {
		this.is_friend = is_friend;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_img() {
		return user_img;
	}
	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
