/*
 * Gson shape of a reply with an int status, an info text and a list of LoginItem rows.
 */
package com.valletix.entity;

import java.util.List;

public class Login {

	private int status;
	private String info;
	private List<LoginItem> data;

	public int getStatus() {
		return status;
	}
	public String getInfo() {
		return info;
	}
	public List<LoginItem> getData() {
		return data;
	}
}
