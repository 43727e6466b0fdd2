/*
 * Checks adding friends from the device contacts, with the contacts replaced by an in-memory
 * ContentProvider registered under the contacts authority. open() fills that provider, starts
 * XinZenShaiYouActivity and waits until every list item has its row view, so rows can be read by
 * index. Registered contacts get an add control and unregistered ones an SMS invite; the
 * registered numbers are then followed into SineWiBoActivity. Results are read from the fake
 * server's friendships and the "shuaxinhaoyou" flag in prefs.
 */
package com.valletix.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.baidu.navisdk.R;
import com.valletix.AppTestBase;
import com.valletix.activity.SineWiBoActivity;
import com.valletix.activity.XinZenShaiYouActivity;

/** Friends from the device contacts (XinZenShaiYouActivity, TongXunLuAdapter, SineWiBoActivity). */
public class ContactsTest extends AppTestBase {

	/** The device's contacts: name, number pairs, in the columns XinZenShaiYouActivity asks for. */
	public static class Contacts extends ContentProvider {
		/**
		 * Flat name, number array kept in a static because Robolectric creates the provider
		 * instance itself; open() sets it before the activity queries.
		 */
		static String[] rows;

		public boolean onCreate() { return true; }

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Each pair of entries becomes one row in the caller's projection, so the projection
			// must name two columns, name then number; four strings give two rows, and an odd
			// length would index past the end.
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = 0; i < rows.length; i += 2) {
				c.addRow(new Object[] { rows[i], rows[i + 1] });
			}
			return c;
		}

		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private static ListView open(String... contacts) {
		Contacts.rows = contacts;
		// The provider reads the static rows at query time, so a later open() in the same test is
		// served the new contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Activity a = Robolectric.buildActivity(XinZenShaiYouActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(com.example.nengmao.R.id.xzsy_listview);
		// Waits until the adapter is set and each item has a child view, so getChildAt(i) is item
		// i.
		waitFor(() -> lv.getAdapter() != null && lv.getChildCount() == lv.getCount());
		return lv;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static boolean friends(String a, String b) {
		return server.store().friendsOf(a).contains(b);
	}

	private static void assertSmsTo(Activity from, String number) {
		Intent sms = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The invite is an SMSTO intent whose data is an smsto URI built from the bare number.
		assertEquals("smsto://" + number, sms.getData().toString());
	}

	@Test
	public void addRegisteredContactsHereAndInTheirList() {
		login("1", "13800000001", "小明");
		// Numbers carry dashes or spaces; they are matched once the separators are stripped, as
		// the extra checked below shows, "138-0000-0005" becoming "13800000005".
		ListView lv = open("Bob", "138-0000-0005", "Lina", "138 0000 0006");
		// Row 1 shows the registered user's name from the server, not the contact name.
		View bob = lv.getChildAt(1);
		assertEquals("bob", text(bob, R.string.nsdk_string_rg_menu_its_switch));
		View add = bob.findViewById(R.string.nsdk_string_dl_delete);
		add.performClick();
		// The add control hides once the server has confirmed; only then are the friendship and
		// the friends-tab refresh flag set.
		waitFor(() -> add.getVisibility() == View.GONE);
		assertTrue(friends("1", "5"));
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", prefs("userInfo").getString("shuaxinhaoyou", ""));

		Activity xz = (Activity) lv.getContext();
		// Moving on carries the registered contacts' stripped numbers joined by commas.
		xz.findViewById(com.example.nengmao.R.id.xzsy_friends).performClick();
		Intent next = shadowOf(xz).getNextStartedActivity();
		assertEquals("13800000005,13800000006", next.getStringExtra("str"));
		Activity sw = Robolectric.buildActivity(SineWiBoActivity.class, next).setup().get();
		ListView sl = (ListView) sw.findViewById(com.example.nengmao.R.id.sinawibo_listview);
		waitFor(() -> sl.getAdapter() != null && sl.getChildCount() > 2);
		// Three items for the two numbers passed on, the second contact at index 2.
		assertEquals(3, sl.getCount());
		View lina = sl.getChildAt(2);
		assertEquals("13800000006", text(lina, R.string.nsdk_string_route_plan_mod_toll));
		prefs("userInfo").edit().putString("shuaxinhaoyou", "0").commit(); // the friends tab has reloaded since
		View plus = lina.findViewById(R.string.nsdk_string_rg_hud_button);
		server.failing = true; // a failed add keeps the "+"
		plus.performClick();
		assertEquals(View.VISIBLE, plus.getVisibility());
		server.failing = false;
		plus.performClick();
		// The retried add succeeds and sets the refresh flag again after it was cleared above.
		assertTrue(friends("1", "6"));
		assertEquals("1", prefs("userInfo").getString("shuaxinhaoyou", ""));
		// the row, reused for another contact on a scroll, shows its "+" again
		View reused = sl.getAdapter().getView(1, lina, sl);
		// getView with the used row as convertView is how the list recycles rows, so the add
		// control's visibility must be reset on every bind.
		assertEquals(View.VISIBLE, reused.findViewById(R.string.nsdk_string_rg_hud_button).getVisibility());
	}

	@Test
	public void registeredContactsAreAddedTheOthersInvitedBySms() {
		login("1", "13800000001", "小明");
		ListView lv = open("Alice", "13800000002", "Bob", "13800000005", "王五", "139 1234 5678");
		String[] rows = new String[lv.getCount()];
		for (int i = 0; i < rows.length; i++) rows[i] = text(lv.getChildAt(i), R.string.nsdk_string_rg_menu_its_switch);
		// With both kinds present there are two header rows, 0 and 2, each followed by its
		// contacts; the first contact is left out, already being a friend of user 1.
		assertEquals("[已加入晒扒, bob, 邀请加入晒扒, 王五]", Arrays.toString(rows));
		// Header rows are disabled so they cannot be clicked.
		assertTrue(!lv.getAdapter().isEnabled(0) && !lv.getAdapter().isEnabled(2));
		// On an unregistered row the same control sends an SMS invite instead of adding.
		lv.getChildAt(3).findViewById(R.string.nsdk_string_dl_delete).performClick();
		assertSmsTo((Activity) lv.getContext(), "13912345678");

		// no registered stranger among them: one invite list, with the friend left out
		lv = open("Alice", "13800000002", "王五", "13912345678");
		// One header plus the single invite row.
		assertEquals(2, lv.getCount());
		assertEquals("王五", text(lv.getChildAt(1), R.string.nsdk_string_rg_menu_its_switch));
		assertEquals("13912345678", text(lv.getChildAt(1), R.string.nsdk_string_rg_space_search_failed));
		lv.getChildAt(1).findViewById(R.string.nsdk_string_dl_delete).performClick();
		assertSmsTo((Activity) lv.getContext(), "13912345678");
	}

	@Test
	public void noContactOnTheAppShowsTheEmptyNote() {
		login("1", "13800000001", "小明");
		Intent i = new Intent().putExtra("str", "13912345678");
		Activity sw = Robolectric.buildActivity(SineWiBoActivity.class, i).setup().get();
		View empty = sw.findViewById(com.example.nengmao.R.id.is_null);
		// A number matching no user hides the list and shows the empty note instead.
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, sw.findViewById(com.example.nengmao.R.id.sinawibo_listview).getVisibility());
	}
}
