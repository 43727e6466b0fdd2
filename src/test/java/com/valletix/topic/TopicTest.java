/*
 * Exercises the topic screen (HuaTiXiangQing_Activity) in full: its feed, photo wall, QR image
 * save, pull-to-refresh paging, join, likes, comments and post deletion. It also covers the photo
 * viewer (ImagePagerActivity) and posting photos through CanYuHuaTiActivity. The feed is a
 * ViewGroup whose child 0 is the topic header; the later children are posts, found by title
 * through row. start keeps the controller in ctrl so that tests can pause and resume to reload.
 * open also waits until the "huatijiekou" value in userInfo is non-empty. clean resets static
 * state held by MoreActivity, A and ActivityRemov, because that state outlives a test.
 */
package com.valletix.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.baidu.navisdk.R;
import com.example.nengmao.DianZanActivity;
import com.valletix.AppTestBase;
import com.valletix.activity.CanYuHuaTiActivity;
import com.valletix.activity.HuaTiXiangQing_Activity;
import com.valletix.activity.MainActivity;
import com.valletix.activity.MoreActivity;
import com.valletix.activity.TuWenXiangQingActivity;
import com.valletix.entity.A;
import com.valletix.util.ActivityRemov;
import com.valletix.view.ImagePagerActivity;

import stub.server.StubServer;

/** The topic screen, its feed and photo wall, the photo viewer, posting photos. */
public class TopicTest extends AppTestBase {
	/**
	 * The pull-to-refresh container. pullUp loads the next page of the feed, and a downward drag
	 * refreshes it.
	 */
	static final int PULL = R.string.nsdk_string_od_network_unconnected;
	/**
	 * Controller of the last screen built by start. Tests pause and resume it to make the screen
	 * reload.
	 */
	private ActivityController<HuaTiXiangQing_Activity> ctrl;

	@Before
	public void clean() {
		MoreActivity.BACKINDEX = 1;
		A.setCanyuhuati(false);
		A.setShangchuanwancheng(true);
		// ActivityRemov's static list is emptied so that activities from earlier tests are not
		// kept in it.
		ActivityRemov.getList().clear();
	}

