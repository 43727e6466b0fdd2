/*
 * Another A subtype that passes letter, name, image and friend id unchanged to A's constructor.
 */
package com.valletix.entity;

public class IndexedUser extends A {

	public IndexedUser(String letter, String name, String user_img, String f_user_id) {
		super(letter, name, user_img, f_user_id);
	}
}
