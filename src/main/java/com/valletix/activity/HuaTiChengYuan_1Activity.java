/*
 * Shows the member list of one talk, fetched from the server, and offers ways to manage it.
 * onCreate reads the talk id and the is_delete flag from the launching Intent, starts a loading
 * animation and wires the buttons; when is_delete is "false" the manage text is hidden and the
 * invite button is shown instead. On each resume the current user id, read from the "userInfo"
 * preferences, and the talk id are posted to the member list endpoint, and a status of 1 replaces
 * the static member list and rebinds the ListView. The manage dialog hands the talk id to
 * HuaTiChengYuan_2Activity for removing members.
 */
package com.valletix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.adapter.HuaTiChengYuanAdapter_1;
import com.valletix.api.Api;
import com.valletix.entity.HuaTiChenYuanGL;
import com.valletix.entity.HuaTiChenYuanGLItem;
import com.valletix.util.ImageUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class HuaTiChengYuan_1Activity extends Activity {

	private Button bt1, htcy_bt1;

	private ListView listView;
	private String[] url;
	private TextView tv;

	/**
	 * Static, so the last member list loaded here outlives this Activity instance and is what
	 * getGlItems returns; each successful fetch replaces it with the new list rather than adding
	 * to it.
	 */
	private static List<HuaTiChenYuanGLItem> glItems = new ArrayList<HuaTiChenYuanGLItem>();
	private ImageView loading_iv_htcy1;
	private LinearLayout loading_layout_htcy1;
	private AnimationDrawable loadingAnimation = null;
	String data;// 话题ID
	String is_delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nsdk_layout_rg_main_layout);

		// Either extra is null when the Intent lacks it; is_delete is only ever compared with the
		// exact string "false".
		data = this.getIntent().getStringExtra("talk_id");
		is_delete = this.getIntent().getStringExtra("is_delete");
		loading_iv_htcy1 = (ImageView) findViewById(R.string.nsdk_string_navi_calc_mod_detail_format);
		loading_layout_htcy1 = (LinearLayout) findViewById(R.string.nsdk_string_navi_calc_mod_format);
		// The background must be set first, because the cast on the following lines needs the
		// background drawable to be an AnimationDrawable.
		loading_iv_htcy1
				.setBackgroundResource(R.anim.nsdk_anim_rg_down_in);
		// 通过ImageView对象拿到背景显示的AnimationDrawable
		loadingAnimation = (AnimationDrawable) loading_iv_htcy1.getBackground();
		// 开始播放动画
		loadingAnimation.start();
		htcy_bt1 = (Button) findViewById(R.string.nsdk_string_navi_no_name_road);
		bt1 = (Button) findViewById(R.string.nsdk_string_rg_straight_speak_off);
		bt1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HuaTiChengYuan_1Activity.this.finish();
			}
		});
		tv = (TextView) findViewById(R.string.nsdk_string_navi_destination_desc_format_night);
		// Any value other than "false", including a missing extra, leaves tv visible with its
		// dialog and htcy_bt1 without a click handler.
		if ("false".equals(is_delete)) {
			tv.setVisibility(View.GONE);
			htcy_bt1.setVisibility(View.VISIBLE);
			htcy_bt1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(getApplicationContext(), "邀请好友",
							Toast.LENGTH_SHORT).show();

				}
			});
		}
		tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder buider = new AlertDialog.Builder(
						HuaTiChengYuan_1Activity.this);
				buider.setCancelable(false);
				buider.setMessage("请选择操作类型");
				buider.setTitle("提示");
				buider.setPositiveButton("删除成员",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Only the talk id is passed on, so the next screen's is_delete is
								// null and its own "false" check does not hide anything.
								Intent intent = new Intent(
										HuaTiChengYuan_1Activity.this,
										HuaTiChengYuan_2Activity.class);
								intent.putExtra("talk_id", data);
								startActivity(intent);
							}
						});
				buider.setNegativeButton("邀请成员",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								Toast.makeText(getApplicationContext(), "邀请好友",
										Toast.LENGTH_SHORT).show();

							}
						});
				buider.create().show();
			}
		});
		// init must run before onResume triggers the request, because the success callback sets an
		// adapter on listView, which init looks up.
		init();
		setDate();
		setListener();
	}

	/**
	 * Refetches on every resume, so returning from the member-removal screen shows the updated
	 * list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 成员列表接口
		GetCYJieKou();
	}

	/**
	 * Returns the static list reference itself, so a caller's changes to it are seen through this
	 * field too.
	 */
	public static List<HuaTiChenYuanGLItem> getGlItems() {
		return glItems;
	}

	private void GetCYJieKou() {
		
		
		Map<String, String> params = new HashMap<String, String>();
		SharedPreferences preferences = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		// A missing "nick_id" preference sends an empty user_id.
		params.put("user_id", "" + preferences.getString("nick_id", ""));
		params.put("talk_id", data);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params2 = new RequestParams(params);
		// The post returns at once; the handler below is created on the main thread, so its
		// callbacks run there later and may touch views.
		client.post(getApplicationContext(), Api.TALKUSERLIST_URL, params2,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						
						// 处理完成之后隐藏掉
						loading_layout_htcy1.setVisibility(View.GONE);
						Gson g = new Gson();
						HuaTiChenYuanGL hty = g.fromJson(arg2,
								HuaTiChenYuanGL.class);
						// Any status other than 1 only shows a toast; the loading layout is
						// already hidden above and the previous adapter stays in place.
						if (hty.getStatus() == 1) {
							glItems = hty.getData();
							// A new adapter is built on each success, pairing the image URL array
							// from init with the freshly fetched members.
							listView.setAdapter(new HuaTiChengYuanAdapter_1(
									HuaTiChengYuan_1Activity.this, url, glItems));
						} else {
							Toast.makeText(getApplication(), "获取成员失败！",
									Toast.LENGTH_SHORT).show();
						}
					}

					// On failure the loading layout is hidden and the old list remains.
					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
						loading_layout_htcy1.setVisibility(View.GONE);
						Toast.makeText(getApplication(), "请检查网络！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Must run before any fetch result arrives, since both url and listView are read in the
	 * success callback.
	 */
	private void init() {
		url = ImageUrl.IMAGES;
		listView = (ListView) findViewById(R.string.nsdk_string_navi_calc_result_format);
	}

	private void setDate() {

	}

	private void setListener() {
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(com.example.valletix.R.menu.hua_ti_cheng_yuan_1, menu);
		return true;
	}

}
