/*
 * A status code plus a list of XiaoXiItem entries, null if never set.
 */
package com.valletix.entity;

import java.util.List;

public class XiaoXiZhongXing {

	private int status;
	private List<XiaoXiItem> data;

	public int getStatus() {
		return status;
	}
	public List<XiaoXiItem> getData() {
		return data;
	}
}
