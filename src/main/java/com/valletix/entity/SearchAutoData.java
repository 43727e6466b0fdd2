/*
 * One suggestion's text, held as a settable string.
 */
package com.valletix.entity;

public class SearchAutoData {

	private String content;

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
