/*
 * A status code plus a list of SCHShaiYou users, null if never set.
 */
package com.valletix.entity;

import java.util.List;

public class SCH {

	private int status;
	private List<SCHShaiYou> data;

	public int getStatus() {
		return status;
	}
	public List<SCHShaiYou> getData() {
		return data;
	}
}
