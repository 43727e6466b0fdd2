/*
 * Runs the first-launch path as one test: builds the intro screen, moves its pager to index 4,
 * clicks the up button, and follows two started activities to the next screen. After a
 * three-second wait it prints that screen's simple class name and the text of each shown,
 * non-empty TextView, then draws the decor view into a bitmap and writes it as a PNG.
 */
package com.valletix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import com.example.nengmao.R;
import com.valletix.activity.Login_OneActivity;

/** The start (README): first launch from the launcher to the main screen; prints its texts, writes target/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

	@Test
	public void start() throws Exception {
		Activity intro = Robolectric.buildActivity(Login_OneActivity.class).setup().get();
		ViewPager pager = (ViewPager) intro.findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_lack_of_some_data);
		pager.setCurrentItem(4);
		intro.findViewById(R.id.up).performClick();
		// follow reads the next started intent without waiting, so each screen must start its
		// successor during its own setup.
		Activity screen = follow(follow(intro));
		long end = System.currentTimeMillis() + 3000;
		// A fixed three-second wait: waitFor keeps idling the main looper until the time has
		// passed, so posted work and server answers can land.
		waitFor(() -> System.currentTimeMillis() > end);
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		View root = screen.getWindow().getDecorView();
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/start.png");
	}

	@SuppressWarnings("unchecked")
	private static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity((Class<Activity>) shadowOf(next).getIntentClass(), next).setup().get();
	}

	private static void print(View v) {
		// A hidden view is skipped together with all its children.
		if (!v.isShown()) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}
}
