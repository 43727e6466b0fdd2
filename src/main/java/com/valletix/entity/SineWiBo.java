/*
 * Wraps a list of SineWiBoItem users, null if never set.
 */
package com.valletix.entity;

import java.util.List;

public class SineWiBo {

	private List<SineWiBoItem> data;

	public List<SineWiBoItem> getData() {
		return data;
	}
}
