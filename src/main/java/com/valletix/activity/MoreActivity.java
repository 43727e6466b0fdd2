/*
 * Settings screen for one topic, identified by the "talk_id" intent extra. init wires the share
 * row, the nickname row, four switches and the back and quit buttons, and shows two owner-only
 * rows when the current user id equals the stored "nick_id". Each switch sends its state through
 * JK.SetPurview with its own type code. onResume calls getNick, which posts to the server and
 * fills the nickname, privacy type and switch states from the reply. Quitting goes through
 * JK.Quittalk and, on success, closes this screen and the activity ActivityRemov holds under key
 * "1".
 */
package com.valletix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.nengmao.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.api.Api;
import com.valletix.api.JK;
import com.valletix.entity.Nick;
import com.valletix.fragment.List_GridView_Fragment1;
import com.valletix.util.ActivityRemov;
import com.valletix.util.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class MoreActivity extends Activity implements OnClickListener {
	private SwitchButton button1 = null, button2 = null, button3 = null,
			button4 = null;
	protected static final String TAG = "MoreActivity";
	private RelativeLayout l_1 = null, l_2 = null, nick = null, rl = null;
	private Button bt1 = null, quit = null;
	/**
	 * Type code and "1"/"0" value last sent by a switch; every listener overwrites both before
	 * calling JK.SetPurview.
	 */
	private String type;
	private String purview;
	private TextView nick_tv = null;
	private String nickname;
	/**
	 * talk_id comes from the launching intent; quittalk_type is "1" for the owner and "2" for
	 * others; purview_type is filled by getNick and is null until its reply arrives, and the share
	 * check treats null as shareable.
	 */
	private String talk_id, quittalk_type,purview_type;
	/**
	 * Public static flag set to 0 after a successful quit; this class never sets it back.
	 */
	public static int BACKINDEX = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more);
		init();
	}

	public void init() {
		rl = (RelativeLayout) findViewById(com.baidu.navisdk.R.string.nsdk_string_rg_ar_button);
		rl.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Purview type "3" marks a private topic, which shows a toast instead of the share
				// dialog.
				if("3".equals(purview_type)){
					Toast.makeText(getApplicationContext(), "私密话题不可分享", Toast.LENGTH_SHORT).show();
				}else{
					showShare();
				}
			}
		});
		nick = (RelativeLayout) findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_10);
		nick.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MoreActivity.this,
                        NickActivity.class);
                // Passes the topic and the nickname last fetched by getNick; nickname is null if
                // that reply has not arrived yet.
                intent.putExtra("talk_id", talk_id);
                intent.putExtra("nickname", nickname);
                startActivity(intent);
            }
        });
		bt1 = (Button) findViewById(com.baidu.navisdk.R.string.nsdk_string_rg_straight_speak_off);
		bt1.setOnClickListener(this);
		quit = (Button) findViewById(com.baidu.navisdk.R.string.nsdk_string_rg_menu_status_on);
		quit.setOnClickListener(this);
		l_1 = (RelativeLayout) findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_14);
		l_2 = (RelativeLayout) findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_16);
		String uesr_id = List_GridView_Fragment1.getUser_id();
		SharedPreferences preferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		talk_id = getIntent().getStringExtra("talk_id");
		// The viewer owns the topic when the current id equals the stored nick_id; owners see the
		// two extra rows and get the delete-and-quit button text, others only the quit text.
		if (uesr_id.equals(preferences.getString("nick_id", ""))) {
			l_1.setVisibility(View.VISIBLE);
			l_2.setVisibility(View.VISIBLE);
			quit.setText("删除并退出话题");
			quittalk_type = "1";
		} else {
			l_1.setVisibility(View.GONE);
			l_2.setVisibility(View.GONE);
			quit.setText("退出话题");
			quittalk_type = "2";
		}
		button1 = (SwitchButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_12);
		// Switch type codes: button1 sends "1", button2 "2", button3 "3", button4 "4"; checked
		// sends purview "1", unchecked "0".
		button1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					purview = "1";
				} else {
					purview = "0";
				}
				type = "1";
				JK.SetPurview(getApplicationContext(), talk_id, type,
						purview);
			}
		});
		button2 = (SwitchButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_13);
		button2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					purview = "1";
				} else {
					purview = "0";
				}
				type = "2";
				JK.SetPurview(getApplicationContext(), talk_id, type,
						purview);
				// Besides the server call, this switch sets the shuaxin and shuaxinshaiyouquan
				// flags to "1" in either state, the same two flags a successful quit sets.
				SharedPreferences sharedPreferences = getSharedPreferences(
						"userInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("shuaxin", "1");
				editor.putString("shuaxinshaiyouquan", "1");
				editor.commit();
			}
		});
		button3 = (SwitchButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_15);
		button3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					purview = "1";
				} else {
					purview = "0";
				}
				type = "3";
				// photo_ok mirrors the switch and is written before JK.SetPurview is called,
				// whatever that call does.
				if ("0".equals(purview)) {
					SharedPreferences sharedPreferences = getSharedPreferences(
							"userInfo", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("photo_ok", "0");
					editor.commit();
				} else {
					SharedPreferences sharedPreferences = getSharedPreferences(
							"userInfo", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("photo_ok", "1");
					editor.commit();
				}
				JK.SetPurview(getApplicationContext(), talk_id, type,
						purview);
			}
		});
		button4 = (SwitchButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_17);
		button4.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					purview = "1";
				} else {
					purview = "0";
				}
				type = "4";
				JK.SetPurview(getApplicationContext(), talk_id, type,
						purview);
			}
		});
	}

	@SuppressLint("SdCardPath")
	private void showShare() {
		// The SDK is initialised on every share tap; OnekeyShare then opens its own sharing dialog
		// with the fixed title, text and links set below.
		ShareSDK.initSDK(this);
		 OnekeyShare oks = new OnekeyShare();
	        //关闭sso授权
		 oks.disableSSOWhenAuthorize(); 
		 // title标题
		 oks.setTitle("晒扒");
		 // titleUrl是标题的网络链接
		 oks.setTitleUrl("http://203.0.113.1/web/");
		 // text是分享文本
		 oks.setText("没有素材，如何晒出趣，加入晒扒共享万千瞬间，总能找到你需要的难忘瞬间");
		 // url是分享链接
		 oks.setUrl("http://203.0.113.1/web/");
		 // imageUrl是图片的网络路径
		 oks.setImageUrl("http://203.0.113.1/shaiba/Public/default/icon_80.png");
		 // site是分享此内容的网站名称
		 oks.setSite(getString(R.string.app_name));
		 // siteUrl是分享此内容的网站地址
		 oks.setSiteUrl("http://203.0.113.1/web/");
		 // 启动分享GUI
		 oks.show(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.more, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// bt1 only closes this screen.
		case com.baidu.navisdk.R.string.nsdk_string_rg_straight_speak_off:
			finish();
			break;
		case com.baidu.navisdk.R.string.nsdk_string_rg_menu_status_on:
			// The boolean result is used at once: true runs the quit cleanup below, false shows
			// the 操作失败 toast and keeps the screen open.
			if (JK.Quittalk(getApplicationContext(),
					quittalk_type, talk_id)) {
				SharedPreferences sharedPreferences = getSharedPreferences(
						"userInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("shuaxin", "1");
				editor.putString("shuaxinshaiyouquan", "1");
				editor.commit();
				// BACKINDEX becomes 0 only on this success path.
				BACKINDEX=0;
				finish();
				// Also finishes the activity that ActivityRemov holds under key "1".
				HashMap<String, Activity> map = ActivityRemov.getList();
	            for (int i = 0; i < map.size(); i++) {
	                map.get("1").finish();
	            }
			} else {
				Toast.makeText(getApplicationContext(), "操作失败！", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from NickActivity refetches the nickname row and the
		// switch states.
		getNick();
	}

	public void getNick() {
		// 请求参数
		Map<String, String> params = new HashMap<String, String>();
		SharedPreferences preferences = getSharedPreferences("userInfo",
				Activity.MODE_PRIVATE);
		// Sends the current user id, the topic and type "1"; the reply is parsed as a Nick.
		params.put("user_id", "" + preferences.getString("nick_id", ""));
		params.put("talk_id", talk_id);
		params.put("type", "1");
		// 开始请求
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams(params);
		client.post(getApplicationContext(), Api.SETTALKNICK_URL,
				requestParams, new TextHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						Gson g = new Gson();
						Nick n = g.fromJson(responseString, Nick.class);
						// Only status 1 updates the screen; other statuses, and network failures,
						// leave it unchanged.
						switch (n.getStatus()) {
						case 1:
							nick_tv = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_rg_space_search_result_tip_tail);
							nickname = n.getData().getNick_name();
							purview_type = n.getData().getPurview();
							String is_set_nick = preferences.getString(
									"is_set_nick", "");
							String set_nick = preferences.getString("set_nick",
									"");
							// is_set_nick "1" shows the locally stored set_nick once and resets
							// the flag to "0", so the next resume shows the server nickname; an
							// empty or other value leaves the text as it is.
							if ("1".equals(is_set_nick)) {
								nick_tv.setText(set_nick);
								SharedPreferences.Editor editor = preferences
										.edit();
								editor.putString("is_set_nick", "0");
								editor.commit();
							}
							if ("0".equals(is_set_nick)) {
								nick_tv.setText(nickname);
							}
							// Switches are only ever turned on here; a value other than "1" from
							// the server leaves a switch as it was.
							if ("1".equals(n.getData().getIs_msg())) {
								button1.setChecked(true);
							}
							if ("1".equals(n.getData().getIs_top())) {
								button2.setChecked(true);
							}
							if ("1".equals(n.getData().getIs_img())) {
								button3.setChecked(true);
							}
							if ("1".equals(n.getData().getIs_comment())) {
								button4.setChecked(true);
							}
							break;
						default:
							break;
						}
					}
				});
	}
}
