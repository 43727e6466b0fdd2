/*
 * One member as Gson reads it. SH starts at 0 unless the reply holds it, and
 * HuaTiChengYuanAdapter_2 sets it to 1 for a ticked row and 0 otherwise.
 */
package com.valletix.entity;

public class HuaTiChenYuanGLItem {

	private String user_id;
	private String nick_name;
	private String user_img;
	private int SH;

	public String getUser_id() {
		return user_id;
	}
	public String getNick_name() {
		return nick_name;
	}
	public String getUser_img() {
		return user_img;
	}
	public int getSH() {
		return SH;
	}
	public void setSH(int SH) {
		this.SH = SH;
	}
}
