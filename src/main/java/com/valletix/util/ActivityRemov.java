package com.valletix.util;

import android.app.Activity;

import java.util.HashMap;

/**
 * Open activities by key, so one screen can close another.
 */
public class ActivityRemov {
	private static HashMap<String, Activity> list = new HashMap<String, Activity>();

	public static HashMap<String, Activity> getList() {
		return list;
	}
}
