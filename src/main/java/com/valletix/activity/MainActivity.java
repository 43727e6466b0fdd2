/*
 * Signs in or registers with a phone number and password through one shared request; the button
 * pressed decides the URL and what follows. On status 1 it saves the account fields and several
 * flags into "userInfo". It then starts either the main screen or SetRegisterActivity in a new
 * task and finishes.
 */
package com.valletix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.nengmao.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.api.Api;
import com.valletix.entity.DengLu;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 登录: phone and password. Login goes to a fresh main screen, register to the nickname step; both
 * clear the task so every screen reads the new account.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	private EditText phone, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		phone = (EditText) findViewById(R.id.login_phone);
		password = (EditText) findViewById(R.id.login_password);
		((Button) findViewById(R.id.login_bt)).setOnClickListener(this);
		((Button) findViewById(R.id.register_bt)).setOnClickListener(this);
		((Button) findViewById(R.id.login_back)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other click comes from the login or register button, and both go through the input
		// check below.
		if (v.getId() == R.id.login_back) {
			finish();
			return;
		}
		String user_name = phone.getText().toString().trim();
		String pwd = password.getText().toString().trim();
		// Fields are trimmed first, so input made only of spaces counts as empty.
		if (user_name.length() == 0 || pwd.length() == 0) {
			Toast.makeText(getApplicationContext(), "请输入手机号和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the login button means login; register_bt gives false, which chooses the register
		// URL and the register screen.
		boolean login = v.getId() == R.id.login_bt;
		DengLuJieKou(login ? Api.LOGIN_URL : Api.REGISTER_URL, user_name, pwd, login);
	}

	/**
	 * 登录/注册接口
	 */
	private void DengLuJieKou(String url, final String user_name, final String pwd,
			final boolean login) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_name", user_name);
		params.put("password", pwd);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(getApplication(), url, new RequestParams(params),
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						DengLu dl = new Gson().fromJson(responseString, DengLu.class);
						// The error text depends on the mode. Login always shows the same message,
						// while registration treats status -1 differently from any other failure.
						if (dl.getStatus() != 1) {
							Toast.makeText(getApplicationContext(), login ? "账号或密码错误"
									: dl.getStatus() == -1 ? "该手机号已注册" : "注册失败",
									Toast.LENGTH_SHORT).show();
							return;
						}
						SharedPreferences.Editor editor = getSharedPreferences("userInfo",
								Context.MODE_PRIVATE).edit();
						editor.putString("user_name", user_name);
						editor.putString("password", pwd);
						// The server's user id is stored under "nick_id". This is the key that
						// CanYuHuaTiActivity, NickActivity and XinZenShaiYouActivity send as
						// "user_id".
						editor.putString("nick_id", dl.getData().getUser_id());
						editor.putString("nick_name", dl.getData().getNick_name());
						editor.putString("user_img", dl.getData().getUser_img());
						editor.putString("login_ok", "1");
						// MeiLaiShai_Fragment completes the "mine" page's pull only when this is 1
						editor.putInt("shaiyou", 1);
						// MoreActivity shows the topic nickname from the server while this is "0"
						editor.putString("is_set_nick", "0");
						editor.commit();
						Intent intent = new Intent(MainActivity.this,
								login ? MeiLaiShaiActivity.class : SetRegisterActivity.class);
						if (login) {
							// The main screen gets an empty "wancheng" extra, the same one
							// ActionActivity passes.
							intent.putExtra("wancheng", "");
						}
						// Because the old task is cleared, pressing back on the new screen leaves
						// the app instead of returning to login.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					}

					// HTTP failures show no message, and the screen stays open for another try.
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
					}
				});
	}
}
