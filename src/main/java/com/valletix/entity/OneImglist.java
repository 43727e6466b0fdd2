/*
 * Holds one image record: its id, url, status, the talk and user ids it belongs to, and is_zan as
 * an int, with a getter and a setter per field and no other logic.
 */
package com.valletix.entity;

public class OneImglist {

	private String img_id;
	/**
	 * An int, so it reads 0 until set; the String fields read null until set.
	 */
	private int is_zan;
	private String status;
	private String talk_id;
	private String url;
	private String user_id;
	
	public String getImg_id() {
		return img_id;
	}
	public void setImg_id(String img_id) {
		this.img_id = img_id;
	}
	public int getIs_zan() {
		return is_zan;
	}
	public void setIs_zan(int is_zan) {
		this.is_zan = is_zan;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTalk_id() {
		return talk_id;
	}
	public void setTalk_id(String talk_id) {
		this.talk_id = talk_id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
