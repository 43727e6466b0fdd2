/*
 * Holds one Bitmap that can be replaced; it is null until set.
 */
package com.valletix.util;

import android.graphics.Bitmap;

/**
 * A picked photo's bitmap.
 */
public class ImageItem {
	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
