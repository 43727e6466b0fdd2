/*
 * Drives the account screens under Robolectric: the intro pager on first launch, the login form
 * and its refusals, and registration followed by choosing a nickname. Each test opens a screen,
 * clicks or types into it, then checks which activity was started next, the toasts shown, and what
 * landed in the "userInfo" and "baidu" shared preferences and in the fake server's store. Success
 * is shown by prefs and server state together; a refusal is shown by a toast and by neither of
 * them changing.
 */
package com.valletix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.example.nengmao.R;
import com.valletix.activity.ActionActivity;
import com.valletix.activity.Login_OneActivity;
import com.valletix.activity.MainActivity;
import com.valletix.activity.MeiLaiShaiActivity;
import com.valletix.activity.SetRegisterActivity;
import com.valletix.fragment.MeiLaiShai_Fragment;
import com.valletix.fragment.My_Fragment;
import com.valletix.fragment.My_ShaiYou_Fragment;

/** First launch, log in, register. */
public class StartLoginTest extends AccountBase {

	@Test
	public void firstLaunchGoesThroughTheIntroToTheMainScreenAndTheNextLaunchSkipsIt() {
		// A fixed last-known GPS fix is planted before launch so the values later written to the
		// "baidu" prefs can be compared as exact strings, 116.5 becoming "116.5".
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(116.5);
		here.setLatitude(39.75);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Activity intro = open(Login_OneActivity.class);
		ViewPager pager = (ViewPager) intro.findViewById(R.string.nsdk_string_rp_lack_of_some_data);
		assertEquals(5, pager.getAdapter().getCount());
		// Moves to the last of the five pages, index 4, before clicking the button that ends the
		// intro.
		pager.setCurrentItem(4);
		intro.findViewById(R.id.up).performClick();
		assertTrue(intro.isFinishing());
		// The intro hands off to ActionActivity, which in turn starts the tabbed home screen; the
		// stored location is checked between the two hops, once ActionActivity has run.
		Activity action = next(intro).get();
		assertTrue(action instanceof ActionActivity);
		assertEquals("116.5", prefs("baidu").getString("lng", ""));
		assertEquals("39.75", prefs("baidu").getString("lat", ""));
		FragmentActivity main = (FragmentActivity) next(action).get();
		assertTrue(main instanceof MeiLaiShaiActivity);
		Class<?>[] tabs = { MeiLaiShai_Fragment.class, My_ShaiYou_Fragment.class, My_Fragment.class };
		int[] ids = { R.id.mls_tab1, R.id.mls_tab2, R.id.mls_tab3 };
		// Visiting the tabs in the order 0, 2, 1 makes every click a switch away from another tab;
		// the 100 ms wait lets the fragment swap finish before the content container is read.
		for (int i : new int[] { 0, 2, 1 }) {
			main.findViewById(ids[i]).performClick();
			later(100);
			assertEquals(tabs[i], main.getSupportFragmentManager().findFragmentById(R.id.mls_content).getClass());
		}

		// On a second launch the intro is skipped: it finishes at once and goes straight to
		// ActionActivity.
		Activity again = open(Login_OneActivity.class);
		assertTrue(again.isFinishing());
		started(again, ActionActivity.class);
	}

	@Test
	public void aLoggedOutUserAtTheGateLogsIn() {
		Activity main = open(MeiLaiShaiActivity.class);
		main.findViewById(R.id.text1).performClick();
		// While logged out, the first tab shows a gate button labelled for login instead of
		// content.
		Button gate = (Button) main.findViewById(R.string.nsdk_string_route_plan_lack_data_9);
		assertEquals("立即登录", gate.getText().toString());
		gate.performClick();
		Activity login = next(main).get();
		assertTrue(login instanceof MainActivity);
		type(login, R.id.login_phone, "13800000003");
		type(login, R.id.login_password, "123456");
		login.findViewById(R.id.login_bt).performClick();
		Intent home = started(login, MeiLaiShaiActivity.class);
		// Bitwise check that the home intent carries FLAG_ACTIVITY_CLEAR_TASK, so the login form
		// is not left on the back stack.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(login.isFinishing());
		// A successful login writes id, nickname, a login flag of "1", an int under "shaiyou" and
		// an avatar path from the server into "userInfo".
		assertEquals("3", prefs("userInfo").getString("nick_id", ""));
		assertEquals("张伟", prefs("userInfo").getString("nick_name", ""));
		assertEquals("1", prefs("userInfo").getString("login_ok", ""));
		assertEquals(1, prefs("userInfo").getInt("shaiyou", 0));
		assertTrue(prefs("userInfo").getString("user_img", "").endsWith("/img/u3.png"));
	}

	@Test
	public void loginRefusesAWrongPasswordOrAnEmptyField() {
		Activity login = open(MainActivity.class);
		type(login, R.id.login_phone, "13800000003");
		login.findViewById(R.id.login_bt).performClick();
		// With the password empty the toast is checked without waiting, so this refusal happens
		// before any request is sent.
		assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_password, "654321");
		login.findViewById(R.id.login_bt).performClick();
		// A wrong password is rejected only when the server answers, hence the wait.
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		// The empty default proves that no id was stored after the refusal.
		assertEquals("", prefs("userInfo").getString("nick_id", ""));
	}

	@Test
	public void registerThenChooseANickname() {
		Activity login = open(MainActivity.class);
		type(login, R.id.login_phone, "13900000009");
		type(login, R.id.login_password, "abc123");
		login.findViewById(R.id.register_bt).performClick();
		Activity nick = next(login).get();
		assertTrue(nick instanceof SetRegisterActivity);
		// Registration stores the new id in prefs; the server record under that id keeps the phone
		// number as its user name.
		String id = prefs("userInfo").getString("nick_id", "");
		assertEquals("13900000009", server.store().user(id).user_name);
		type(nick, R.string.nsdk_string_rg_alert_setting, "新来的");
		nick.findViewById(R.string.nsdk_string_cruise_voice_speed_open).performClick();
		started(nick, MeiLaiShaiActivity.class);
		assertTrue(nick.isFinishing());
		// The chosen nickname is written both to the server record and to prefs.
		assertEquals("新来的", server.store().user(id).nick_name);
		assertEquals("新来的", prefs("userInfo").getString("nick_name", ""));
	}

	@Test
	public void registerRefusesAKnownPhoneAndATakenOrEmptyNickname() {
		Activity login = open(MainActivity.class);
		type(login, R.id.login_phone, "13800000005");
		type(login, R.id.login_password, "abc123");
		login.findViewById(R.id.register_bt).performClick();
		// A phone already in the store is refused after the server answers, and nobody is logged
		// in.
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", prefs("userInfo").getString("nick_id", ""));

		// Logged in as user 5 to reach the nickname screen directly: an empty field is refused
		// locally at once, then a nickname another user holds is refused by the server.
		login("5", "13800000005", "bob");
		Activity nick = open(SetRegisterActivity.class);
		nick.findViewById(R.string.nsdk_string_cruise_voice_speed_open).performClick();
		assertEquals("输入完整的信息", ShadowToast.getTextOfLatestToast());
		type(nick, R.string.nsdk_string_rg_alert_setting, "Alice");
		nick.findViewById(R.string.nsdk_string_cruise_voice_speed_open).performClick();
		waitFor(() -> "来的太晚，昵称被人抢了！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(nick.isFinishing());
		// The refused nickname leaves the stored one unchanged.
		assertEquals("bob", server.store().user("5").nick_name);
	}
}
