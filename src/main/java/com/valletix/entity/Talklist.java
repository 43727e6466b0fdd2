/*
 * One post with its ids, text, place, times, status, counts and like flag, plus lists of its
 * images, comments and likers.
 */
package com.valletix.entity;

import java.util.List;

public class Talklist {

	private String talk_id;
	private String user_id;
	private String user_img;
	private String title;
	private String address;
	private String time;
	private String date;
	/**
	 * A string here, unlike the int status held by wrapper classes such as SCH or Zan.
	 */
	private String status;
	private String good_count;
	private String comment_count;
	/**
	 * An int flag. is_zan and good_count are the only fields with setters, so only these two can
	 * change after the object is built.
	 */
	private int is_zan;
	/**
	 * Each of the three lists stays null until set, so check it before iterating.
	 */
	private List<TalklistItem> imglist;
	private List<Comment> commentlist;
	private List<GoodlistItem> goodlist;

	public String getTalk_id() {
		return talk_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getUser_img() {
		return user_img;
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
	public String getStatus() {
		return status;
	}
	public String getGood_count() {
		return good_count;
	}
	public void setGood_count(String good_count) {
		this.good_count = good_count;
	}
	public String getComment_count() {
		return comment_count;
	}
	public int getIs_zan() {
		return is_zan;
	}
	public void setIs_zan(int is_zan) {
		this.is_zan = is_zan;
	}
	public List<TalklistItem> getImglist() {
		return imglist;
	}
	public List<Comment> getCommentlist() {
		return commentlist;
	}
	public List<GoodlistItem> getGoodlist() {
		return goodlist;
	}
}
