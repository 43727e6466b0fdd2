/*
 * One image of a post: its url, image id, user id and post id, plus the post's title, date, counts
 * and like flag. It has getters only.
 */
package com.valletix.entity;

public class TalklistItem {

	private String url;
	private String img_id;
	private String user_id;
	private String talk_id;
	private String title;
	private String date;
	private String good_count;
	private String comment_count;
	/**
	 * An int, where the post-level OneTalkinfo keeps is_zan as a string.
	 */
	private int is_zan;

	public String getUrl() {
		return url;
	}
	public String getImg_id() {
		return img_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getTalk_id() {
		return talk_id;
	}
	public String getTitle() {
		return title;
	}
	public String getDate() {
		return date;
	}
	public String getGood_count() {
		return good_count;
	}
	public String getComment_count() {
		return comment_count;
	}
	public int getIs_zan() {
		return is_zan;
	}
}
