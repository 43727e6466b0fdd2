package com.valletix.topic2;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.valletix.AppTestBase;
import com.valletix.activity.HuaTiXiangQing_Activity;
import com.valletix.activity.MoreActivity;

/** Opens the topic screen the way the app starts it. */
public abstract class TopicBase extends AppTestBase {
	static final int USER_COUNT = com.example.nengmao.R.id.htxq_tvtv;

	@Before
	public void resetStatics() {
		MoreActivity.BACKINDEX = 1;
	}

	/** The topic screen, once its feed header has loaded. */
	static Activity topic(String id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), HuaTiXiangQing_Activity.class).putExtra("data", id);
		Activity a = Robolectric.buildActivity(HuaTiXiangQing_Activity.class, i).setup().get();
		waitFor(() -> a.findViewById(USER_COUNT) != null && text(a, USER_COUNT).startsWith("共"));
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
