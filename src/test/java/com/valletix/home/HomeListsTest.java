/*
 * Covers the three home lists, hot topics, own topics and nearby, inside MeiLaiShaiActivity and
 * the QR button, on a fixed phone-sized screen so layout and scroll checks repeat. Each page is a
 * PullToRefreshView found by its id and holding its own ListView; loaded() waits for an exact row
 * count and visibility, and tab() switches pages and draws frames so the pager ends its slide. The
 * tests check row contents, intents started from rows, paging by pull-up until the server has no
 * more, reloading by pull-down, pages rebuilt from cache offline, and loading ended on failure.
 */
package com.valletix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.baidu.navisdk.R;
import com.valletix.activity.ActionActivity;
import com.valletix.activity.HaoYouGeRenZhongXinActivity;
import com.valletix.activity.HuaTiXiangQing_Activity;
import com.valletix.activity.MainActivity;
import com.valletix.activity.MeiLaiShaiActivity;
import com.valletix.activity.XinZenShaiYouActivity;
import com.valletix.util.PullToRefreshView;
import com.zijunlin.Zxing.Demo.CaptureActivity;

/** The home lists (hot, mine, nearby) and the QR button, on a phone-sized screen. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeListsTest extends HomeTestBase {
	/**
	 * View ids of the three pages, the list inside each and two row fields; COUNT also finds the
	 * button inside an empty page.
	 */
	static final int MINE = R.string.nsdk_string_dl_state_finished, HOT = R.string.nsdk_string_od_network_unconnected,
			NEARBY = R.string.nsdk_string_dl_state_net_error, LIST = R.string.nsdk_string_od_is_wifi_notification,
			TITLE = R.string.nsdk_string_rp_toast_calc_route_failed, COUNT = R.string.nsdk_string_route_plan_lack_data_9;

	static Activity home() {
		return Robolectric.buildActivity(MeiLaiShaiActivity.class).setup().get();
	}

	static ListView list(Activity home, int page) {
		// The search starts from the page because every page holds a list with the same id.
		return (ListView) home.findViewById(page).findViewById(LIST);
	}

	static ListView loaded(Activity home, int page, int rows) {
		ListView list = list(home, page);
		// Needs both the count and visibility, so a list on a page not yet shown does not pass as
		// loaded.
		waitFor(() -> list.getAdapter().getCount() == rows && list.isShown());
		return list;
	}

	static void tab(Activity home, int id) {
		home.findViewById(id).performClick();
		// The 600 ms wait lets the slide started by the click get under way before the frames are
		// drawn.
		later(600);
		// Robolectric draws no frames; two drawn frames let the pager end its slide.
		View root = home.getWindow().getDecorView();
		Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(frame));
		root.draw(new Canvas(frame));
		later(20);
	}

	@Test
	public void hotTopicsOpenTopicAndOwner() {
		Activity home = home();
		ListView hot = loaded(home, HOT, 10);
		assertEquals("Travel 2025", text(hot, 0, TITLE));
		assertEquals("周末爬山", text(hot, 1, TITLE));
		row(hot, 1).findViewById(R.string.nsdk_string_od_alert_map_data_iknown).performClick();
		// Each row has two targets: one opens the topic with its id in "data", the other the
		// owner's profile with "userId".
		assertEquals("101", started(home, HuaTiXiangQing_Activity.class).getStringExtra("data"));
		row(hot, 0).findViewById(R.string.nsdk_string_rp_toast_set_end_failed).performClick();
		assertEquals("4", started(home, HaoYouGeRenZhongXinActivity.class).getStringExtra("userId"));
	}

	@Test
	public void pullUpAppendsPagesUntilTheEndAndPullDownReloads() {
		Activity home = home();
		ListView hot = loaded(home, HOT, 10);
		PullToRefreshView pull = (PullToRefreshView) home.findViewById(HOT);
		server.failing = true; // a failed pull-up: the next one asks for that page again
		pullUp(pull);
		waitFor(() -> "请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
		server.failing = false;
		pullUp(pull);
		// The retried pull-up asks for page two again and adds two rows, 10 to 12.
		waitFor(() -> hot.getAdapter().getCount() == 12);
		assertEquals("Sunset", text(hot, 11, TITLE));
		int toasts = ShadowToast.shownToastCount();
		pullUp(pull);
		// The next pull-up finds no more data and shows one toast.
		waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		pullUp(pull);
		// Past the end a pull-up toasts at once without a request, since the count is checked
		// without waiting, and adds no rows.
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertEquals(12, hot.getAdapter().getCount());

		server.store().topic("104").talk_name = "Travel 2026";
		row(hot, 0);
		// Dragging down 400 px reloads from the first page: back to 10 rows, showing the renamed
		// topic first.
		drag(pull, 400);
		later(1000);
		waitFor(() -> hot.getAdapter().getCount() == 10);
		assertEquals("Travel 2026", text(hot, 0, TITLE));
	}

	@Test
	public void minePageNeedsLoginShowsEmptyStateOrOwnTopics() {
		Activity home = home();
		tab(home, com.example.nengmao.R.id.text1);
		// Logged out, the mine page shows an empty view whose button leads to login.
		View empty = home.findViewById(R.string.nsdk_string_dl_state_paused);
		assertTrue(empty.isShown());
		TextView button = (TextView) empty.findViewById(COUNT);
		assertEquals("立即登录", button.getText().toString());
		tap(button);
		started(home, MainActivity.class);

		// User 5 has no friends, so the same button opens the add-friends screen instead.
		login("5", "13800000005", "bob");
		home = home();
		tab(home, com.example.nengmao.R.id.text1);
		View none = home.findViewById(R.string.nsdk_string_dl_state_paused);
		waitFor(() -> none.isShown());
		button = (TextView) none.findViewById(COUNT);
		assertEquals("添加晒友", button.getText().toString());
		tap(button);
		started(home, XinZenShaiYouActivity.class);

		login("1", "13800000001", "小明");
		home = home();
		tab(home, com.example.nengmao.R.id.text1);
		// User 1 sees six own topics; the first row's count field reads "3".
		ListView mine = loaded(home, MINE, 6);
		assertEquals("Travel 2025", text(mine, 0, TITLE));
		assertEquals("3", text(mine, 0, COUNT));
	}

	@Test
	public void nearbyPageSendsTheStoredLocation() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(106.5);
		here.setLatitude(29.5);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// Starting at ActionActivity stores the planted location in prefs before handing off to
		// home; the nearby page sends it with its request.
		Activity start = Robolectric.buildActivity(ActionActivity.class).setup().get();
		Activity home = next(start).get();
		tab(home, com.example.nengmao.R.id.text3);
		ListView nearby = loaded(home, NEARBY, 10);
		assertEquals("山城夜景", text(nearby, 0, TITLE));
	}

	@Test
	public void offlinePagesAreRebuiltFromTheirCache() {
		login("1", "13800000001", "小明");
		// The nearby page's location is written into the prefs directly here instead of through
		// ActionActivity.
		prefs("baidu").edit().putString("lng", "106.5").putString("lat", "29.5").commit();
		Activity online = home();
		loaded(online, HOT, 10);
		loaded(online, NEARBY, 10);
		waitFor(() -> list(online, MINE).getAdapter().getCount() == 6);
		// With the server's topics emptied and no network, every row below must come from the
		// cache the online run left.
		server.store().topics.clear();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);

		Activity home = home();
		assertEquals("Travel 2025", text(loaded(home, HOT, 10), 0, TITLE));
		tab(home, com.example.nengmao.R.id.text1);
		assertEquals("Travel 2025", text(loaded(home, MINE, 6), 0, TITLE));
		tab(home, com.example.nengmao.R.id.text3);
		assertEquals("山城夜景", text(loaded(home, NEARBY, 10), 0, TITLE));
	}

	@Test
	public void failedLoadsSayItAndEndTheLoadingAndThePulls() {
		login("1", "13800000001", "小明");
		server.failing = true;
		Activity home = home();
		// With the server failing, the hot and nearby pages settle at zero rows.
		loaded(home, HOT, 0);
		loaded(home, NEARBY, 0);
		for (int[] page : new int[][] { { com.example.nengmao.R.id.text1, MINE }, { com.example.nengmao.R.id.text3, NEARBY } }) {
			tab(home, page[0]);
			later(1500);
			// Clearing toasts so only one raised by the drag below can satisfy the wait.
			ShadowToast.reset();
			PullToRefreshView pull = (PullToRefreshView) home.findViewById(page[1]);
			drag(pull, 400);
			later(1500);
			// For each page the pull must spring back to scrollY 0 and the network toast must
			// appear.
			waitFor(() -> pull.getScrollY() == 0 && "请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void qrButtonOpensTheScanner() {
		Activity home = home();
		// The QR button opens the scanner activity.
		home.findViewById(com.example.nengmao.R.id.main_1_iv1).performClick();
		started(home, CaptureActivity.class);
	}
}
