/*
 * Gson target keeping only the int status of a reply, which is 0 when the field is absent.
 */
package com.valletix.entity;

public class Delete {

	private int status;

	public int getStatus() {
		return status;
	}
}
