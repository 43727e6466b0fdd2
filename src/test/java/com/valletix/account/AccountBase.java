package com.valletix.account;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;

import com.example.nengmao.R;
import com.valletix.AppTestBase;
import com.valletix.activity.MeiLaiShaiActivity;

/** Steps of the account tests: open screens, type. */
abstract class AccountBase extends AppTestBase {

	static <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The main screen, logged in as user 1, on its Me tab; returns the tab's view. */
	static View meTab() {
		login("1", "13800000001", "小明");
		FragmentActivity main = open(MeiLaiShaiActivity.class);
		main.findViewById(R.id.mls_tab3).performClick();
		later(100);
		return main.getSupportFragmentManager().findFragmentById(R.id.mls_content).getView();
	}
}
