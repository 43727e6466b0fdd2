/*
 * Exercises the search screen (SearchActivity) under Robolectric. Before each screen is built, the
 * "sousuo" preference picks topic mode ("1") or user mode ("2"). A keyword goes into EDIT and is
 * sent with GO or the Enter key. The tests then check which result activity was queued, what the
 * result lists show and what the stub server stored. The helpers searchScreen, search and history
 * are shared by all tests. History is checked both in the "search_history" preference, a
 * comma-terminated string with the newest entry first, and in the rows of the HISTORY list.
 */
package com.valletix.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.baidu.navisdk.R;
import com.valletix.activity.HaoYouGeRenZhongXinActivity;
import com.valletix.activity.HuaTiXiangQing_Activity;
import com.valletix.activity.MeiLaiShaiActivity;
import com.valletix.activity.SearchActivity;
import com.valletix.activity.SouSuoChengYuanActivity;
import com.valletix.activity.SouSuoHuaTiActivity;
import com.valletix.activity.XinZenShaiYouActivity;

/** Searching topics and users: the search screen, its history and the result screens. */
public class SearchTest extends HomeTestBase {
	/**
	 * View ids shared by the helpers and tests: EDIT is the keyword field, GO the search icon,
	 * HISTORY the history list and NONE the nothing-found panel.
	 */
	static final int EDIT = R.string.nsdk_string_route_plan_lack_data_30, GO = R.string.nsdk_string_route_plan_lack_data_31,
			HISTORY = R.string.nsdk_string_route_plan_lack_data_33, NONE = R.string.nsdk_string_cruise_locate_begin;

	/**
	 * The mode is committed before the activity is built so the screen can read it during setup.
	 * "1" yields the topic hint and the "木有找到话题..." message, and "2" yields the user ones.
	 */
	static Activity searchScreen(String mode) {
		prefs("userInfo").edit().putString("sousuo", mode).commit();
		// setup() runs create, start and resume, so the returned activity is already laid out and
		// its views can be clicked.
		return Robolectric.buildActivity(SearchActivity.class).setup().get();
	}

	/** Types the keyword, taps the search icon and waits for the results screen or the "nothing found" panel. */
	static void search(Activity search, String keyword) {
		((EditText) search.findViewById(EDIT)).setText(keyword);
		// A click on GO with a blank field sends nothing; the refusal test therefore clicks GO
		// directly instead of calling this helper.
		search.findViewById(GO).performClick();
		// The condition accepts either outcome, a queued result screen or the NONE panel, so the
		// same helper serves matching and non-matching keywords. It uses peekNextStartedActivity,
		// which leaves the intent queued for the caller to take.
		waitFor(() -> shadowOf(search).peekNextStartedActivity() != null || search.findViewById(NONE).isShown());
	}

