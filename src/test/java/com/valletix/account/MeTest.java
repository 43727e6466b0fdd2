/*
 * Exercises the Me tab and the screens reached from it against the stub server: the tab's posts
 * grid and photo wall with pull-up paging, the message list with paging, failed loads and
 * clearing, renaming from the personal centre, the settings sub-screens with logout, and the image
 * cache size and clearing. Most tests start from meTab, which logs in user 1 and opens the tab,
 * then click views, run the main looper with waitFor or later, and check the server store, started
 * intents, toasts and saved prefs. server.failing is switched on around a single request to drive
 * an error path and switched off again.
 */
package com.valletix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.example.nengmao.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valletix.activity.GeRenZhongXingActivity;
import com.valletix.activity.HuaTiXiangQing_Activity;
import com.valletix.activity.MeiLaiShaiActivity;
import com.valletix.activity.NameActivity;
import com.valletix.activity.SheZhiActivity;
import com.valletix.activity.TuWenXiangQingActivity;
import com.valletix.activity.XiaoXiZhongXingActivity;

/** The me tab, messages, own centre and nickname, settings. */
public class MeTest extends AccountBase {

	@Test
	public void meTabShowsOwnNameUnreadMarkPostsAndPhotoWallWithMoreOnPullUp() {
		View me = meTab();
		ViewGroup posts = (ViewGroup) me.findViewById(R.string.nsdk_string_rg_pick_via_point);
		// The first page shows 5 posts; the rest appear only after the pull-up below.
		waitFor(() -> rows(posts) == 5);
		assertEquals("小明", ((TextView) me.findViewById(R.id.nichen)).getText().toString());
		assertEquals(View.VISIBLE, me.findViewById(R.id.new_iv).getVisibility());
		View pull = me.findViewById(R.string.nsdk_string_rg_menu_set_end_pt_btn);
		pullUp(pull);
		later(1000);
		// The expected total is counted from the server store for user 1, so the test follows
		// whatever the stub holds.
		long all = server.store().posts.stream().filter(p -> p.user_id.equals("1")).count();
		waitFor(() -> rows(posts) == all);
		grid(posts).getChildAt(0).performClick();
		Intent post = started((Activity) me.getContext(), TuWenXiangQingActivity.class);
		boolean liked = server.store().post(post.getStringExtra("talk_id")).goods.contains("1");
		// set_zan must be 0 when user 1 is in the post's goods list and 1 otherwise.
		assertEquals(liked ? 0 : 1, post.getIntExtra("set_zan", -1));
		me.findViewById(R.string.nsdk_string_navi_to_node_desc_format).performClick();
		ViewGroup wall = (ViewGroup) me.findViewById(R.string.nsdk_string_rg_pick_end_point);
		waitFor(() -> rows(wall) > 0);
		// Opening the wall hides the posts container and shows the wall one.
		assertEquals(View.GONE, posts.getVisibility());
		assertEquals(View.VISIBLE, wall.getVisibility());
		// rebuilt (as after posting photos), the posts tab starts again at page 1
		prefs("userInfo").edit().putString("shuaxin", "1").commit();
		Activity main = (Activity) me.getContext();
		main.findViewById(R.id.mls_tab1).performClick();
		later(100);
		main.findViewById(R.id.mls_tab3).performClick();
		// Back on page 1 the grid has 5 rows again, and one more pull-up must reach the full count
		// rather than skip a page.
		waitFor(() -> rows(posts) == 5);
		pullUp(pull);
		waitFor(() -> rows(posts) == all);
	}

