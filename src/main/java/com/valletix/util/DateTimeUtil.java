/*
 * Formats the current time with a new SimpleDateFormat on each call, so no formatter instance is
 * shared between threads.
 */
package com.valletix.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
	/** Now as "MM-dd HH:mm". */
	public static String formatMDHM() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date());
	}
}
