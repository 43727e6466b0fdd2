package com.valletix.home;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valletix.AppTestBase;

/** Helpers for the home and search tests: tap a view, read a row. */
abstract class HomeTestBase extends AppTestBase {

	/** A finger tap where the view shows on the screen. */
	static void tap(View v) {
		later(20);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		later(20);
	}

	/** The list's row at that position, scrolled into view. */
	static View row(ListView list, int position) {
		later(20);
		list.setSelection(position);
		later(20);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String text(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}
}
