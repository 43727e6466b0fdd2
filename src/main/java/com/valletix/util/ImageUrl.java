/*
 * IMAGES is public and not final, so any code can swap the array; it starts empty.
 */
package com.valletix.util;

public class ImageUrl {
	public static String[] IMAGES = new String[0];
}
