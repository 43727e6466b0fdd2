/*
 * Row value for ShaiYouAdapter that passes its four values unchanged to A's constructor.
 */
package com.valletix.entity;

public class Content extends A {

	public Content(String letter, String name, String user_img, String f_user_id) {
		super(letter, name, user_img, f_user_id);
	}
}
