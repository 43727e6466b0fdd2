/*
 * Changes the user's nickname within one topic. The field starts with the "nickname" extra, and
 * save posts the trimmed text with "talk_id" and the stored user id. Status 1 stores the new name
 * in "userInfo" and closes the screen; any other status only shows a toast.
 */
package com.valletix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.example.nengmao.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.api.Api;
import com.valletix.entity.Nick;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * Edits one's nickname in the topic of extra "talk_id". On success MoreActivity shows it through
 * "is_set_nick"/"set_nick".
 */
public class NickActivity extends Activity {
	private EditText ed;
	private String talk_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_nick);
		talk_id = getIntent().getStringExtra("talk_id");
		ed = (EditText) findViewById(R.id.nick_ed);
		ed.setText(getIntent().getStringExtra("nickname"));
		findViewById(R.id.nick_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.nick_save).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is trimmed before the check, so whitespace-only input is rejected and a
				// valid name is sent without surrounding spaces.
				if (ed.getText().toString().trim().length() == 0) {
					Toast.makeText(getApplicationContext(), "昵称不可为空！",
							Toast.LENGTH_SHORT).show();
				} else {
					SetNick(ed.getText().toString().trim());
				}
			}
		});
	}

	private void SetNick(final String nick_name) {
		// Declared final so the response handler can write through it.
		final SharedPreferences preferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		Map<String, String> params = new HashMap<String, String>();
		// The user id is the one saved under "nick_id" at login.
		params.put("user_id", preferences.getString("nick_id", ""));
		params.put("talk_id", talk_id);
		params.put("type", "2");
		params.put("nick_name", nick_name);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(getApplicationContext(), Api.SETTALKNICK_URL,
				new RequestParams(params), new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						Nick n = new Gson().fromJson(arg2, Nick.class);
						// Preferences are written only after the server confirms. On failure the
						// old nickname state is kept and the screen stays open.
						if (n.getStatus() == 1) {
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("is_set_nick", "1");
							editor.putString("set_nick", nick_name);
							editor.commit();
							Toast.makeText(getApplicationContext(), "修改成功！",
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(getApplicationContext(), "修改失败！",
									Toast.LENGTH_SHORT).show();
						}
					}

					// Network failures show nothing and leave the screen as it is.
					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
					}
				});
	}
}
