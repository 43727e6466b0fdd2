/*
 * A static holder for one set of picked images, a title and an address. Every caller shares these
 * same three values, so each set overwrites the last, and each value is null until set.
 */
package com.valletix.entity;

import java.util.List;
import com.valletix.util.ImageItem;

public class TalklistCopy {

	private static List<ImageItem> imglist;
	private static String title;
	private static String address;

	public static List<ImageItem> getImglist() {
		return imglist;
	}
	public static void setImglist(List<ImageItem> imglist) {
		TalklistCopy.imglist = imglist;
	}
	public static String getTitle() {
		return title;
	}
	public static void setTitle(String title) {
		TalklistCopy.title = title;
	}
	public static String getAddress() {
		return address;
	}
	public static void setAddress(String address) {
		TalklistCopy.address = address;
	}
}
