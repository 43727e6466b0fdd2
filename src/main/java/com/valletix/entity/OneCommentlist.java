/*
 * One comment: the author's nickname and user_id plus the text. Only the text has a setter, so it
 * alone can be replaced after construction.
 */
package com.valletix.entity;

public class OneCommentlist {

	private String nick_name;
	private String content;
	private String user_id;

	public String getNick_name() {
		return nick_name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUser_id() {
		return user_id;
	}
}
