/*
 * A status code plus a Data record holding one post's details with its likers, images and
 * comments.
 */
package com.valletix.entity;

import java.util.List;

public class TuWenXQ {

	private int status;
	private Data data;

	public int getStatus() {
		return status;
	}
	public Data getData() {
		return data;
	}

	/**
	 * talkinfo and each list stay null until set, so callers must check them before use.
	 */
	public static class Data {

		private OneTalkinfo talkinfo;
		private List<GoodlistItem> goodlist;
		private List<OneImglist> imglist;
		private List<OneCommentlist> commentlist;

		public OneTalkinfo getTalkinfo() {
			return talkinfo;
		}
		public List<GoodlistItem> getGoodlist() {
			return goodlist;
		}
		public List<OneImglist> getImglist() {
			return imglist;
		}
		public List<OneCommentlist> getCommentlist() {
			return commentlist;
		}
	}
}
