/*
 * Shared base for the topic tests. Before each test it resets the static MoreActivity.BACKINDEX,
 * which would otherwise carry over between tests run in the same JVM. topic opens
 * HuaTiXiangQing_Activity with the topic id in the "data" extra and returns the controller only
 * once the member-count text starting with "共" has loaded.
 */
package com.valletix.topic;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.valletix.AppTestBase;
import com.valletix.activity.HuaTiXiangQing_Activity;
import com.valletix.activity.MoreActivity;

/** Opens the topic screen the way the app starts it. */
public abstract class TopicBase extends AppTestBase {
	/**
	 * Member-count text of the feed header, such as "共3人参与". Clicking it opens the member screen.
	 */
	static final int USER_COUNT = com.example.nengmao.R.id.htxq_tvtv;

	@Before
	public void resetStatics() {
		MoreActivity.BACKINDEX = 1;
	}

	/** The topic screen, once its feed header has loaded. */
	static ActivityController<HuaTiXiangQing_Activity> topic(String id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), HuaTiXiangQing_Activity.class).putExtra("data", id);
		ActivityController<HuaTiXiangQing_Activity> c = Robolectric.buildActivity(HuaTiXiangQing_Activity.class, i).setup();
		// The null check comes first because the header view may not be in the hierarchy until the
		// feed loads, and calling text on it would throw.
		waitFor(() -> c.get().findViewById(USER_COUNT) != null && text(c.get(), USER_COUNT).startsWith("共"));
		return c;
	}

	/**
	 * Casts the found view to TextView, so the id must name a text view.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
