/*
 * A tap on the back view closes the screen, and a tap on the submit view sends the feedback text.
 * The submit path trims the text, adds the stored nick_id as user_id and posts both as a form to
 * Api.SUBMIT_URL. The reply is read as Zan: status 1 shows a thank-you toast and closes the
 * screen, while any other status shows a failure toast and keeps the text for another try.
 */
package com.valletix.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.example.nengmao.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.api.Api;
import com.valletix.entity.Zan;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 意见反馈: the text is sent to SUBMIT; the screen closes once the server keeps it.
 */
public class YiJianFanKuiActivity extends Activity implements View.OnClickListener {
	/**
	 * Feedback text field, read again on every submit tap.
	 */
	private EditText ed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yi_jian_fan_kui);
		ed = (EditText) findViewById(R.id.fk_content);
		findViewById(R.id.fk_submit).setOnClickListener(this);
		findViewById(R.id.fk_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both click targets share this listener, so the back view is told apart by id and any
		// other id goes down the submit path.
		if (v.getId() == R.id.fk_back) {
			finish();
			return;
		}
		String content = ed.getText().toString().trim();
		// Trimming first means text made only of spaces counts as empty and nothing is sent.
		if (content.length() == 0) {
			Toast.makeText(getApplicationContext(), "请输入反馈内容", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		// nick_id is read from the userInfo prefs at send time; with none stored, an empty user_id
		// is sent.
		params.put("user_id", getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.getString("nick_id", ""));
		params.put("content", content);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(getApplication(), Api.SUBMIT_URL, new RequestParams(params),
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						// The reply is parsed as Zan only for its status; 1 means the server kept
						// the feedback.
						if (new Gson().fromJson(responseString, Zan.class).getStatus() == 1) {
							Toast.makeText(getApplicationContext(), "感谢您的反馈！",
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(getApplicationContext(), "提交失败！",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
					}
				});
	}
}
