/*
 * Holds only a status code; no other result data is kept.
 */
package com.valletix.entity;

public class SetName {

	private int status;

	public int getStatus() {
		return status;
	}
}
