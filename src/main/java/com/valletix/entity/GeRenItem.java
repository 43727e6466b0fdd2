/*
 * Gson shape of one talk entry: id, title, place, two time strings as sent, an int is_zan flag and
 * that talk's images.
 */
package com.valletix.entity;

import java.util.List;

public class GeRenItem {

	private String talk_id;
	private String title;
	private String address;
	private String time;
	private String date;
	/**
	 * An int, so an absent field reads as 0.
	 */
	private int is_zan;
	private List<TalklistItem> imglist;

	public String getTalk_id() {
		return talk_id;
	}
	public String getTitle() {
		return title;
	}
	public String getAddress() {
		return address;
	}
	public String getTime() {
		return time;
	}
	public String getDate() {
		return date;
	}
	public int getIs_zan() {
		return is_zan;
	}
	public List<TalklistItem> getImglist() {
		return imglist;
	}
}
