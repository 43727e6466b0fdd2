/*
 * A status code plus a list of ShaiYouItem entries, null if never set.
 */
package com.valletix.entity;

import java.util.List;

public class ShaiYou {

	private int status;
	private List<ShaiYouItem> data;

	public int getStatus() {
		return status;
	}
	public List<ShaiYouItem> getData() {
		return data;
	}
}
