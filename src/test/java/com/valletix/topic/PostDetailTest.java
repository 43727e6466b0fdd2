/*
 * Exercises the post detail screen (TuWenXiangQingActivity), built directly with the talk_id and
 * set_zan extras. open waits until the screen either finishes, as it does for an unknown post, or
 * shows its content view. The tests click the like, comment and avatar views. They then check both
 * the screen (count texts and the child counts of the avatar and comment containers) and the stub
 * server's post record, whose goods list holds likers and whose comments list holds comments. Post
 * "212" starts with likers ["2", "3"] and two comments.
 */
package com.valletix.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.example.nengmao.DianZanActivity;
import com.example.nengmao.R;
import com.valletix.activity.HaoYouGeRenZhongXinActivity;
import com.valletix.activity.MainActivity;
import com.valletix.activity.TuWenXiangQingActivity;
import com.valletix.fragment.List_GridView_Fragment2;

/** Post detail (TuWenXiangQingActivity, extras talk_id and set_zan as the photo viewer passes them). */
public class PostDetailTest extends TopicBase {
	/**
	 * LIKE toggles the like, LIKES shows the like count, LIKERS holds one child per avatar,
	 * COMMENTS one child per comment, INPUT is the comment field and SEND posts it.
	 */
	static final int LIKE = R.string.nsdk_string_od_offline_data_downloaded, LIKES = R.string.nsdk_string_od_title_mapdata,
			LIKERS = R.string.nsdk_string_rp_toast_fail_dest4_deviate, COMMENTS = R.string.nsdk_string_rp_toast_fail_too_close,
			INPUT = R.string.nsdk_string_route_plan_node_my_pos, SEND = R.string.nsdk_string_route_plan_map_point;

