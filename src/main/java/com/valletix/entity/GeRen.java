/*
 * Gson shape of a reply with an int status and data holding a user's info, a list of talks and a
 * list of image lists.
 */
package com.valletix.entity;

import java.util.List;

public class GeRen {

	private int status;
	private Data data;

	public int getStatus() {
		return status;
	}
	public Data getData() {
		return data;
	}

	/**
	 * imglist is a list of lists; Gson builds each inner list of TalklistItem from the generic
	 * field type.
	 */
	public static class Data {

		private Userinfo userinfo;
		private List<GeRenItem> talklist;
		private List<List<TalklistItem>> imglist;

		public Userinfo getUserinfo() {
			return userinfo;
		}
		public List<GeRenItem> getTalklist() {
			return talklist;
		}
		public List<List<TalklistItem>> getImglist() {
			return imglist;
		}
	}

	/**
	 * is_friend is an int, so it reads 0 when the reply leaves it out.
	 */
	public static class Userinfo {

		private String user_id;
		private String nick_name;
		private String user_img;
		private int is_friend;

		public String getUser_id() {
			return user_id;
		}
		public String getNick_name() {
			return nick_name;
		}
		public String getUser_img() {
			return user_img;
		}
		public int getIs_friend() {
			return is_friend;
		}
	}
}
