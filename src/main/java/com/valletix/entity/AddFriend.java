/*
 * Gson target keeping only the int status of a reply; other fields are ignored.
 */
package com.valletix.entity;

public class AddFriend {

	private int status;

	public int getStatus() {
		return status;
	}
}
