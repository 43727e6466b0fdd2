/*
 * Shows another user's profile page with two tabs, each backed by its own fragment in its own
 * container. onCreate binds the views and starts a loading animation. It then posts the viewer's
 * id and the target's id to the talk-list endpoint and fills in the nickname, the avatar and the
 * follow button from the JSON reply. onClick mirrors the top and bottom tab buttons and calls
 * setFragment, which records the active tab in setid. onScrollChanged repositions the floating
 * back and follow buttons and toggles the sticky bar. onFooterRefresh uses setid to send the next
 * page number to the fragment on screen.
 */
package com.valletix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.api.Api;
import com.valletix.api.JK;
import com.valletix.entity.GeRen;
import com.valletix.entity.GeRenItem;
import com.valletix.util.CircularImage;
import com.valletix.util.MyScrollView;
import com.valletix.util.PullToRefreshView2;
import com.valletix.util.ScrollViewListener;
import com.valletix.util.Tag;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 个人主页
 */
@SuppressLint("ShowToast")
public class HaoYouGeRenZhongXinActivity extends Activity implements
		View.OnClickListener, ScrollViewListener,
		PullToRefreshView2.OnFooterRefreshListener {
	protected static final String TAG = "HaoYouGeRenZhongXinActivity";
	private LinearLayout layout = null;
	/**
	 * Replaced wholesale by the response's talk list when the status is 1.
	 */
	List<GeRenItem> geRenItems = new ArrayList<GeRenItem>();
	private AnimationDrawable ad = null;

	/**
	 * The top and bottom pairs are handled identically in onClick, so both sets always show the
	 * same selected tab.
	 */
	private Button top_bt1 = null, top_bt2 = null, bottom_bt1 = null,
			bottom_bt2 = null;

	/**
	 * For each tab, iv1/iv2 switch between VISIBLE and INVISIBLE, and iv3/iv4 swap background
	 * drawables. line is shown and hidden together with linearlayout2 in onScrollChanged.
	 */
	private ImageView top_iv1 = null, top_iv2 = null, bottom_iv1 = null,
			bottom_iv2 = null, top_iv3 = null, top_iv4 = null,
			bottom_iv3 = null, bottom_iv4 = null, line = null;
	private FrameLayout container1, container2;

	private HaoYou_GridView_Fragment1 fragment1 = null;

	private HaoYou_GridView_Fragment2 fragment2 = null;

	/**
	 * Each fragment is attached through replace() at most once. Later tab switches only toggle
	 * container visibility, so a fragment is not recreated when its tab comes back.
	 */
	private boolean fragment1Pending = true, fragment2Pending = true;

	/**
	 * Holds the last tab passed to setFragment (0 or 1); onFooterRefresh reads it to choose which
	 * fragment receives the next page.
	 */
	int setid = 0;

	private ImageView back, back_copy;

	int screenWidth, screenHeight;

	private LinearLayout linearlayout2;

	private CircularImage touxiang_iv;

	private TextView touxiang_tv;
	private PullToRefreshView2 mPullToRefreshView;

	private ImageView loading_iv_hygrzx;

	private LinearLayout loading_layout_hygrzx;
	/**
	 * 一个ScrollView，包罩内容，实现重新定义是scrollview的滑动距离监听
	 */
	private MyScrollView scrollview;

	/**
	 * The last page requested for each tab, advanced only by onFooterRefresh.
	 */
	int page = 1;
	int page2 = 1;

	private ImageView button_add;
	private ImageView button_add_copy;
	boolean headerRefresh;
	int beijing_w;
	int beijing_h;

	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nsdk_layout_rg_hud_view);

		// One drawable serves as the loading, empty-URI and failure image. RGB_565 uses 2 bytes
		// per pixel instead of 4, and IN_SAMPLE_INT downsamples by integer factors.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.showImageForEmptyUri(
						R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.showImageOnFail(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

		// These are raw pixel sizes; they are used for the containers' minimum heights and the
		// follow button's x position.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		// 设置切换刷新
		mPullToRefreshView = (PullToRefreshView2) findViewById(R.string.nsdk_string_rg_menu_set_end_pt_btn);
		// 设置上拉加载监听器
		mPullToRefreshView.setOnFooterRefreshListener(this);
		scrollview = (MyScrollView) findViewById(R.string.nsdk_string_rg_menu_set_via_pt_btn);
		scrollview.setScrollViewListener(this);

		top_bt1 = (Button) findViewById(R.string.nsdk_string_navi_route_node_desc_format_night);
		top_bt2 = (Button) findViewById(R.string.nsdk_string_navi_to_node_desc_format);
		bottom_bt1 = (Button) findViewById(R.string.nsdk_string_rg_last_more_than_twohours);
		bottom_bt2 = (Button) findViewById(R.string.nsdk_string_network_connect_failture);

		top_bt1.setOnClickListener(this);
		top_bt2.setOnClickListener(this);
		bottom_bt1.setOnClickListener(this);
		bottom_bt2.setOnClickListener(this);

		line = (ImageView) findViewById(R.string.nsdk_string_navi_destination_desc_format);

		top_iv1 = (ImageView) findViewById(R.string.nsdk_string_navi_from_node_desc_format);
		top_iv2 = (ImageView) findViewById(R.string.nsdk_string_navi_to_node_desc_format_night);
		bottom_iv1 = (ImageView) findViewById(R.string.nsdk_string_rg_kilometer);
		bottom_iv2 = (ImageView) findViewById(R.string.nsdk_string_rg_pick_point);

		top_iv3 = (ImageView) findViewById(R.string.nsdk_string_navi_route_node_desc_format);
		top_iv4 = (ImageView) findViewById(R.string.nsdk_string_navi_from_node_desc_format_night);
		bottom_iv3 = (ImageView) findViewById(R.string.nsdk_string_rg_minute);
		bottom_iv4 = (ImageView) findViewById(R.string.nsdk_string_rg_meter);

		container1 = (FrameLayout) findViewById(R.string.nsdk_string_rg_pick_via_point);
		container2 = (FrameLayout) findViewById(R.string.nsdk_string_rg_pick_end_point);
		float density = getResources().getDisplayMetrics().density;
		// 70dp is converted to pixels, with +0.5f for rounding. Example: density 2 gives deltaY
		// 140, so on a 1280px screen each container is at least 1140px tall even when its list is
		// short.
		int deltaY = (int) (70 * density + 0.5f);
		container1.setMinimumHeight(screenHeight - deltaY);
		container2.setMinimumHeight(screenHeight - deltaY);

		linearlayout2 = (LinearLayout) findViewById(R.string.nsdk_string_route_plan_toll_road);

		loading_iv_hygrzx = (ImageView) findViewById(R.string.nsdk_string_route_plan_from_to);
		loading_layout_hygrzx = (LinearLayout) findViewById(R.string.nsdk_string_route_plan_detail);
		// The animation runs until the request returns; both onSuccess and onFailure hide
		// loading_layout_hygrzx.
		loading_iv_hygrzx
				.setBackgroundResource(R.anim.nsdk_anim_rg_down_in);
		ad = (AnimationDrawable) loading_iv_hygrzx.getBackground();
		ad.start();
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// 使用Editor对象添加键值对
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Resets "tuichule" to "0" in userInfo each time this page is created. commit() writes
		// synchronously.
		editor.putString("tuichule", "0");
		editor.commit();
		back = (ImageView) findViewById(R.string.nsdk_string_rg_menu_status_on);
		back_copy = (ImageView) findViewById(R.string.nsdk_string_rg_menu_space_search_btn);
		back.setOnClickListener(this);
		back_copy.setOnClickListener(this);

		touxiang_iv = (CircularImage) findViewById(R.string.nsdk_string_rg_menu_route_detail_btn);
		touxiang_tv = (TextView) findViewById(R.string.nsdk_string_rg_menu_route_plan_btn);

		this.getWindowManager();
		button_add = (ImageView) findViewById(R.string.nsdk_string_rg_hud_button);
		button_add_copy = (ImageView) findViewById(R.string.nsdk_string_rg_ar_route_detail_format);

		Map<String, String> params = new HashMap<String, String>();
		SharedPreferences preferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// The viewer's id falls back to "" when nick_id is absent; the profile being viewed comes
		// from the "userId" intent extra.
		String user_id = preferences.getString("nick_id", "");
		params.put("my_user_id", user_id);
		params.put("user_id", getIntent().getStringExtra("userId"));
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams requestParams = new RequestParams(params);
		// The response handler is created on the UI thread, so its callbacks run there and can
		// touch views directly.
		client.post(getApplicationContext(), Api.USERTALKLIST_URL,
				requestParams, new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						// The loader is hidden before the status is checked, so a non-1 status
						// leaves the page without a loader and with the layout's default header.
						loading_layout_hygrzx.setVisibility(View.GONE);
						Gson g = new Gson();
						final GeRen geRen = g.fromJson(responseString, GeRen.class);
						switch (geRen.getStatus()) {
						case 1:
							
							// Only status 1 updates anything; every other status falls through to
							// the default branch untouched.
							geRenItems = geRen.getData().getTalklist();

							// 如果已经是好友，隐藏加关注按钮
							if (geRen.getData().getUserinfo().getIs_friend() == 1) {
								button_add.setVisibility(View.GONE);
								button_add_copy.setVisibility(View.GONE);
							}
							// 如果不是好友，显示加关注按钮
							if (geRen.getData().getUserinfo().getIs_friend() == 0) {
								button_add.setVisibility(View.VISIBLE);
								button_add_copy.setVisibility(View.VISIBLE);
								// The click handler is attached to button_add_copy only. It
								// re-reads the stored login on each tap rather than reusing
								// user_id from onCreate.
								button_add_copy.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View view) {
										// 获取登录账号和用户ID
										SharedPreferences preferences = getSharedPreferences(
												"userInfo",
												Context.MODE_PRIVATE);
										String account = preferences.getString(
												"user_name", "");
										String nick_id = preferences.getString(
												"nick_id", "");

										// A login counts only when both user_name and nick_id are
										// non-empty. Otherwise the login flag is cleared and
										// MainActivity is opened.
										if (!"".equals(account)
												&& !"".equals(nick_id)) {
											// 数据请求
											if (JK.AddFried(
													getApplicationContext(),
													geRen.getData()
															.getUserinfo()
															.getUser_id())) {
												Toast.makeText(
														getApplicationContext(),
														"关注成功",
														Toast.LENGTH_SHORT)
														.show();
												button_add
														.setVisibility(View.GONE);
												button_add_copy
														.setVisibility(View.GONE);
												// 标记需要刷新好友列表
												SharedPreferences sharedPreferences = getSharedPreferences(
														"userInfo",
														Context.MODE_PRIVATE);
												// 使用Editor对象添加键值对
												SharedPreferences.Editor editor = sharedPreferences
														.edit();
												// Stores "shuaxinhaoyou" = "1" in userInfo, the flag
												// the comment above names for refreshing the friend
												// list.
												editor.putString(
														"shuaxinhaoyou", "1");
												editor.commit();
											} else {
												Toast.makeText(
														getApplicationContext(),
														"关注失败",
														Toast.LENGTH_SHORT)
														.show();
											}
										} else {
											Tag.setLogin(false);
											Intent intent = new Intent(
													HaoYouGeRenZhongXinActivity.this,
													MainActivity.class);
											startActivity(intent);
										}
									}
								});
							}
							// 头像小按钮设置
							touxiang_tv.setText(geRen.getData().getUserinfo()
									.getNick_name());
							touxiang_iv
									.setScaleType(ImageView.ScaleType.CENTER_CROP);
							// The avatar URL goes through the shared options, so the placeholder
							// shows while loading and stays if the URL is empty or the load fails.
							ImageLoader.getInstance().displayImage(
									geRen.getData().getUserinfo().getUser_img(),
									touxiang_iv, options);

							break;

						default:
							break;
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						// On failure only a toast appears; the header keeps the layout defaults
						// and the follow button keeps its layout visibility.
						loading_layout_hygrzx.setVisibility(View.GONE);
						Toast.makeText(getApplicationContext(), "请检查网络！",
								Toast.LENGTH_SHORT).show();
					}
				});

		// Runs at once, without waiting for the request, so the first tab's fragment is attached
		// while the profile is still loading.
		setFragment(0); // 默认第一个fragment,即动态
	}

	@Override
	public void onClick(View v) {
		// Both back images close the page. Each tab has two cases, one per button set, and both
		// cases of a tab apply the same view changes.
		switch (v.getId()) {
		case R.string.nsdk_string_rg_menu_status_on:
			finish();
			break;

		case R.string.nsdk_string_rg_menu_space_search_btn:
			finish();
			break;

		// 动态
		case R.string.nsdk_string_rg_last_more_than_twohours:
			bottom_iv1.setVisibility(View.VISIBLE);
			bottom_iv2.setVisibility(View.INVISIBLE);
			top_iv1.setVisibility(View.VISIBLE);
			top_iv2.setVisibility(View.INVISIBLE);
			top_bt1.setTextColor(Color.parseColor("#000000"));
			top_bt2.setTextColor(Color.parseColor("#969696"));
			bottom_bt1.setTextColor(Color.parseColor("#000000"));
			bottom_bt2.setTextColor(Color.parseColor("#969696"));
			top_iv3.setBackgroundResource(com.example.valletix.R.drawable.topic_mine_r);
			top_iv4.setBackgroundResource(com.example.valletix.R.drawable.topic_ots_g);
			bottom_iv3.setBackgroundResource(com.example.valletix.R.drawable.topic_mine_r);
			bottom_iv4.setBackgroundResource(com.example.valletix.R.drawable.topic_ots_g);
			setFragment(0);
			break;

		// 照片墙
		case R.string.nsdk_string_network_connect_failture:
			bottom_iv2.setVisibility(View.VISIBLE);
			bottom_iv1.setVisibility(View.INVISIBLE);
			top_iv2.setVisibility(View.VISIBLE);
			top_iv1.setVisibility(View.INVISIBLE);
			top_bt2.setTextColor(Color.parseColor("#000000"));
			top_bt1.setTextColor(Color.parseColor("#969696"));
			bottom_bt2.setTextColor(Color.parseColor("#000000"));
			bottom_bt1.setTextColor(Color.parseColor("#969696"));
			top_iv3.setBackgroundResource(com.example.valletix.R.drawable.topic_mine_g);
			top_iv4.setBackgroundResource(com.example.valletix.R.drawable.topic_ots_r);
			bottom_iv3.setBackgroundResource(com.example.valletix.R.drawable.topic_mine_g);
			bottom_iv4.setBackgroundResource(com.example.valletix.R.drawable.topic_ots_r);
			setFragment(1);
			break;

		// 动态
		case R.string.nsdk_string_navi_route_node_desc_format_night:
			top_iv1.setVisibility(View.VISIBLE);
			top_iv2.setVisibility(View.INVISIBLE);
			bottom_iv1.setVisibility(View.VISIBLE);
			bottom_iv2.setVisibility(View.INVISIBLE);
			top_bt1.setTextColor(Color.parseColor("#000000"));
			top_bt2.setTextColor(Color.parseColor("#969696"));
			bottom_bt1.setTextColor(Color.parseColor("#000000"));
			bottom_bt2.setTextColor(Color.parseColor("#969696"));
			top_iv3.setBackgroundResource(com.example.valletix.R.drawable.topic_mine_r);
			top_iv4.setBackgroundResource(com.example.valletix.R.drawable.topic_ots_g);
			bottom_iv3.setBackgroundResource(com.example.valletix.R.drawable.topic_mine_r);
			bottom_iv4.setBackgroundResource(com.example.valletix.R.drawable.topic_ots_g);
			setFragment(0);
			break;

		// 照片墙
		case R.string.nsdk_string_navi_to_node_desc_format:
			top_iv2.setVisibility(View.VISIBLE);
			top_iv1.setVisibility(View.INVISIBLE);
			bottom_iv2.setVisibility(View.VISIBLE);
			bottom_iv1.setVisibility(View.INVISIBLE);
			top_bt2.setTextColor(Color.parseColor("#000000"));
			top_bt1.setTextColor(Color.parseColor("#969696"));
			bottom_bt2.setTextColor(Color.parseColor("#000000"));
			bottom_bt1.setTextColor(Color.parseColor("#969696"));
			top_iv3.setBackgroundResource(com.example.valletix.R.drawable.topic_mine_g);
			top_iv4.setBackgroundResource(com.example.valletix.R.drawable.topic_ots_r);
			bottom_iv3.setBackgroundResource(com.example.valletix.R.drawable.topic_mine_g);
			bottom_iv4.setBackgroundResource(com.example.valletix.R.drawable.topic_ots_r);
			setFragment(1);
			break;

		default:
			break;
		}
	}

	/**
	 * 设置显示哪一个 Fragment
	 * 
	 * @param id
	 *            默认显示动态
	 */
	private void setFragment(int id) {
		// Example sequence 0, 1, 0: the first call creates and commits fragment1; the second
		// creates and commits fragment2; the third only shows container1 and hides container2,
		// with no transaction.
		setid = id;
		switch (id) {

		// 显示第1个Fragment
		case 0:
			// Created lazily, so fragment2 does not exist until tab 1 is first chosen; setid can
			// only become 1 after that happens.
			if (fragment1 == null)

				fragment1 = new HaoYou_GridView_Fragment1();

			container1.setVisibility(View.VISIBLE);
			container2.setVisibility(View.GONE);
			if (fragment1Pending) {
				// commit() schedules the transaction rather than running it at once. The pending
				// flag is cleared right away, so a quick second call cannot commit it again.
				getFragmentManager()
						.beginTransaction()
						.replace(R.string.nsdk_string_rg_pick_via_point,
								fragment1).commit();
				fragment1Pending = false;
			}

			break;

		// 显示第2个Fragment
		case 1:
			if (fragment2 == null)

				fragment2 = new HaoYou_GridView_Fragment2();

			container1.setVisibility(View.GONE);
			container2.setVisibility(View.VISIBLE);
			if (fragment2Pending) {
				getFragmentManager()
						.beginTransaction()
						.replace(R.string.nsdk_string_rg_pick_end_point,
								fragment2).commit();
				fragment2Pending = false;
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 滑动时调整返回按钮和加关注按钮的位置，并控制顶部栏的显示
	 */
	@Override
	public void onScrollChanged(MyScrollView scrollView, int x, int y,
			int oldx, int oldy) {

		// Each scroll event rebuilds fresh layout params. Adding y to the top margin moves each
		// floating button down by exactly the scrolled distance.
		float density = getResources().getDisplayMetrics().density;
		int showY = (int) (200 * density + 0.5f);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) (40 * density + 0.5f), (int) (35 * density + 0.5f));
		// Example at density 2 with y = 300: back_copy is 80×70px, with margins left 20 and top 40
		// + 300 = 340.
		params.setMargins((int) (10 * density + 0.5f), (int) (20 * density
				+ 0.5f)
				+ y, 0, 0);
		back_copy.setLayoutParams(params);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				(int) (60 * density + 0.5f), (int) (26 * density + 0.5f));
		// The left margin is screenWidth minus 80dp and the width is 60dp, which leaves a 20dp gap
		// on the right. Example: 720px wide at density 2 gives left 560, width 120 and a 40px gap.
		params2.setMargins(screenWidth - (int) (80 * density + 0.5f),
				(int) (130 * density + 0.5f) + y, 0, 0);
		button_add_copy.setLayoutParams(params2);

		// The threshold is 200dp; at density 2 that is 400px. y = 401 shows the bar and line,
		// while y = 400 hides them.
		if (y > showY) {
			linearlayout2.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);

			linearlayout2.setVisibility(View.GONE);
		}
	}

	/**
	 * The parameter is not read; only the footer's refreshing state is ended.
	 */
	private void onRefreshComplete(boolean headerRefresh) {
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView2 view) {
		// The load starts 1000ms later on the view's handler, so it runs on the UI thread.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// page and page2 are counted separately per tab and are pre-incremented. Each
				// fragment loads page 1 itself, so the first footer load of a tab passes 2, the
				// next passes 3, and so on. Switching tabs resets neither counter.
				switch (setid) {

				case 0:
					fragment1.SetData(++page);
					// Completion is signalled as soon as SetData returns; nothing here waits for
					// the fragment to finish loading.
					onRefreshComplete(headerRefresh);
					break;

				case 1:
					fragment2.SetData(++page2);
					onRefreshComplete(headerRefresh);
					break;
				default:
					break;
				}
			}
		}, 1000);

	}

}
