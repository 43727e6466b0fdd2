/*
 * A menu with two ways to add members to a topic. The friends picker gets "talk_id" and is started
 * for a result, while the new-friends screen is started without it. A RESULT_OK from the picker
 * closes this screen too.
 */
package com.valletix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.example.nengmao.R;

/**
 * Adds members to the topic in extra "talk_id": from one's friends (YiYouShaiYouActivity) or
 * from new friends (XinZenShaiYouActivity).
 */
public class TianJiaShaiYouActivity extends Activity implements OnClickListener {
	private String talk_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tian_jia_shai_you);
		talk_id = getIntent().getStringExtra("talk_id");
		findViewById(R.id.tjsy_back).setOnClickListener(this);
		findViewById(R.id.tjsy_yiyou).setOnClickListener(this);
		findViewById(R.id.tjsy_xinzen).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tjsy_back:
			finish();
			break;
		case R.id.tjsy_yiyou:
			Intent intent = new Intent(this, YiYouShaiYouActivity.class);
			intent.putExtra("talk_id", talk_id);
			// onActivityResult checks only the result code, and this is the only call here that
			// starts a screen for a result.
			startActivityForResult(intent, 1);
			break;
		case R.id.tjsy_xinzen:
			startActivity(new Intent(this, XinZenShaiYouActivity.class));
			break;
		}
	}

	// Members were added: back to the member list, which then reloads.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker left with back returns RESULT_CANCELED, so this screen stays open.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			finish();
		}
	}
}
