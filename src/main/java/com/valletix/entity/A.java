/*
 * Holds one person entry (a letter, a name, an image and a user id) built through one of three
 * constructors, together with a set of static flags, a static text and a static list that are
 * shared by the whole class. The static members belong to the class rather than to any object, so
 * every caller reads and writes the same values. They start with pause true, canyuhuati false,
 * shangchuanzhong false, shangchuanwancheng true, the text null and the list empty.
 */
package com.valletix.entity;

import java.util.ArrayList;
import java.util.List;

public class A{
	private String f_user_id;
	private String user_img;
	private String letter;
	// 人的名字，用于检索
	private  String name;

	/**
	 * Static, so a set through any caller changes the value that every other caller reads.
	 */
	private static boolean pause = true;
	private static boolean canyuhuati = false;
	private static boolean shangchuanzhong = false;
	private static boolean shangchuanwancheng = true;
	public static boolean isShangchuanwancheng() {
		return shangchuanwancheng;
	}

	public static void setShangchuanwancheng(boolean shangchuanwancheng) {
		A.shangchuanwancheng = shangchuanwancheng;
	}

	private static String shangchuanzhongtext;
	/**
	 * getGlItems returns this same list object, so items added through it are seen everywhere;
	 * setGlItems swaps the whole reference.
	 */
	private static List<HuaTiChenYuanGLItem> glItems = new ArrayList<HuaTiChenYuanGLItem>();

	public static String getShangchuanzhongtext() {
		return shangchuanzhongtext;
	}

	public static void setShangchuanzhongtext(String shangchuanzhongtext) {
		A.shangchuanzhongtext = shangchuanzhongtext;
	}

	public static boolean isShangchuanzhong() {
		return shangchuanzhong;
	}

	public static void setShangchuanzhong(boolean shangchuanzhong) {
		A.shangchuanzhong = shangchuanzhong;
	}

	public static boolean isCanyuhuati() {
		return canyuhuati;
	}

	public static void setCanyuhuati(boolean canyuhuati) {
		A.canyuhuati = canyuhuati;
	}

	public static boolean isPause() {
		return pause;
	}

	public static void setPause(boolean pause) {
		A.pause = pause;
	}

	public static List<HuaTiChenYuanGLItem> getGlItems() {
		return glItems;
	}

	public static void setGlItems(List<HuaTiChenYuanGLItem> glItems) {
		A.glItems = glItems;
	}

	public String getF_user_id() {
		return f_user_id;
	}

	public void setF_user_id(String f_user_id) {
		this.f_user_id = f_user_id;
	}

	

	public String getUser_img() {
		return user_img;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}

	/**
	 * user_img and f_user_id stay null with this constructor; only the four-argument one sets
	 * f_user_id.
	 */
	public A(String letter, String name) {
		super();
		this.letter = letter;
		this.name = name;
	}
	
	public A(String letter, String name,String user_img) {
		super();
		this.letter = letter;
		this.name = name;
		this.user_img = user_img;
	}

	public A(String letter, String name, String user_img,String f_user_id) {
		this.letter = letter;
		this.name = name;
		this.user_img =user_img;
		this.f_user_id =f_user_id;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
