/*
 * Gson shape of a topic detail reply: a status, then data with the topic's info, its talks grouped
 * as lists of lists, and their images grouped the same way.
 */
package com.valletix.entity;

import java.util.List;

public class HuaTiXiangQing {

	private int status;
	private Data data;

	public int getStatus() {
		return status;
	}
	public Data getData() {
		return data;
	}

	public static class Data {

		private Talkinfo talkinfo;
		/**
		 * Nested lists mirror JSON arrays of arrays, and Gson builds them from the generic field
		 * type.
		 */
		private List<List<Talklist>> talklist;
		private List<List<TalklistItem>> imglist;

		public Talkinfo getTalkinfo() {
			return talkinfo;
		}
		public List<List<Talklist>> getTalklist() {
			return talklist;
		}
		public List<List<TalklistItem>> getImglist() {
			return imglist;
		}
	}

	/**
	 * Topic header fields. Counts and flags are kept as strings here, so any numeric use needs
	 * parsing.
	 */
	public static class Talkinfo {

		private String talk_id;
		private String talk_name;
		private String user_id;
		private String nick_name;
		private String user_img;
		private String user_count;
		private String is_follow;
		private String purview;
		private String is_img;
		private String is_comment;
		private String qr_code;
		/**
		 * Topic members, null when the reply has none.
		 */
		private List<Userlist> userlist;

		public String getTalk_id() {
			return talk_id;
		}
		public String getTalk_name() {
			return talk_name;
		}
		public String getUser_id() {
			return user_id;
		}
		public String getNick_name() {
			return nick_name;
		}
		public String getUser_img() {
			return user_img;
		}
		public String getUser_count() {
			return user_count;
		}
		public String getIs_follow() {
			return is_follow;
		}
		public String getPurview() {
			return purview;
		}
		public String getIs_img() {
			return is_img;
		}
		public String getIs_comment() {
			return is_comment;
		}
		public String getQr_code() {
			return qr_code;
		}
		public List<Userlist> getUserlist() {
			return userlist;
		}
	}
}
