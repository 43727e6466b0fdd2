/*
 * Exercises topic settings (MoreActivity), opened from the topic screen's "more" view. The owner
 * logs in through the real login screen, checks the switch states, flips one to change the topic's
 * is_img on the server, and opens a share chooser. The owner then edits the nickname and quits,
 * which deletes the topic. A member of a private topic cannot share, and quitting only removes
 * them from members. Both quit paths must finish the settings screen and the topic screen
 * together.
 */
package com.valletix.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.baidu.navisdk.R;
import com.valletix.activity.MainActivity;

/** Topic settings (MoreActivity), opened by the topic screen's "more". */
public class TopicSettingsTest extends TopicBase {
	/**
	 * NICK shows the user's nickname in this topic, and QUIT is the leave button, whose label
	 * differs for owner and member.
	 */
	static final int NICK = R.string.nsdk_string_rg_space_search_result_tip_tail, QUIT = R.string.nsdk_string_rg_menu_status_on;

	private static ActivityController<Activity> more(Activity topic) {
		topic.findViewById(R.string.nsdk_string_navi_route_option).performClick();
		return next(topic);
	}

	private static CompoundButton sw(Activity a, int id) {
		return (CompoundButton) a.findViewById(id);
	}

	@Test
	public void ownerSettings() {
		// Logs in by typing phone and password into MainActivity, instead of the base login
		// helper, and waits for that screen to finish.
		Activity login = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TextView) login.findViewById(com.example.nengmao.R.id.login_phone)).setText("13800000001");
		((TextView) login.findViewById(com.example.nengmao.R.id.login_password)).setText("123456");
		login.findViewById(com.example.nengmao.R.id.login_bt).performClick();
		waitFor(login::isFinishing);
		Activity t = topic("101").get();
		ActivityController<Activity> mc = more(t);
		Activity m = mc.get();
		// The nickname arriving marks the settings load as done, so the switch checks below read
		// loaded state.
		waitFor(() -> "小明".equals(text(m, NICK)));
		assertTrue(sw(m, R.string.nsdk_string_route_plan_lack_data_12).isChecked());
		assertFalse(sw(m, R.string.nsdk_string_route_plan_lack_data_15).isChecked());
		assertEquals("删除并退出话题", text(m, QUIT));

		// Clicking the second switch stores is_img "1" for topic "101".
		sw(m, R.string.nsdk_string_route_plan_lack_data_15).performClick();
		assertEquals("1", server.store().topic("101").is_img);

		m.findViewById(R.string.nsdk_string_rg_ar_button).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(m).getNextStartedActivity().getAction());

		m.findViewById(R.string.nsdk_string_route_plan_lack_data_10).performClick();
		// Pausing before the nickname screen lets resume below re-read the saved nickname "山友小明".
		mc.pause();
		Activity nick = next(m).get();
		((TextView) nick.findViewById(com.example.nengmao.R.id.nick_ed)).setText("山友小明");
		nick.findViewById(com.example.nengmao.R.id.nick_save).performClick();
		waitFor(nick::isFinishing);
		assertEquals("山友小明", server.store().topic("101").settings.get("1").nick_name);
		mc.resume();
		waitFor(() -> "山友小明".equals(text(m, NICK)));

		// The owner's quit label reads "删除并退出话题". Clicking it closes both screens and removes
		// topic "101" from the store.
		m.findViewById(QUIT).performClick();
		assertTrue(m.isFinishing() && t.isFinishing());
		assertNull(server.store().topic("101"));
	}

	@Test
	public void memberOfPrivateTopicCannotShareAndLeaves() {
		login("2", "13800000002", "Alice");
		Activity t = topic("113").get();
		Activity m = more(t).get();
		// The first switch turning checked is the sign that settings have loaded for Alice.
		waitFor(() -> sw(m, R.string.nsdk_string_route_plan_lack_data_12).isChecked());
		assertFalse(m.findViewById(R.string.nsdk_string_route_plan_lack_data_14).isShown());
		assertFalse(m.findViewById(R.string.nsdk_string_route_plan_lack_data_16).isShown());
		m.findViewById(R.string.nsdk_string_rg_ar_button).performClick();
		assertEquals("私密话题不可分享", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(m).getNextStartedActivity());

		assertEquals("退出话题", text(m, QUIT));
		m.findViewById(QUIT).performClick();
		assertTrue(m.isFinishing() && t.isFinishing());
		// Alice was the only member of "113", so leaving empties its member list.
		assertEquals(Arrays.asList(), server.store().topic("113").members);
	}
}
