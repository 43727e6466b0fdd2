/*
 * Lets a newly registered user pick a nickname or skip that step. Leaving by the skip link, by
 * Back or by a successful save opens MeiLaiShaiActivity with an empty "wancheng" extra and
 * finishes this screen. The commit button checks that the trimmed text is not empty, then SetNick
 * posts it with the user id taken from "nick_id" in "userInfo". Status 1 stores the new name
 * locally and leaves, -2 reports that the name is taken, and any other status reports failure. A
 * text watcher swaps the button background between its filled and empty look as the text changes.
 */
package com.valletix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nengmao.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.api.Api;
import com.valletix.entity.SetName;
import com.valletix.entity.Zan;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class SetRegisterActivity extends Activity {
	private EditText ed1 = null;
	private ImageButton commitBtn = null;
	SharedPreferences preferences = null;
	private TextView jump;
	private String nick_name;
	private static final String TAG = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.example.nengmao.R.layout.activity_set_register);
		// The skip link leaves without saving any nickname.
		jump = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_cruise_voice_speed);
		jump.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetRegisterActivity.this,
						MeiLaiShaiActivity.class);
				intent.putExtra("wancheng", "");
				startActivity(intent);
				SetRegisterActivity.this.finish();
			}
		});
		ed1 = (EditText) findViewById(com.baidu.navisdk.R.string.nsdk_string_rg_alert_setting); // 取得输入的昵称
		commitBtn = (ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_cruise_voice_speed_open);
		commitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nick_name = ed1.getText().toString().trim();
				// Whitespace-only input counts as empty, so no request is sent for it.
				if (nick_name.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"输入完整的信息", Toast.LENGTH_SHORT)
							.show();
				} else {
					SetNick(SetRegisterActivity.this, nick_name);
				}
			}
		});
		ed1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The check uses trimmed text, so input of only spaces keeps the empty-state
				// background.
				if (ed1.getText().toString().trim().length() != 0) {
					commitBtn
							.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_narrow_both);
				} else {
					commitBtn
							.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_narrow_left);
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(com.example.nengmao.R.menu.set_register,
				menu);
		return true;
	}

	/*
	 * 修改昵称
	 */
	public void setNick() {
		Map<String, String> params = new HashMap<String, String>();
		SharedPreferences preferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		params.put("user_id", "" + preferences.getString("nick_id", ""));
		// The value is captured as final so the response callback stores exactly what was sent,
		// even if the field changes meanwhile.
		final String nick = ed1.getText().toString().trim();
		params.put("nick_name", "" + nick);
		Log.i(TAG, "user_id = " + preferences.getString("nick_id", ""));
		Log.i(TAG, "nick_name = " + ed1.getText().toString().trim());
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams(params);
		client.post(getApplication(), Api.SETNICK_URL, requestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Log.i(TAG, responseString);
						Gson g = new Gson();
						SetName sname = g.fromJson(responseString, SetName.class);
						if (sname.getStatus() == 1) {
							Toast.makeText(getApplication(), "修改成功！",
									Toast.LENGTH_LONG).show();
							SharedPreferences sharedPreferences = getSharedPreferences(
									"userInfo", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences
									.edit();
							editor.putString("nick_name", nick);
							editor.commit();
							Intent intent = new Intent(
									SetRegisterActivity.this,
									MeiLaiShaiActivity.class);
							intent.putExtra("wancheng", "");
							startActivity(intent);
							SetRegisterActivity.this.finish();
						} else if (sname.getStatus() == -2) {
							Toast.makeText(getApplication(), "来的太晚，昵称被人抢了！",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getApplication(), "修改失败！",
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						Toast.makeText(getApplication(), "请检查网络！",
								Toast.LENGTH_LONG).show();
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event is taken over; key repeats from a held key go to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			Intent intent = new Intent(this, MeiLaiShaiActivity.class);
			intent.putExtra("wancheng", "");
			startActivity(intent);
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 设置昵称接口
	 */
	public void SetNick(final Context context, final String nick_name) {
		Map<String, String> params = new HashMap<String, String>();
		SharedPreferences preferences = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		params.put("user_id", "" + preferences.getString("nick_id", ""));
		params.put("nick_name", nick_name);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams(params);
		// The caller's context is used for the request and for the failure toasts. Preferences and
		// the activity finish still go through this activity instance.
		client.post(context, Api.SETNICK_URL, requestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Log.i(TAG, responseString);
						Gson g = new Gson();
						Zan zan = g.fromJson(responseString, Zan.class);
						switch (zan.getStatus()) {
						case 1:
							SharedPreferences sharedPreferences = getSharedPreferences(
									"userInfo", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences
									.edit();
							editor.putString("user_name", "" + nick_name);
							editor.putString("nick_name", nick_name);
							editor.commit();
							Intent intent = new Intent(context,
									MeiLaiShaiActivity.class);
							intent.putExtra("wancheng", "");
							startActivity(intent);
							SetRegisterActivity.this.finish();
							break;
						case -2:
							Toast.makeText(getApplication(), "来的太晚，昵称被人抢了！",
									Toast.LENGTH_LONG).show();
							break;
						// Covers every status other than 1 and -2, including 0 and any unlisted
						// codes.
						default:
							Toast.makeText(context, "失败", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						Toast.makeText(context, "请检查网络！", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}
}
