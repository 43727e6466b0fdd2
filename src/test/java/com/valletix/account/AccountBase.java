package com.valletix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;

import java.time.Duration;

import org.robolectric.Robolectric;

import com.example.nengmao.R;
import com.valletix.AppTestBase;
import com.valletix.activity.MeiLaiShaiActivity;

/** Steps of the account jobs' tests: open screens, type, wait, pull up. */
abstract class AccountBase extends AppTestBase {

	static <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	/** Waits until a screen is started, and returns its intent. */
	static Intent started(Activity from) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** Opens the screen last started. */
	@SuppressWarnings("unchecked")
	static Activity next(Activity from) {
		Intent i = started(from);
		return Robolectric.buildActivity((Class<Activity>) shadowOf(i).getIntentClass(), i).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The main screen, logged in as user 1, on its Me tab; returns the tab's view. */
	static View meTab() {
		login("1", "13800000001", "小明");
		FragmentActivity main = open(MeiLaiShaiActivity.class);
		main.findViewById(R.id.mls_tab3).performClick();
		later(100);
		return main.getSupportFragmentManager().findFragmentById(R.id.mls_content).getView();
	}

	/** Scrolls the pull view's content to its end, then drags up past it and lets go. */
	static void pullUp(ViewGroup pull) {
		later(100);
		bottom(pull);
		later(100);
		long t = SystemClock.uptimeMillis();
		int[] ys = { 400, 380, 0, 0 };
		int[] acts = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, acts[i], 100, ys[i], 0);
			pull.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	private static void bottom(View v) {
		if (v instanceof AbsListView) {
			((AbsListView) v).setSelection(((AbsListView) v).getCount() - 1);
		} else if (v instanceof ScrollView) {
			v.scrollTo(0, 1 << 20);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) bottom(((ViewGroup) v).getChildAt(i));
		}
	}

	static void assertStarted(Class<?> c, Intent i) {
		assertNotNull(i);
		assertEquals(c.getName(), i.getComponent().getClassName());
	}
}
