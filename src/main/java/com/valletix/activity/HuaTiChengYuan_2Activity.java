/*
 * Lets the user choose members of one talk and remove them on the server, and opens a screen for
 * inviting more. onCreate reads the talk id, is_delete and is_yaoqing extras, sets which buttons
 * show, and fetches the member list, which setDate binds to HuaTiChengYuanAdapter_2. Pressing
 * htcy_bt1 or tv reads the adapter's static item list, drops the current user's own entry, joins
 * the ids of items whose getSH is 1 into a comma list and calls DeleteHT. DeleteHT sets two
 * refresh flags in the "userInfo" preferences, posts the ids and finishes on success. onResume
 * refetches only when the "yaoqingshaiyoushaxin" preference is "1", then resets it to "0".
 */
package com.valletix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.adapter.HuaTiChengYuanAdapter_2;
import com.valletix.api.Api;
import com.valletix.entity.Delete;
import com.valletix.entity.HuaTiChenYuanGL;
import com.valletix.entity.HuaTiChenYuanGLItem;
import com.valletix.util.ImageUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class HuaTiChengYuan_2Activity extends Activity {
	private Button bt1;

	private ListView listView;
	private String[] url;
	private TextView tv;
	private List<HuaTiChenYuanGLItem> glItems;
	private Button htcy_bt1;
	private Button htcy_bt2;
	private Button htcy_bt3;

	private String data;// 话题ID

	String is_delete;
	private String is_yaoqing;
	/**
	 * Assigned in GetCYJieKou, which onCreate calls, so it is set before onResume and before
	 * either delete handler reads it.
	 */
	private SharedPreferences preferences;
	/**
	 * Selected user ids, each followed by a comma, for example "12,56,"; DeleteHT strips the last
	 * character before sending.
	 */
	private String userids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nsdk_layout_rg_more_horizontal_list_item);

		data = this.getIntent().getStringExtra("talk_id");
		is_yaoqing = this.getIntent().getStringExtra("is_yaoqing");
		is_delete = this.getIntent().getStringExtra("is_delete");
		tv = (TextView) findViewById(R.string.nsdk_string_navi_calc_result_detail_format);
		htcy_bt1 = (Button) findViewById(R.string.nsdk_string_navi_no_name_road);
		htcy_bt2 = (Button) findViewById(R.string.nsdk_string_navi_route_node_bubble_format);
		htcy_bt3 = (Button) findViewById(R.string.nsdk_string_navi_from_node_bubble_format);
		// Only the exact string "0" hides the invite button; INVISIBLE keeps its space in the
		// layout.
		if ("0".equals(is_yaoqing)) {
			htcy_bt3.setVisibility(View.INVISIBLE);
		}

		htcy_bt2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves htcy_bt1 as the only one of these four views still visible, so it becomes
				// the way to submit the selection.
				tv.setVisibility(View.GONE);
				htcy_bt1.setVisibility(View.VISIBLE);
				htcy_bt2.setVisibility(View.GONE);
				htcy_bt3.setVisibility(View.GONE);
			}
		});
		htcy_bt3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HuaTiChengYuan_2Activity.this,
						TianJiaShaiYouActivity.class);
				intent.putExtra("addfrid", "huati");
				// Passes the talk id so the opened screen works on the same talk as this one.
				intent.putExtra("talk_id", data);
				startActivity(intent);

			}
		});
		bt1 = (Button) findViewById(R.string.nsdk_string_rg_straight_speak_off);
		bt1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HuaTiChengYuan_2Activity.this.finish();
			}
		});

		// With is_delete "false", tv and htcy_bt2 are hidden; any other value, including a missing
		// extra, keeps both in place.
		if ("false".equals(is_delete)) {
			tv.setVisibility(View.GONE);
			htcy_bt2.setVisibility(View.GONE);
		}

		htcy_bt1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuffer sb = new StringBuffer();
				// The list comes from the adapter's static getter, not from this Activity's
				// fetched field, so it carries each item's current getSH value as held by the
				// adapter.
				glItems = HuaTiChengYuanAdapter_2.getGlItems();

				// A null list is treated as empty, so no request is made.
				if (glItems == null) {
					glItems = new ArrayList<HuaTiChenYuanGLItem>();
				}

				// Drops the entry whose user_id matches the stored "nick_id" so the user's own id
				// is not sent; this removes from the adapter's list itself.
				for (int i = 0; i < glItems.size(); i++) {
					if (glItems.get(i).getUser_id()
							.equals(preferences.getString("nick_id", ""))) {
						glItems.remove(i);

					}
				}
				if (glItems.size() == 0) {

				} else {
					// Example: items with ids 12, 34 and 56 and getSH values 1, 0 and 1 give sb
					// "12,56,".
					for (int i = 0; i < glItems.size(); i++) {
							if (glItems.get(i).getSH() == 1) {
								sb.append(glItems.get(i).getUser_id() + ",");

							}
					}
					userids = sb.toString();
					// An empty string means no item has getSH 1, so DeleteHT is not called.
					if (userids.length() == 0) {

					} else {
						DeleteHT();
					}

				}
			}
		});

		// Runs the same steps as htcy_bt1's handler; a change to one must be mirrored in the
		// other.
		tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StringBuffer sb = new StringBuffer();
				glItems = HuaTiChengYuanAdapter_2.getGlItems();

				if (glItems == null) {
					glItems = new ArrayList<HuaTiChenYuanGLItem>();
				}

				for (int i = 0; i < glItems.size(); i++) {
					if (glItems.get(i).getUser_id()
							.equals(preferences.getString("nick_id", ""))) {
						glItems.remove(i);

					}
				}
				if (glItems.size() == 0) {

				} else {
					for (int i = 0; i < glItems.size(); i++) {
							if (glItems.get(i).getSH() == 1) {
								sb.append(glItems.get(i).getUser_id() + ",");

							}
					}

					userids = sb.toString();
					if (userids.length() == 0) {

					} else {
						DeleteHT();
					}
				}
			}
		});

		// init must run before GetCYJieKou, because setDate in its success callback uses listView.
		init();
		// 成员列表接口
		GetCYJieKou();

		setListener();
	}

	// 删除话题下的成员接口
	public void DeleteHT() {
		// Both refresh flags are committed before the request is sent, so they are set even when
		// the deletion fails.
		SharedPreferences preferences = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("shuaxinhuati1", "1");
		editor.putString("shuaxinhuati2", "1");
		editor.commit();
		Map<String, String> params = new HashMap<String, String>();
		params.put("talk_id", data);
		// Needs userids to end with a comma; "12,56," is sent as "12,56". Both callers only reach
		// here with a non-empty string.
		params.put("userids", userids.substring(0, userids.length() - 1));
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params2 = new RequestParams(params);
		client.post(getApplicationContext(), Api.DELTALKUSER_URL, params2,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						
						Gson g = new Gson();
						Delete d = g.fromJson(arg2, Delete.class);
						// Status 1 closes this screen, bringing back the previous one;
						// HuaTiChengYuan_1Activity refetches its list on resume.
						switch (d.getStatus()) {
						case 1:
							Toast.makeText(getApplicationContext(), "成功",
									Toast.LENGTH_SHORT).show();

							HuaTiChengYuan_2Activity.this.finish();

							break;
						default:
							Toast.makeText(getApplicationContext(), "失败",
									Toast.LENGTH_SHORT).show();
							break;
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						Toast.makeText(getApplicationContext(), "请检查网络！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void GetCYJieKou() {
		Map<String, String> params = new HashMap<String, String>();
		// Also stores the preferences in the field that onResume and the delete handlers read.
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		params.put("user_id", "" + preferences.getString("nick_id", ""));
		params.put("talk_id", data);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params2 = new RequestParams(params);
		client.post(getApplicationContext(), Api.TALKUSERLIST_URL, params2,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						
						Gson g = new Gson();
						HuaTiChenYuanGL hty = g.fromJson(arg2,
								HuaTiChenYuanGL.class);
						if (hty.getStatus() == 1) {
							// Replaces this Activity's own list; the delete handlers read the
							// adapter's list instead.
							glItems = hty.getData();
							setDate();
						} else {
							Toast.makeText(getApplication(), "获取成员失败！",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						Toast.makeText(getApplication(), "请检查网络！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void init() {
		url = ImageUrl.IMAGES;
		listView = (ListView) findViewById(R.string.nsdk_string_navi_to_node_bubble_format);
	}

	private void setDate() {

		// Builds a new adapter on each fetch from this Activity's list, passing the is_delete
		// extra through.
		listView.setAdapter(new HuaTiChengYuanAdapter_2(
				HuaTiChengYuan_2Activity.this, glItems, is_delete));
	}

	private void setListener() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(com.example.valletix.R.menu.hua_ti_cheng_yuan_2, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Relies on the field set in onCreate; after refetching, the flag is set back to "0" so
		// later resumes skip the reload until it becomes "1" again.
		if ("1".equals(preferences.getString("yaoqingshaiyoushaxin", ""))) {

			init();
			// 成员列表接口
			GetCYJieKou();

			setListener();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("yaoqingshaiyoushaxin", "0");
			editor.commit();

		}
	}

}
