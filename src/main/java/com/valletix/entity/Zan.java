/*
 * Holds only a status code; there is no other result field.
 */
package com.valletix.entity;

public class Zan {

	private int status;

	public int getStatus() {
		return status;
	}
}
