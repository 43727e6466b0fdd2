/*
 * Exercises the home screen's friends tab: a letter-sorted list with a side index, the empty state
 * with a one-time guide popup, the reload triggered by the "shuaxinhaoyou" flag, and fallback to
 * the answer cached under "huancun"/"my_shaiyou". friendsTab() builds the home activity and opens
 * the second tab, and list() waits until the adapter holds an exact count, so each assertion reads
 * a settled list. Friendships live in the fake server store as id pairs added before the tab is
 * opened.
 */
package com.valletix.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.baidu.navisdk.R;
import com.valletix.AppTestBase;
import com.valletix.activity.HaoYouGeRenZhongXinActivity;
import com.valletix.activity.MeiLaiShaiActivity;
import com.valletix.activity.XinZenShaiYouActivity;
import com.valletix.entity.A;

/** The friends tab (My_ShaiYou_Fragment). */
public class FriendsTest extends AppTestBase {

	private static ActivityController<MeiLaiShaiActivity> friendsTab() {
		ActivityController<MeiLaiShaiActivity> c = Robolectric.buildActivity(MeiLaiShaiActivity.class).setup();
		c.get().findViewById(com.example.nengmao.R.id.mls_tab2).performClick();
		// The tab's list view exists only after the fragment is attached, hence the wait.
		waitFor(() -> c.get().findViewById(R.string.nsdk_string_nav_node_home) != null);
		return c;
	}

	private static ListView list(Activity main, int rows) {
		ListView lv = (ListView) main.findViewById(R.string.nsdk_string_nav_node_home);
		// Waits for the exact item count and at least one child view, since the answer arrives
		// asynchronously.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows && lv.getChildCount() > 0);
		return lv;
	}

	private static String names(ListView lv) {
		String s = "";
		// Joins each item's getName() with single spaces; trim drops the trailing one.
		for (int i = 0; i < lv.getCount(); i++) s += ((A) lv.getItemAtPosition(i)).getName() + " ";
		return s.trim();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void friendsByLetterWithIndexOpenProfileAndAdd() {
		login("1", "13800000001", "小明");
		// Pairs count in either order: {6,1} and {1,5} both add to user 1's three friends, giving
		// the five rows below.
		server.store().friends.add(new String[] { "6", "1" });
		server.store().friends.add(new String[] { "1", "5" });
		Activity main = friendsTab().get();
		ListView lv = list(main, 5);
		// Names are ordered by initial, the one starting with a digit last, under "#".
		assertEquals("Alice bob 李娜 张伟 8号球", names(lv));
		View row = lv.getChildAt(2);
		assertEquals("李娜", text(row, com.example.nengmao.R.id.shaiyou_name));
		// Each row carries its section letter, "L" for row 2.
		assertEquals("L", text(row, com.example.nengmao.R.id.shaiyou_letter));
		lv.performItemClick(row, 2, 2);
		Intent profile = started(main, HaoYouGeRenZhongXinActivity.class);
		assertEquals("6", profile.getStringExtra("userId"));

		View bar = main.findViewById(com.example.nengmao.R.id.sideBar);
		TextView hint = (TextView) main.findViewById(R.string.nsdk_string_rg_menu_get_return_btn);
		long t = SystemClock.uptimeMillis();
		// Touches at 26.5/27 of the bar's height, the middle of the last of 27 equal bands, which
		// selects "#" and scrolls the list to its end.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 26.5f / 27, 0));
		assertEquals("#", hint.getText().toString());
		assertEquals(View.VISIBLE, hint.getVisibility());
		waitFor(() -> lv.getLastVisiblePosition() == 4 && lv.getFirstVisiblePosition() > 0);
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, bar.getHeight() * 26.5f / 27, 0));
		// Releasing hides the hint as INVISIBLE, so it keeps its place in the layout.
		assertEquals(View.INVISIBLE, hint.getVisibility());

		main.findViewById(com.example.nengmao.R.id.sy_bt1).performClick();
		started(main, XinZenShaiYouActivity.class);
	}

	@Test
	public void noFriendsShowsEmptyStateAndTheGuideOnlyOnce() {
		login("5", "13800000005", "bob");
		Activity main = friendsTab().get();
		View empty = main.findViewById(R.string.nsdk_string_od_province_and_city);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertTrue(main.findViewById(R.string.nsdk_string_rg_nav_direction_unknown).isShown());
		// A user with no friends gets a guide PopupWindow, and showing it records "popup_1" = "1".
		PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(guide.isShowing());
		assertEquals("1", prefs("userInfo").getString("popup_1", ""));
		guide.getContentView().findViewById(com.example.nengmao.R.id.speed).performClick();
		assertFalse(guide.isShowing());

		ActivityController<MeiLaiShaiActivity> again = friendsTab();
		View empty2 = again.get().findViewById(R.string.nsdk_string_od_province_and_city);
		waitFor(() -> empty2.getVisibility() == View.VISIBLE);
		// The latest popup is still the first one, so the second opening showed no new guide.
		assertEquals(guide, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

		server.store().friends.add(new String[] { "5", "2" }); // added on another screen, which sets the flag
		prefs("userInfo").edit().putString("shuaxinhaoyou", "1").commit();
		// Pausing and resuming with the flag set makes the tab reload, now with one friend.
		again.pause().resume();
		assertEquals("Alice", names(list(again.get(), 1)));
	}

	@Test
	public void offlineOrFailedTheListComesFromTheLastAnswer() {
		login("1", "13800000001", "小明");
		// This first successful load leaves its answer in the cache.
		list(friendsTab().get(), 3);
		server.store().friends.add(new String[] { "1", "5" });
		server.failing = true;
		// With the server failing the new friend is missing: the three names come from the cached
		// answer.
		assertEquals("Alice 张伟 8号球", names(list(friendsTab().get(), 3)));
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no active network the cache is used as well.
		assertEquals("Alice 张伟 8号球", names(list(friendsTab().get(), 3)));
	}

	@Test
	public void leftBeforeTheAnswerCame() {
		login("5", "13800000005", "bob"); // no friends: the guide would open
		ActivityController<MeiLaiShaiActivity> c = Robolectric.buildActivity(MeiLaiShaiActivity.class).setup();
		synchronized (server) { // the server answers once the screen is gone
			c.get().findViewById(com.example.nengmao.R.id.mls_tab2).performClick();
			// Pending transactions are run so the fragment attaches and sends its request while
			// the server's monitor is still held.
			c.get().getSupportFragmentManager().executePendingTransactions();
			c.pause().stop().destroy();
		}
		// The test ends once the late answer has been cached, as JSON text starting with "{".
		waitFor(() -> prefs("huancun").getString("my_shaiyou", "").startsWith("{"));
	}
}