	/** Rows of the grid fragment in that container (its view sits in the fragment's wrapper). */
	private static ViewGroup grid(ViewGroup container) {
		return (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
	}

	private static int rows(ViewGroup container) {
		// An empty container means the fragment view is not attached yet; it counts as 0 rows
		// instead of failing in getChildAt.
		return container.getChildCount() == 0 ? 0 : grid(container).getChildCount();
	}

	@Test
	public void messagesListAppendsPage2OpensATopicAndClears() {
		View me = meTab();
		me.findViewById(R.string.nsdk_string_rg_nav_direction_unknown).performClick();
		Activity msgs = next((Activity) me.getContext()).get();
		ListView list = (ListView) msgs.findViewById(R.id.activityXiaoXiZhongXinListViewID);
		// The first page holds 10 messages; later(100) lets layout create the rows so
		// getChildAt(0) is not null.
		waitFor(() -> list.getCount() == 10);
		later(100);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent topic = started(msgs, HuaTiXiangQing_Activity.class);
		// The first message opens its topic with id 101 in the data extra.
		assertEquals("101", topic.getStringExtra("data"));
		server.failing = true; // a failed pull-up: the next one asks for that page again
		pullUp(msgs.findViewById(R.id.main_pull_refresh_view));
		later(1500);
		// later(1500) runs the delayed posts of the pull-up before waiting for the toast.
		waitFor(() -> "请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
		server.failing = false;
		pullUp(msgs.findViewById(R.id.main_pull_refresh_view));
		later(1500);
		// The retried page 2 adds 2 rows to make 12; a skipped or repeated page would give another
		// count.
		waitFor(() -> list.getCount() == 12);
		list.setSelection(11);
		later(100);
		// ListView holds only rows on screen, so the child index is the position minus the first
		// visible one; e.g. first visible 5 gives child 6 for position 11.
		View last = list.getChildAt(11 - list.getFirstVisiblePosition());
		assertEquals("0", ((TextView) last.findViewById(R.id.talk_id)).getText().toString());
		list.performItemClick(last, 11, 11);
		// Clicking the row whose talk_id is "0" must start no screen.
		assertNull(shadowOf(msgs).getNextStartedActivity());
		// a reload that fails leaves a list that still scrolls
		list.setSelection(0);
		later(100);
		server.failing = true;
		ShadowToast.reset();
		drag(msgs.findViewById(R.id.main_pull_refresh_view), 400);
		later(1600);
		list.scrollListBy(300);
		waitFor(() -> "请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
		server.failing = false;

		msgs.findViewById(R.id.xxzxClearButtonId).performClick();
		// Clearing removes every message of user 1 from the store and swaps the list for the other
		// view.
		assertTrue(server.store().messages.stream().noneMatch(m -> m.user_id.equals("1")));
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, msgs.findViewById(R.string.nsdk_string_od_province_and_city).getVisibility());
		me.findViewById(R.string.nsdk_string_rg_nav_direction_unknown).performClick();
		Activity again = next((Activity) me.getContext()).get();
		// A reopened messages screen must finish loading with nothing left to show.
		waitFor(() -> again.findViewById(R.id.loading_layout_xxzx).getVisibility() == View.GONE);
	}

	@Test
	public void messagesCanBeClearedAfterAFailedLoad() {
		login("1", "13800000001", "小明");
		server.failing = true;
		Activity msgs = open(XiaoXiZhongXingActivity.class);
		// The loading layout being hidden marks the failed load as settled; clearing must still
		// show the empty view after it.
		waitFor(() -> msgs.findViewById(R.id.loading_layout_xxzx).getVisibility() == View.GONE);
		server.failing = false;
		msgs.findViewById(R.id.xxzxClearButtonId).performClick();
		assertEquals(View.VISIBLE, msgs.findViewById(R.string.nsdk_string_od_province_and_city).getVisibility());
	}

	@Test
	public void ownCentreRenamesTheUser() {
		View me = meTab();
		me.findViewById(R.string.nsdk_string_rg_space_search_result_tip_tail).performClick();
		ActivityController<GeRenZhongXingActivity> centre = next((Activity) me.getContext());
		TextView nick = (TextView) centre.get().findViewById(R.id.grzx_nick);
		assertEquals("小明", nick.getText().toString());
		centre.get().findViewById(R.id.grzx_nick_row).performClick();
		Activity name = next(centre.get()).get();
		// The name is typed with spaces around it; the store and the centre's label both expect it
		// trimmed.
		type(name, R.string.nsdk_string_route_plan_lack_data_18, " 大明 ");
		name.findViewById(R.string.nsdk_string_route_plan_lack_data_19).performClick();
		waitFor(name::isFinishing);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("大明", server.store().user("1").nick_name);
		// Pausing and resuming makes the centre show the new name without reopening it.
		centre.pause().resume();
		assertEquals("大明", nick.getText().toString());
	}

	@Test
	public void nameActivityRefusesAnEmptyUnchangedOrTakenName() {
		login("1", "13800000001", "小明");
		Activity name = open(NameActivity.class);
		View set = name.findViewById(R.string.nsdk_string_route_plan_lack_data_19);
		set.performClick();
		// With the field untouched the first click reports the name as unchanged.
		assertEquals("昵称相同不可修改！", ShadowToast.getTextOfLatestToast());
		type(name, R.string.nsdk_string_route_plan_lack_data_18, "  ");
		set.performClick();
		// A name of spaces only counts as empty.
		assertEquals("昵称不可为空！", ShadowToast.getTextOfLatestToast());
		type(name, R.string.nsdk_string_route_plan_lack_data_18, "Alice");
		set.performClick();
		// The server refuses Alice, so the screen stays open and neither the store nor the saved
		// nickname changes.
		waitFor(() -> "修改失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(name.isFinishing());
		assertEquals("小明", server.store().user("1").nick_name);
		assertEquals("小明", prefs("userInfo").getString("nick_name", ""));
	}

	@Test
	public void settingsAboutFeedbackAndLogout() {
		View me = meTab();
		// Search history is seeded so the logout below can be seen to clear it.
		prefs("search_history").edit().putString("search_history", "山,海").commit();
		me.findViewById(R.string.nsdk_string_rg_hud_button).performClick();
		Activity settings = next((Activity) me.getContext()).get();
		settings.findViewById(R.string.nsdk_string_rg_nav_gps_over).performClick();
		Activity about = next(settings).get();
		assertEquals("晒扒", ((TextView) about.findViewById(R.id.gy_name)).getText().toString());

		settings.findViewById(R.string.nsdk_string_rg_menu_voice_mode_simple).performClick();
		Activity feedback = next(settings).get();
		feedback.findViewById(R.id.fk_submit).performClick();
		// Empty feedback is refused with a toast; the typed text then becomes the first feedback
		// entry in the store.
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.fk_content, "很好用");
		feedback.findViewById(R.id.fk_submit).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("很好用", server.store().feedback.get(0).content);

		settings.findViewById(R.string.nsdk_string_rg_menu_status_on).performClick();
		Activity main = next(settings).get();
		assertTrue(main instanceof MeiLaiShaiActivity);
		main.findViewById(R.id.text1).performClick();
		// After logout the main screen offers login again.
		assertEquals("立即登录", ((TextView) main.findViewById(R.string.nsdk_string_route_plan_lack_data_9)).getText().toString());
		for (String k : new String[] { "user_name", "password", "user_img", "nick_id", "nick_name", "login_ok" }) {
			// Each account key must be set to the empty string; had it been removed, the default
			// "x" would come back instead.
			assertEquals(k, "", prefs("userInfo").getString(k, "x"));
		}
		assertEquals("", prefs("search_history").getString("search_history", "x"));
	}

	@Test
	public void settingsShowTheSizeOfTheImageCacheAndClearIt() {
		// The loader is destroyed and the application's onCreate run again, so the application can
		// set the loader up once more before this test loads an image.
		ImageLoader.getInstance().destroy();
		RuntimeEnvironment.getApplication().onCreate();
		login("1", "13800000001", "小明");
		// user_img points at a stub image, so opening the centre puts exactly one downloaded file
		// into the cache dir.
		prefs("userInfo").edit().putString("user_img", server.url() + "/img/u1.png").commit();
		open(GeRenZhongXingActivity.class);
		File dir = SheZhiActivity.getEnabledCacheDir(null, "/shaiba");
		// A single file without the .tmp ending marks the download as finished.
		waitFor(() -> dir.list().length == 1 && !dir.list()[0].endsWith(".tmp"));
		Activity settings = open(SheZhiActivity.class);
		TextView size = (TextView) settings.findViewById(R.string.nsdk_string_cruise_voice_camera_open);
		// The label is the byte count with two decimals and B, e.g. 1234 bytes shows as 1234.00B.
		assertEquals(server.store().files.get("u1.png").length + ".00B", size.getText().toString());
		settings.findViewById(R.string.nsdk_string_cruise_voice_camera).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		later(0);
		// Right after clearing the label reads 0.00MB and the dir is gone, while a newly opened
		// settings screen reads 0.00B.
		assertEquals("0.00MB", size.getText().toString());
		assertFalse(dir.exists());
		assertEquals("0.00B", ((TextView) open(SheZhiActivity.class).findViewById(R.string.nsdk_string_cruise_voice_camera_open)).getText().toString());
	}
}
