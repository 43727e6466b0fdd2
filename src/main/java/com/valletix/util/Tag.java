/*
 * Holds a static login flag that other screens set through setLogin.
 */
package com.valletix.util;

public class Tag {
	private static boolean login;

	public static void setLogin(boolean login) {
		Tag.login = login;
	}
}
