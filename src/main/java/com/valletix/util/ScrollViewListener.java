/*
 * Callback that MyScrollView invokes with itself and the new and old scroll offsets.
 */
package com.valletix.util;

public interface ScrollViewListener {
	void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
}