	/**
	 * Returns the text of every history entry in list order, or an empty array when only footer
	 * rows remain.
	 */
	static String[] history(Activity search) {
		ListView list = (ListView) search.findViewById(HISTORY);
		List<String> l = new ArrayList<>();
		// getCount includes footer views, so they are subtracted. For example, two entries and one
		// footer give getCount 3 and i running 0 to 1. Each row is scrolled into view by text/row,
		// so entries below the fold are read too.
		for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
			l.add(text(list, i, com.example.nengmao.R.id.auto_content));
		}
		return l.toArray(new String[0]);
	}

	@Test
	public void searchTopicsFromHomeAndOpenOne() {
		// Adding "·晒" to every stored topic name makes the keyword "晒" match all of them, which is
		// what the count of 12 below relies on.
		server.store().topics.forEach(t -> t.talk_name += "·晒");
		Activity home = Robolectric.buildActivity(MeiLaiShaiActivity.class).setup().get();
		home.findViewById(com.example.nengmao.R.id.main_1_iv2).performClick();
		Activity search = next(home).get();
		// The hint confirms that the home icon main_1_iv2 opened the search screen in topic mode.
		assertEquals("搜索话题", ((EditText) search.findViewById(EDIT)).getHint().toString());
		search(search, "晒");
		Activity found = next(search).get();
		ListView list = (ListView) found.findViewById(com.example.nengmao.R.id.sousuo_hua_listview);
		assertEquals(12, list.getCount());
		assertEquals("周末爬山·晒", text(list, 1, R.string.nsdk_string_rp_toast_calc_route_failed));
		// The tap target in row 1, whose title reads "周末爬山·晒", opens the topic screen with topic
		// id "101" in the "data" extra.
		row(list, 1).findViewById(R.string.nsdk_string_od_alert_map_data_iknown).performClick();
		assertEquals("101", started(found, HuaTiXiangQing_Activity.class).getStringExtra("data"));
	}

	@Test
	public void searchUsersAddOneAsFriendAndOpenProfile() {
		login("5", "13800000005", "bob");
		Activity add = Robolectric.buildActivity(XinZenShaiYouActivity.class).setup().get();
		add.findViewById(com.example.nengmao.R.id.xzsy_search).performClick();
		Activity search = next(add).get();
		EditText edit = (EditText) search.findViewById(EDIT);
		assertEquals("搜索晒友", edit.getHint().toString());
		edit.setText("Ali");
		edit.requestFocus();
		shadowOf(search).setCurrentFocus(edit); // Robolectric's Activity keeps its own focus
		// Enter on the keyword field submits the search, the path this test covers instead of the
		// GO icon.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Activity found = next(search).get();
		ListView list = (ListView) found.findViewById(com.example.nengmao.R.id.sousuo_cy_listview);
		assertEquals(1, list.getCount());
		assertEquals("Alice", text(list, 0, R.string.nsdk_string_rg_menu_its_switch));
		View plus = row(list, 0).findViewById(R.string.nsdk_string_dl_delete);
		plus.performClick();
		// Adding a friend is asynchronous. The plus button turning GONE marks the end of the
		// request, after which the toast and bob's friend list on the server are checked.
		waitFor(() -> plus.getVisibility() == View.GONE);
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store().friendsOf("5").contains("2"));
		// The row is rebound through the adapter's getView, with the current row passed as the
		// recycled view. This test pins that the rebound row shows the plus button as VISIBLE
		// again.
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, row(list, 0), list).findViewById(R.string.nsdk_string_dl_delete).getVisibility());
		// A tap on the row itself, rather than on the plus, opens the profile of the found user
		// "2".
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals("2", started(found, HaoYouGeRenZhongXinActivity.class).getStringExtra("userId"));
	}

	@Test
	public void historyKeepsNewestFirstWithoutDuplicatesFiltersAndClears() {
		Activity search = searchScreen("1");
		// Trace of the stored string: "爬山," after the first search, then "美食,爬山,", then "爬山,美食,"
		// once the repeated keyword moves to the front. started takes each queued intent. Without
		// that, the getNextStartedActivity check below would find a leftover intent.
		for (String k : new String[] { "爬山", "美食", "爬山" }) {
			search(search, k);
			started(search, SouSuoHuaTiActivity.class);
		}
		assertEquals("爬山,美食,", prefs("search_history").getString("search_history", null));
		EditText edit = (EditText) search.findViewById(EDIT);
		// An empty field lists the whole history, while "美" narrows it to "美食".
		edit.setText("");
		assertArrayEquals(new String[] { "爬山", "美食" }, history(search));
		edit.setText("美");
		assertArrayEquals(new String[] { "美食" }, history(search));

		ListView list = (ListView) search.findViewById(HISTORY);
		// auto_add only copies the entry into the field. The assertNull shows that no search
		// starts, whereas tapping the row below does start one.
		row(list, 0).findViewById(com.example.nengmao.R.id.auto_add).performClick();
		assertEquals("美食", edit.getText().toString());
		assertNull(shadowOf(search).getNextStartedActivity());
		list.performItemClick(row(list, 0), 0, 0);
		waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
		started(search, SouSuoHuaTiActivity.class);

		// Clearing writes an empty string rather than removing the key. The clear control hides
		// once the list is empty.
		View clear = search.findViewById(R.string.nsdk_string_od_alert_map_data_download);
		clear.performClick();
		assertEquals("", prefs("search_history").getString("search_history", null));
		edit.setText("");
		assertEquals(0, history(search).length);
		assertEquals(View.GONE, clear.getVisibility());
	}

	@Test
	public void emptyKeywordIsRefusedNoMatchShowsThePanelAndFailureIsTold() {
		// A keyword made only of spaces is refused with a toast and is never written to history.
		// The default "" is used because the key may not exist yet.
		Activity search = searchScreen("1");
		((EditText) search.findViewById(EDIT)).setText("  ");
		search.findViewById(GO).performClick();
		assertEquals("请输入搜索的内容", ShadowToast.getTextOfLatestToast());
		assertEquals("", prefs("search_history").getString("search_history", ""));

		// A non-matching keyword keeps the user on the search screen and fills the message view in
		// both modes.
		search(search, "火星");
		assertNull(shadowOf(search).getNextStartedActivity());
		assertEquals("木有找到话题...", ((TextView) search.findViewById(R.string.nsdk_string_cruise_locate_network_error)).getText().toString());

		search = searchScreen("2");
		search(search, "火星");
		assertNull(shadowOf(search).getNextStartedActivity());
		assertEquals("木有找到用户...", ((TextView) search.findViewById(R.string.nsdk_string_cruise_locate_network_error)).getText().toString());

		// When the server fails, the network toast appears and the latest dialog has been
		// dismissed.
		server.failing = true;
		search = searchScreen("1");
		((EditText) search.findViewById(EDIT)).setText("爬山");
		search.findViewById(GO).performClick();
		waitFor(() -> "请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void resultScreensOpenWithNothingCached() {
		// Result screens built with no intent extras show empty lists.
		Activity found = Robolectric.buildActivity(SouSuoHuaTiActivity.class).setup().get();
		assertEquals(0, ((ListView) found.findViewById(com.example.nengmao.R.id.sousuo_hua_listview)).getCount());
		found = Robolectric.buildActivity(SouSuoChengYuanActivity.class).setup().get();
		assertEquals(0, ((ListView) found.findViewById(com.example.nengmao.R.id.sousuo_cy_listview)).getCount());
	}
}
