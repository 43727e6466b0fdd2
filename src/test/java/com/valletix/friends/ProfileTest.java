/*
 * Checks a user's profile screen: following a stranger, the posts list and photo wall with pull-up
 * paging, a header that stays put while content scrolls, and the loading view ending on failure.
 * profile() starts the activity for a user id and waits until the name is filled in; rows() waits
 * until a container's first child holds a given number of rows, so each page load is awaited by
 * count.
 */
package com.valletix.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.baidu.navisdk.R;
import com.valletix.AppTestBase;
import com.valletix.activity.HaoYouGeRenZhongXinActivity;
import com.valletix.activity.MainActivity;
import com.valletix.activity.TuWenXiangQingActivity;

/** A user's profile (HaoYouGeRenZhongXinActivity). */
public class ProfileTest extends AppTestBase {
	/**
	 * The view pulled up to load the next page of whichever tab is shown.
	 */
	static final int PULL = R.string.nsdk_string_rg_menu_set_end_pt_btn;

	private static Activity profile(String userId) {
		Intent i = new Intent().putExtra("userId", userId);
		Activity a = Robolectric.buildActivity(HaoYouGeRenZhongXinActivity.class, i).setup().get();
		TextView name = (TextView) a.findViewById(R.string.nsdk_string_rg_menu_route_plan_btn);
		waitFor(() -> name.getText().length() > 0);
		return a;
	}

	/** The rows of the tab shown in that container, once there are that many. */
	private static ViewGroup rows(Activity a, int container, int n) {
		ViewGroup c = (ViewGroup) a.findViewById(container);
		// Rows sit inside the container's first child; waiting on their count is how each load is
		// awaited.
		waitFor(() -> c.getChildCount() > 0 && ((ViewGroup) c.getChildAt(0)).getChildCount() == n);
		return (ViewGroup) c.getChildAt(0);
	}

	private static String title(ViewGroup rows, int i) {
		return ((TextView) rows.getChildAt(i).findViewById(com.example.nengmao.R.id.my_talk_title)).getText().toString();
	}

	@Test
	public void profileFollowPostsAndPhotoWallWithMore() {
		login("5", "13800000005", "bob");
		server.store().post("217").date = "2025-03-01 09:00:00"; // its day then spans both post pages
		Activity a = profile("2");
		assertEquals("Alice", ((TextView) a.findViewById(R.string.nsdk_string_rg_menu_route_plan_btn)).getText().toString());
		View follow = a.findViewById(R.string.nsdk_string_rg_ar_route_detail_format);
		assertTrue(follow.isShown());
		// Following adds the friendship on the server, hides the button and sets the flag that
		// makes the friends tab reload.
		follow.performClick();
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store().friendsOf("5").contains("2"));
		assertFalse(follow.isShown());
		assertEquals("1", prefs("userInfo").getString("shuaxinhaoyou", ""));

		ViewGroup posts = rows(a, R.string.nsdk_string_rg_pick_via_point, 5);
		View back = a.findViewById(R.string.nsdk_string_rg_menu_space_search_btn);
		int[] at = new int[2], scrolled = new int[2];
		back.getLocationOnScreen(at);
		// Scrolling the content by 150 px must leave the back button at the same screen y, so the
		// button is outside the scrolled view.
		a.findViewById(R.string.nsdk_string_rg_menu_set_via_pt_btn).scrollTo(0, 150);
		later(100);
		back.getLocationOnScreen(scrolled);
		assertEquals(at[1], scrolled[1]);
		assertEquals("松鼠", title(posts, 0));
		posts.getChildAt(0).performClick();
		Intent detail = started(a, TuWenXiangQingActivity.class);
		assertEquals("211", detail.getStringExtra("talk_id"));
		// Pulling up loads the next page, growing the posts from 5 to 7 rows.
		pullUp(a.findViewById(PULL));
		rows(a, R.string.nsdk_string_rg_pick_via_point, 7);
		assertEquals("New book", title(posts, 6));

		// Switching to the photo wall hides the posts container; the wall grows from 5 to 6 rows
		// on pull-up.
		a.findViewById(R.string.nsdk_string_network_connect_failture).performClick();
		assertFalse(a.findViewById(R.string.nsdk_string_rg_pick_via_point).isShown());
		rows(a, R.string.nsdk_string_rg_pick_end_point, 5);
		pullUp(a.findViewById(PULL));
		rows(a, R.string.nsdk_string_rg_pick_end_point, 6);
	}

	@Test
	public void followOnlyForStrangersAndLoggedOutGoesToLogin() {
		login("1", "13800000001", "小明");
		// User 1 already has user 2 as a friend, so no follow button is shown.
		assertFalse(profile("2").findViewById(R.string.nsdk_string_rg_ar_route_detail_format).isShown());

		// Clearing "userInfo" logs out; following then leads to the login screen.
		prefs("userInfo").edit().clear().commit();
		Activity a = profile("2");
		View follow = a.findViewById(R.string.nsdk_string_rg_ar_route_detail_format);
		assertTrue(follow.isShown());
		follow.performClick();
		started(a, MainActivity.class);
	}

	@Test
	public void failedLoadEndsTheLoadingWithAMessage() {
		server.failing = true;
		Intent i = new Intent().putExtra("userId", "2");
		Activity a = Robolectric.buildActivity(HaoYouGeRenZhongXinActivity.class, i).setup().get();
		View loading = a.findViewById(R.string.nsdk_string_route_plan_detail);
		// The loading view goes away on failure as well, alongside the network toast.
		waitFor(() -> loading.getVisibility() == View.GONE);
		assertEquals("请检查网络！", ShadowToast.getTextOfLatestToast());
	}
}
