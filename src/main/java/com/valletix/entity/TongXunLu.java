/*
 * Wraps a list of PhoneItem contacts, null if never set.
 */
package com.valletix.entity;

import java.util.List;

public class TongXunLu {

	private List<PhoneItem> data;

	public List<PhoneItem> getData() {
		return data;
	}
}
