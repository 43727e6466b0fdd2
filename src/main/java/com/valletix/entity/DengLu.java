package com.valletix.entity;

/**
 * Answer of LOGIN and REGISTER: status 1 done (-1 on register: the account exists), data the
 * account.
 */
public class DengLu {

	private int status;
	private Data data;

	public int getStatus() {
		return status;
	}
	public Data getData() {
		return data;
	}

	public static class Data {
		private String user_id;
		private String nick_name;
		private String user_img;

		public String getUser_id() {
			return user_id;
		}
		public String getNick_name() {
			return nick_name;
		}
		public String getUser_img() {
			return user_img;
		}
	}
}
