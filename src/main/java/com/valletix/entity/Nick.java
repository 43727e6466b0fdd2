/*
 * Holds a status code and a nested Data record, with getters only, so nothing here can change a
 * field after the object is built. The four is_ flags are kept as strings, not booleans.
 */
package com.valletix.entity;

public class Nick {

	private int status;
	private Data data;

	public int getStatus() {
		return status;
	}
	public Data getData() {
		return data;
	}

	/**
	 * A nickname record with purview and four string flags, so compare their values as strings.
	 */
	public static class Data {

		private String nick_name;
		private String purview;
		private String is_msg;
		private String is_top;
		private String is_img;
		private String is_comment;

		public String getNick_name() {
			return nick_name;
		}
		public String getPurview() {
			return purview;
		}
		public String getIs_msg() {
			return is_msg;
		}
		public String getIs_top() {
			return is_top;
		}
		public String getIs_img() {
			return is_img;
		}
		public String getIs_comment() {
			return is_comment;
		}
	}
}
