/*
 * Exercises the member screen reached by clicking the topic header's member count. Topic "101" is
 * owned by user "1" with members ["2", "3"], so the list shows three rows with the owner at row 0.
 * The owner invites through the add screen and the YiYouShaiYouActivity friend picker, which the
 * test builds from the requested intent and answers with receiveResult. The owner deletes by
 * checking rows and confirming. Controllers are paused before leaving a screen and resumed after,
 * which makes the member list and the header reload.
 */
package com.valletix.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import com.baidu.navisdk.R;
import com.valletix.activity.HuaTiXiangQing_Activity;
import com.valletix.activity.YiYouShaiYouActivity;

/** Topic members (HuaTiChengYuan_2Activity), opened from the topic feed's header. */
public class TopicMembersTest extends TopicBase {
	/** The member screen opened from the topic header's member count, its rows shown. */
	static ActivityController<Activity> members(Activity t) {
		// Waits for rows, not just for the adapter, because checkBox reads child views directly.
		t.findViewById(USER_COUNT).performClick();
		ActivityController<Activity> c = next(t);
		waitFor(() -> list(c.get()).getChildCount() > 0);
		return c;
	}

	static ListView list(Activity m) {
		return (ListView) m.findViewById(R.string.nsdk_string_navi_to_node_bubble_format);
	}

	/**
	 * Indexes visible child views, not adapter positions, so the row must be on screen.
	 */
	static View checkBox(Activity m, int row) {
		return list(m).getChildAt(row).findViewById(com.example.nengmao.R.id.htcy_item_cb);
	}

	/**
	 * Compares only the view's own visibility, unlike isShown, which also checks its parents.
	 */
	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void ownerInvitesAndDeletesMembers() {
		login("1", "13800000001", "小明");
		ActivityController<HuaTiXiangQing_Activity> tc = topic("101");
		ActivityController<Activity> mc = members(tc.get());
		Activity m = mc.get();
		assertEquals(3, list(m).getCount());

		m.findViewById(R.string.nsdk_string_navi_from_node_bubble_format).performClick();
		// The screen is paused here so that resume below reloads the list with the new member.
		mc.pause();
		Activity add = next(m).get();
		add.findViewById(com.example.nengmao.R.id.tjsy_yiyou).performClick();
		// The request intent is kept so that the picker can be built from it and its result handed
		// back to the add screen, which then finishes.
		IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		Activity friends = Robolectric.buildActivity(YiYouShaiYouActivity.class, pick.intent).setup().get();
		ListView fl = (ListView) friends.findViewById(com.example.nengmao.R.id.yysy_listview);
		waitFor(() -> fl.getChildCount() == 3);
		// After the three friends load, the one at position 2 is picked, and the store's members
		// become ["2", "3", "4"].
		fl.performItemClick(fl.getChildAt(2), 2, 2);
		friends.findViewById(com.example.nengmao.R.id.yysy_ok).performClick();
		waitFor(friends::isFinishing);
		assertEquals(Arrays.asList("2", "3", "4"), server.store().topic("101").members);
		shadowOf(add).receiveResult(pick.intent, shadowOf(friends).getResultCode(), null);
		assertTrue(add.isFinishing());
		mc.resume();
		waitFor(() -> list(m).getChildCount() == 4);
		// A pause and resume of the topic screen reloads its header, with the count rising from 3
		// to 4.
		tc.pause().resume();
		waitFor(() -> text(tc.get(), USER_COUNT).equals("共4人参与"));

		// Delete mode shows the confirm view. Checking row 2 (user "3") and confirming leaves
		// ["2", "4"] and closes the screen.
		m.findViewById(R.string.nsdk_string_navi_route_node_bubble_format).performClick();
		assertTrue(shown(m, R.string.nsdk_string_navi_no_name_road));
		checkBox(m, 2).performClick();
		m.findViewById(R.string.nsdk_string_navi_no_name_road).performClick();
		waitFor(m::isFinishing);
		assertEquals(Arrays.asList("2", "4"), server.store().topic("101").members);
	}

	@Test
	public void checkingOnlyOneselfSendsNoDelete() {
		login("1", "13800000001", "小明");
		Activity m = members(topic("101").get()).get();
		View confirm = m.findViewById(R.string.nsdk_string_navi_calc_result_detail_format);
		confirm.performClick();
		// Only row 0, the owner, is checked. The test then waits 500 ms of wall time so that any
		// request would have had time to reach the server.
		checkBox(m, 0).performClick();
		confirm.performClick();
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertFalse(m.isFinishing());
		assertEquals(Arrays.asList("2", "3"), server.store().topic("101").members);
	}

	@Test
	public void onlyTheOwnerDeletesAndOnlyMembersInvite() {
		// Alice is a member: delete controls and check boxes stay hidden, but invite shows. Bob is
		// not a member and gets the invite view INVISIBLE.
		login("2", "13800000002", "Alice");
		Activity m = members(topic("101").get()).get();
		assertFalse(shown(m, R.string.nsdk_string_navi_calc_result_detail_format));
		assertFalse(shown(m, R.string.nsdk_string_navi_route_node_bubble_format));
		assertFalse(checkBox(m, 0).isShown());
		assertTrue(shown(m, R.string.nsdk_string_navi_from_node_bubble_format));

		login("5", "13800000005", "bob");
		Activity n = members(topic("101").get()).get();
		assertEquals(View.INVISIBLE, n.findViewById(R.string.nsdk_string_navi_from_node_bubble_format).getVisibility());
	}
}