	@Test
	public void openTopicFeedPhotoWallAndQr() {
		login("2", "13800000002", "Alice");
		Activity a = open("101");
		View head = feed(a).getChildAt(0);
		assertEquals("周末爬山", text(head, R.string.nsdk_string_route_plan_mod_avoid_trafficjam));
		assertEquals("小明", text(head, R.string.nsdk_string_route_plan_mod_toll));
		assertEquals("共3人参与", text(head, com.example.nengmao.R.id.htxq_tvtv));
		// Six children are the header plus the first page of five posts.
		assertEquals(6, feed(a).getChildCount());
		assertNotNull(row(a, "最后一站"));
		assertNotNull(row(a, "第二次来"));
		assertEquals(View.GONE, row(a, "松鼠").findViewById(R.string.nsdk_string_route_plan_mod_toll).getVisibility());
		// nav_node_home switches between feed and photo wall. Idling the main looper lets the
		// switch finish before pick_via_point is checked as GONE. A second click switches back.
		a.findViewById(R.string.nsdk_string_nav_node_home).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, a.findViewById(R.string.nsdk_string_rg_pick_via_point).getVisibility());
		ListView wall = (ListView) a.findViewById(com.example.nengmao.R.id.list_gridview_1_lv);
		waitFor(() -> wall.getAdapter() != null);
		assertEquals(6, wall.getAdapter().getCount());
		a.findViewById(R.string.nsdk_string_nav_node_home).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.string.nsdk_string_rg_pick_via_point).getVisibility());
		// The private mBitmap field, read by reflection, must be set before saving the QR image.
		// Otherwise the save has nothing to write.
		waitFor(() -> field(a, "mBitmap") != null);
		a.findViewById(R.string.nsdk_string_nav_node_my_position).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.string.nsdk_string_rp_toast_offline_avoid_tafficjam_error).performClick();
		waitFor(() -> "图片保存成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The saved file is named after the topic id under the activity's ALBUM_PATH, and it must
		// not be empty.
		assertTrue(new File(field(a, "ALBUM_PATH") + "/101_test.JPEG").length() > 0);
		// Only the back key finishes the screen, and a volume key leaves it open.
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	@Test
	public void topicWithoutPostsShowsItsHeaderAndPullDownEnds() {
		Activity a = open("112");
		assertEquals("Sunset", text(feed(a).getChildAt(0), R.string.nsdk_string_route_plan_mod_avoid_trafficjam));
		// Topic "112" has no posts, yet its header still shows, with the join view visible.
		assertEquals(View.VISIBLE, feed(a).getChildAt(0).findViewById(R.string.nsdk_string_dl_newver_dlg_title).getVisibility());
		// A 400 px downward drag triggers a refresh. After 1100 ms the container must be scrolled
		// back to 0, showing that the refresh ended even with nothing to load.
		drag(a.findViewById(PULL), 400);
		later(1100);
		assertEquals(0, a.findViewById(PULL).getScrollY());
	}

	@Test
	public void failedLoadsAreToldAndLoseNothing() {
		// With the server failing from the start, the load toast appears, the
		// dl_waiting_download_all view is GONE, "more" opens nothing, and the QR save reports
		// failure. Turning failure off and pulling up then loads the normal first page.
		server.failing = true;
		Activity a = start("101");
		waitFor(() -> "请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, a.findViewById(R.string.nsdk_string_dl_waiting_download_all).getVisibility());
		a.findViewById(R.string.nsdk_string_navi_route_option).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		a.findViewById(R.string.nsdk_string_nav_node_my_position).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.string.nsdk_string_rp_toast_offline_avoid_tafficjam_error).performClick();
		waitFor(() -> "图片保存失败！".equals(ShadowToast.getTextOfLatestToast()));
		server.failing = false;
		pullUp(a.findViewById(PULL));
		waitFor(() -> feed(a).getChildCount() == 6);
		assertNotNull(row(a, "最后一站"));
		// Opens an unknown topic and waits one second of wall time. No assertion follows.
		start("999");
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void feedPagesStopAtTheLastPage() {
		Activity a = open("101");
		// Paging trace: the first page gives 6 children, one pull adds five (11), and a second
		// adds the last two (13) with the "没有更多数据了" toast. A third pull, after 1500 ms, still
		// leaves 13.
		pullUp(a.findViewById(PULL));
		waitFor(() -> feed(a).getChildCount() == 11);
		assertNotNull(row(a, "早上的雾"));
		pullUp(a.findViewById(PULL));
		waitFor(() -> feed(a).getChildCount() == 13);
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		assertNotNull(row(a, "出发啦"));
		pullUp(a.findViewById(PULL));
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(13, feed(a).getChildCount());
	}

	@Test
	public void joinTopic() {
		login("5", "13800000005", "bob");
		Activity a = open("101");
		View join = feed(a).getChildAt(0).findViewById(R.string.nsdk_string_dl_newver_dlg_title);
		assertEquals(View.VISIBLE, join.getVisibility());
		// Joining raises the count from 3 to 4 at once, hides the join view and adds "5" to the
		// members. On topic "103", which bob has not joined, the post button is refused with a
		// toast.
		join.performClick();
		assertEquals("共4人参与", text(feed(a).getChildAt(0), com.example.nengmao.R.id.htxq_tvtv));
		assertEquals(View.GONE, join.getVisibility());
		assertTrue(server.store().topic("101").members.contains("5"));
		open("103").findViewById(R.string.nsdk_string_route_option_anolog_navi).performClick();
		assertEquals("请先关注话题！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void likeThenUnlikeRestoresTheCount() {
		login("5", "13800000005", "bob");
		Activity a = open("101");
		View r = row(a, "最后一站");
		ViewGroup likers = (ViewGroup) r.findViewById(R.string.nsdk_string_rp_toast_fail_dest4_deviate);
		// A like puts bob's avatar first, with view id 5 matching his user id, and raises the
		// count from 2 to 3. A second click undoes both, here and on the server.
		r.findViewById(R.string.nsdk_string_rp_toast_fail_no_stop).performClick();
		assertEquals("3", text(r, R.string.nsdk_string_rp_on2off_network_error));
		assertEquals(3, likers.getChildCount());
		assertEquals(5, likers.getChildAt(0).getId());
		assertTrue(server.store().post("212").goods.contains("5"));
		r.findViewById(R.string.nsdk_string_rp_toast_fail_no_stop).performClick();
		assertEquals("2", text(r, R.string.nsdk_string_rp_on2off_network_error));
		assertEquals(2, likers.getChildCount());
		assertFalse(server.store().post("212").goods.contains("5"));
	}

	@Test
	public void likersPastFiveOpenTheFullList() {
		Activity a = open("101");
		// The post "大合照" shows six children in its likers row. The child at index 5 opens
		// DianZanActivity, which lists six likers; its first item opens user "1".
		ViewGroup likers = (ViewGroup) row(a, "大合照").findViewById(R.string.nsdk_string_rp_toast_fail_dest4_deviate);
		assertEquals(6, likers.getChildCount());
		likers.getChildAt(5).performClick();
		Intent next = started(a, DianZanActivity.class);
		Activity d = Robolectric.buildActivity(DianZanActivity.class, next).setup().get();
		ListView lv = (ListView) d.findViewById(com.example.nengmao.R.id.dianzan_lv);
		assertEquals(6, lv.getAdapter().getCount());
		lv.performItemClick(null, 0, 0);
		assertEquals("1", shadowOf(d).getNextStartedActivity().getStringExtra("userId"));
	}

	@Test
	public void commentOnAPost() {
		login("5", "13800000005", "bob");
		Activity a = open("101");
		View r = row(a, "最后一站");
		// calc_cancel on a post opens the comment bar (nav_node_company). Sending adds the comment
		// as "name :  text" in the post's comment list and hides the bar again as INVISIBLE.
		r.findViewById(R.string.nsdk_string_rp_toast_fail_calc_cancel).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.string.nsdk_string_nav_node_company).getVisibility());
		((TextView) a.findViewById(R.string.nsdk_string_route_plan_node_my_pos)).setText("好风景");
		a.findViewById(R.string.nsdk_string_route_plan_map_point).performClick();
		assertEquals("3", text(r, R.string.nsdk_string_rp_toast_fail_dest1_deviate));
		ViewGroup comments = (ViewGroup) r.findViewById(R.string.nsdk_string_rp_toast_fail_too_close);
		assertEquals("bob :  好风景", ((TextView) comments.getChildAt(2)).getText().toString());
		assertEquals("好风景", server.store().post("212").comments.get(2).content);
		assertEquals(View.INVISIBLE, a.findViewById(R.string.nsdk_string_nav_node_company).getVisibility());
	}

	@Test
	public void emptyCommentIsRefused() {
		login("5", "13800000005", "bob");
		Activity a = open("101");
		View r = row(a, "最后一站");
		// A comment of only spaces is refused with a toast, and the count and the server stay at
		// 2.
		r.findViewById(R.string.nsdk_string_rp_toast_fail_calc_cancel).performClick();
		((TextView) a.findViewById(R.string.nsdk_string_route_plan_node_my_pos)).setText("  ");
		a.findViewById(R.string.nsdk_string_route_plan_map_point).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(r, R.string.nsdk_string_rp_toast_fail_dest1_deviate));
		assertEquals(2, server.store().post("212").comments.size());
	}

	@Test
	public void deleteOwnPost() {
		login("1", "13800000001", "小明");
		Activity a = open("101");
		// The delete view shows only on the user's own posts: INVISIBLE on "松鼠" and VISIBLE on
		// "最后一站".
		assertEquals(View.INVISIBLE, row(a, "松鼠").findViewById(R.string.nsdk_string_rp_toast_fail_dest2_deviate).getVisibility());
		View del = row(a, "最后一站").findViewById(R.string.nsdk_string_rp_toast_fail_dest2_deviate);
		assertEquals(View.VISIBLE, del.getVisibility());
		del.performClick();
		// After the confirmation, the post leaves the store and the feed at once. The wait for
		// "补给站" and the later page check show that the deleted post does not come back on reload.
		confirm();
		assertNull(server.store().post("212"));
		assertNull(row(a, "最后一站"));
		waitFor(() -> row(a, "补给站") != null);
		pullUp(a.findViewById(PULL));
		waitFor(() -> feed(a).getChildCount() == 11);
		assertNull(row(a, "最后一站"));
	}

	@Test
	public void photoViewerLikesOpensDetailAndDeletesOwnPhoto() {
		login("1", "13800000001", "小明");
		Activity a = open("101");
		ViewGroup imgs = (ViewGroup) row(a, "最后一站").findViewById(R.string.nsdk_string_rp_toast_fail_no_start);
		((ViewGroup) imgs.getChildAt(0)).getChildAt(1).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(1, next.getIntExtra("image_index", -1));
		Activity v = Robolectric.buildActivity(ImagePagerActivity.class, next).setup().get();
		assertEquals(1, pager(v).getCurrentItem());
		assertEquals("最后一站", text(v, com.example.nengmao.R.id.image_pager_title));
		v.findViewById(com.example.nengmao.R.id.image_pager_zan_ll).performClick();
		assertEquals("3", text(v, com.example.nengmao.R.id.image_pager_zan));
		assertTrue(server.store().post("212").goods.contains("1"));
		v.findViewById(com.example.nengmao.R.id.image_pager_pl_ll).performClick();
		// Comment in the viewer opens post detail. set_zan is 0 because the like just above made
		// the user a liker.
		Intent detail = started(v, TuWenXiangQingActivity.class);
		assertEquals("212", detail.getStringExtra("talk_id"));
		assertEquals(0, detail.getIntExtra("set_zan", -1));
		String img = server.store().post("212").photos.get(1).img_id;
		// Deleting the photo at the current page, which is the user's own, leaves two photos and
		// removes that img_id from the store.
		v.findViewById(com.example.nengmao.R.id.image_pager_delete).performClick();
		confirm();
		waitFor(() -> pager(v).getAdapter().getCount() == 2);
		assertEquals(2, server.store().post("212").photos.size());
		assertFalse(server.store().post("212").photos.stream().anyMatch(p -> p.img_id.equals(img)));
	}

	@Test
	public void photoWallOpensTheViewerAtThatPhotoDeleteOnlyOwn() {
		login("1", "13800000001", "小明");
		Activity a = open("101");
		a.findViewById(R.string.nsdk_string_nav_node_home).performClick();
		ListView wall = (ListView) a.findViewById(com.example.nengmao.R.id.list_gridview_1_lv);
		waitFor(() -> wall.getChildCount() > 0);
		GridView day = (GridView) wall.getChildAt(0).findViewById(R.string.nsdk_string_rp_toast_route_node_not_complete);
		// Item 1 of the first day on the wall opens the viewer at index 1. Delete shows for the
		// user's own photo and hides (GONE) when paged to item 3.
		day.performItemClick(day.getChildAt(1), 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(1, next.getIntExtra("image_index", -1));
		Activity v = Robolectric.buildActivity(ImagePagerActivity.class, next).setup().get();
		View del = v.findViewById(com.example.nengmao.R.id.image_pager_delete);
		assertEquals(View.VISIBLE, del.getVisibility());
		pager(v).setCurrentItem(3);
		assertEquals(View.GONE, del.getVisibility());
	}

	@Test
	public void postPhotosToTheTopic() {
		login("2", "13800000002", "Alice");
		Activity a = open("101");
		// The feed is first paged to 11 so that the final count of 6 shows that posting reloads it
		// from the first page.
		pullUp(a.findViewById(PULL));
		waitFor(() -> feed(a).getChildCount() == 11);
		a.findViewById(R.string.nsdk_string_route_option_anolog_navi).performClick();
		Intent next = started(a, CanYuHuaTiActivity.class);
		Activity c = Robolectric.buildActivity(CanYuHuaTiActivity.class, next).setup().get();
		((TextView) c.findViewById(com.example.nengmao.R.id.canyu_title)).setText("山顶日出");
		((TextView) c.findViewById(com.example.nengmao.R.id.canyu_address)).setText("香山");
		c.findViewById(com.example.nengmao.R.id.canyu_add).performClick();
		Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri uri = Uri.parse("content://media/photo/1");
		// The picker result is faked: the content resolver answers the chosen URI with the stub
		// store's "u1.png" bytes, and receiveResult delivers that URI as RESULT_OK.
		shadowOf(c.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(server.store().files.get("u1.png")));
		shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		c.findViewById(com.example.nengmao.R.id.canyu_send).performClick();
		assertTrue(c.isFinishing());
		// The resume after sending shows the navi_navi banner while the upload runs. The banner
		// turns GONE once "上传成功" is toasted.
		ctrl.pause().resume();
		View banner = a.findViewById(R.string.nsdk_string_navi_navi);
		assertEquals(View.VISIBLE, banner.getVisibility());
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, banner.getVisibility());
		// The newest post in the store is the one just sent, with the topic, address and single
		// photo given above.
		StubServer.Post p = server.store().posts.get(server.store().posts.size() - 1);
		assertEquals("101", p.topic_id);
		assertEquals("香山", p.address);
		assertEquals(1, p.photos.size());
		// Another resume reloads the feed. The new post appears with its delete view visible,
		// since Alice wrote it.
		ctrl.pause().resume();
		waitFor(() -> row(a, "山顶日出") != null
				&& row(a, "山顶日出").findViewById(R.string.nsdk_string_rp_toast_fail_dest2_deviate).getVisibility() == View.VISIBLE);
		assertEquals("香山", text(row(a, "山顶日出"), R.string.nsdk_string_rp_toast_fail_wrong_version));
		assertEquals(6, feed(a).getChildCount());
	}

	@Test
	public void loggedOutUserIsSentToLogIn() {
		// Logged out, a like and a join both send the user to MainActivity, and posting is refused
		// with a toast. The server keeps 2 members and 2 likers.
		Activity a = open("101");
		row(a, "最后一站").findViewById(R.string.nsdk_string_rp_toast_fail_no_stop).performClick();
		started(a, MainActivity.class);
		feed(a).getChildAt(0).findViewById(R.string.nsdk_string_dl_newver_dlg_title).performClick();
		started(a, MainActivity.class);
		a.findViewById(R.string.nsdk_string_route_option_anolog_navi).performClick();
		assertEquals("请先关注话题！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.store().topic("101").members.size());
		assertEquals(2, server.store().post("212").goods.size());
	}

	private HuaTiXiangQing_Activity open(String id) {
		HuaTiXiangQing_Activity a = start(id);
		// The screen counts as open only when the feed has children and the "huatijiekou" value in
		// userInfo is non-empty.
		waitFor(() -> feed(a) != null && feed(a).getChildCount() > 0 && !prefs("userInfo").getString("huatijiekou", "").isEmpty());
		return a;
	}

	private HuaTiXiangQing_Activity start(String id) {
		// "popup_3" is set to "1" before building, so every test starts from the same stored
		// value.
		prefs("userInfo").edit().putString("popup_3", "1").commit();
		Intent it = new Intent(RuntimeEnvironment.getApplication(), HuaTiXiangQing_Activity.class).putExtra("data", id);
		// Replaces ctrl, so pause and resume in a test act on the screen opened last.
		ctrl = Robolectric.buildActivity(HuaTiXiangQing_Activity.class, it).setup();
		return ctrl.get();
	}

	/**
	 * Presses the positive button of the latest alert, then idles the main looper so that work
	 * posted by the click runs before the asserts.
	 */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ViewPager pager(Activity v) {
		return (ViewPager) v.findViewById(com.example.nengmao.R.id.image_pager_vp);
	}

	private static ViewGroup feed(Activity a) {
		return (ViewGroup) a.findViewById(R.string.nsdk_string_dl_state_sdcard_error);
	}

	private static View row(Activity a, String title) {
		// Starts at 1 to skip the header, and returns null when no post carries the title.
		for (int i = 1; i < feed(a).getChildCount(); i++) {
			View r = feed(a).getChildAt(i);
			if (title.equals(text(r, R.string.nsdk_string_rp_toast_calc_route_failed))) return r;
		}
		return null;
	}

	private static String text(Object v, int id) {
		// Accepts an Activity or a View. Any other object is cast to View and throws
		// ClassCastException.
		View t = v instanceof Activity ? ((Activity) v).findViewById(id) : ((View) v).findViewById(id);
		return ((TextView) t).getText().toString();
	}

	/**
	 * Reads a field declared on HuaTiXiangQing_Activity itself, not an inherited one. Any
	 * reflection failure becomes an AssertionError, so the test fails with its cause.
	 */
	private static Object field(Activity a, String name) {
		try {
			Field f = HuaTiXiangQing_Activity.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(a);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
