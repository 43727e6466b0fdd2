/*
 * Gson shape of a member list reply: an int status and the members, null when data is missing.
 */
package com.valletix.entity;

import java.util.List;

public class HuaTiChenYuanGL {

	private int status;
	private List<HuaTiChenYuanGLItem> data;

	public int getStatus() {
		return status;
	}
	public List<HuaTiChenYuanGLItem> getData() {
		return data;
	}
}