	/**
	 * set_zan is inverted: 0 means the user already likes the post and 1 means not. TopicTest sees
	 * the photo viewer send 0 right after a like.
	 */
	private static Activity open(String talkId, boolean liked) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TuWenXiangQingActivity.class)
				.putExtra("talk_id", talkId).putExtra("set_zan", liked ? 0 : 1);
		Activity a = Robolectric.buildActivity(TuWenXiangQingActivity.class, i).setup().get();
		// Waiting for either finishing or the content view lets open("999") return for a missing
		// post instead of waiting on a view that never shows.
		waitFor(() -> a.isFinishing() || a.findViewById(R.string.nsdk_string_od_offline_data_downloaded_list).isShown());
		return a;
	}

	/**
	 * Counts the direct children of a container, which for LIKERS and COMMENTS is the number of
	 * avatars or comment rows.
	 */
	private static int count(Activity a, int id) {
		return ((ViewGroup) a.findViewById(id)).getChildCount();
	}

	@Test
	public void postDetail() {
		login("1", "13800000001", "小明");
		// User "1" is not among the likers ["2", "3"], so liked is false. The like below raises
		// the count from 2 to 3 and adds "1" to goods.
		Activity a = open("212", false);
		assertEquals("最后一站", text(a, R.string.nsdk_string_route_plan_mod_avoid_trafficjam));
		assertEquals("小明", text(a, R.string.nsdk_string_route_plan_mod_toll));
		assertEquals("北京·碧云寺", text(a, R.string.nsdk_string_rp_toast_fail_wrong_version));
		assertEquals(3, ((ViewGroup) ((ViewGroup) a.findViewById(R.string.nsdk_string_od_offline_data_undownload)).getChildAt(0)).getChildCount());
		assertEquals("2", text(a, LIKES));
		assertEquals(2, count(a, LIKERS));
		assertEquals(2, count(a, COMMENTS));

		a.findViewById(LIKE).performClick();
		assertEquals("3", text(a, LIKES));
		assertEquals(3, count(a, LIKERS));
		assertTrue(server.store().post("212").goods.contains("1"));

		// nav_node_company opens the comment bar. The text keeps surrounding spaces here, and the
		// server stores it trimmed as the third comment.
		a.findViewById(R.string.nsdk_string_nav_node_company).performClick();
		((TextView) a.findViewById(INPUT)).setText(" 真不错 ");
		a.findViewById(SEND).performClick();
		// Comments post asynchronously, so the test waits for a third comment row before checking
		// the count text and the store.
		waitFor(() -> count(a, COMMENTS) == 3);
		assertEquals("3", text(a, R.string.nsdk_string_od_download_finish));
		assertEquals("真不错", server.store().post("212").comments.get(2).content);

		// This view opens the profile of user "1", the logged-in author shown as "小明".
		a.findViewById(R.string.nsdk_string_rp_toast_set_end_failed).performClick();
		assertEquals("1", started(a, HaoYouGeRenZhongXinActivity.class).getStringExtra("userId"));
	}

	@Test
	public void unlikeThenLikeRestoresCountAndAvatars() {
		login("2", "13800000002", "Alice");
		// Alice ("2") already likes the post, so the first click unlikes it. goods goes from ["2",
		// "3"] to ["3"], and liking again appends her to the end: ["3", "2"].
		Activity a = open("212", true);
		a.findViewById(LIKE).performClick();
		assertEquals("1", text(a, LIKES));
		assertEquals(1, count(a, LIKERS));
		assertEquals(Arrays.asList("3"), server.store().post("212").goods);
		a.findViewById(LIKE).performClick();
		assertEquals("2", text(a, LIKES));
		assertEquals(2, count(a, LIKERS));
		assertEquals(Arrays.asList("3", "2"), server.store().post("212").goods);
	}

	@Test
	public void manyLikersAndCommentNamesOpenTheirPages() {
		login("5", "13800000005", "bob");
		// Post "210" shows six children in LIKERS. The child at index 5 opens DianZanActivity, and
		// the static goodlist of List_GridView_Fragment2 then holds six entries.
		Activity a = open("210", true);
		ViewGroup likers = (ViewGroup) a.findViewById(LIKERS);
		assertEquals(6, likers.getChildCount());
		likers.getChildAt(5).performClick();
		started(a, DianZanActivity.class);
		assertEquals(6, List_GridView_Fragment2.getGoodlist().size());

		TextView comment = (TextView) ((ViewGroup) a.findViewById(COMMENTS)).getChildAt(0);
		((Spanned) comment.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(comment);
		assertEquals("2", started(a, HaoYouGeRenZhongXinActivity.class).getStringExtra("userId"));
	}

	@Test
	public void failedCommentStaysAndKeyboardBeforeTheAnswer() {
		login("1", "13800000001", "小明");
		Activity a = open("212", false);
		a.findViewById(R.string.nsdk_string_nav_node_company).performClick();
		((TextView) a.findViewById(INPUT)).setText("真不错");
		// Failure is switched on only after the screen has loaded, so only the send fails. The
		// typed text must remain in INPUT.
		server.failing = true;
		a.findViewById(SEND).performClick();
		waitFor(() -> "请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("真不错", text(a, INPUT));

		// A second screen from the same intent gets a layout that is 300 px taller than its
		// current one, then a global-layout callback. The test waits for the
		// nsdk_string_common_alert_delete view to hide.
		Activity b = Robolectric.buildActivity(TuWenXiangQingActivity.class, a.getIntent()).setup().get();
		View root = b.getWindow().getDecorView();
		root.layout(0, 0, root.getWidth(), root.getHeight() + 300);
		root.getViewTreeObserver().dispatchOnGlobalLayout();
		waitFor(() -> !b.findViewById(R.string.nsdk_string_common_alert_delete).isShown());
	}

	@Test
	public void refusals() {
		// Logged out, LIKE sends the user to MainActivity. After logging in, a comment of only
		// spaces is refused. Neither likes nor comments change on the server.
		Activity a = open("212", false);
		a.findViewById(LIKE).performClick();
		started(a, MainActivity.class);
		login("1", "13800000001", "小明");
		a.findViewById(R.string.nsdk_string_nav_node_company).performClick();
		((TextView) a.findViewById(INPUT)).setText("  ");
		a.findViewById(SEND).performClick();
		assertEquals("请输入要评论的内容", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("2", "3"), server.store().post("212").goods);
		assertEquals(2, server.store().post("212").comments.size());

		// An unknown post id finishes the screen with the "操作失败！" toast.
		Activity gone = open("999", false);
		assertTrue(gone.isFinishing());
		assertEquals("操作失败！", ShadowToast.getTextOfLatestToast());
	}
}
