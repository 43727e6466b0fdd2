package com.valletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubServer;

/** Starts the stub server once and points the app at it before Api loads; helpers for the tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final StubServer server = StubServer.start(0);
	static {
		System.setProperty("shaiba.host", server.url());
	}

	@Before
	public void resetServer() {
		server.reset();
	}

	/** Runs the main looper until the condition holds (answers arrive on other threads). */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets the main looper's clock run (delayed posts, layout). */
	protected static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Waits until the screen has started another, and returns that intent. */
	protected static Intent started(Activity from) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** Waits until the screen has started another, checks that it is the given one, and returns that intent. */
	protected static Intent started(Activity from, Class<?> screen) {
		Intent next = started(from);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The screen the given one has just started, created and resumed. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> ActivityController<T> next(Activity from) {
		Intent i = started(from);
		return Robolectric.buildActivity((Class<T>) shadowOf(i).getIntentClass(), i).setup();
	}

	/** A finger dragged dy pixels over the view (down is positive), then lifted. */
	protected static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 500, 0));
		for (int y : new int[] { dy / 4, dy / 2, dy }) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 500 + y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 500 + dy, 0));
	}

	/** Scrolls the pull view's content to its end, drags up past it and waits: the user asks for more. */
	protected static void pullUp(View pull) {
		later(100);
		bottom(pull);
		later(100);
		drag(pull, -400);
		later(1100);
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

	protected static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Writes the account prefs the way MainActivity does after a login. */
	protected static void login(String userId, String phone, String nick) {
		prefs("userInfo").edit().putString("nick_id", userId).putString("user_name", phone)
				.putString("nick_name", nick).putString("user_img", "").putString("login_ok", "1").putString("is_set_nick", "0").putInt("shaiyou", 1).commit();
	}
}
