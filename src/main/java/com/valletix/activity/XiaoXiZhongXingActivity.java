/*
 * Shows the signed-in user's messages as a paged list, loading each page by HTTP POST and parsing
 * the JSON reply with Gson. onCreate wires the views and loads page 1, pulling down reloads page
 * 1, and pulling up requests the next page. The page, maxPage and headerRefresh fields, together
 * with xiItemsAll (the list the adapter reads), carry state between the request method and its
 * asynchronous callbacks. Leaving by the back button or any key press writes "tuichule" = "0" into
 * the "userInfo" preferences.
 */
package com.valletix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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

import com.ant.liao.GifView;
import com.ant.liao.GifView.GifImageType;
import com.baidu.navisdk.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.adapter.XiaoXiZhongXinAdapter;
import com.valletix.api.Api;
import com.valletix.api.JK;
import com.valletix.entity.XiaoXiItem;
import com.valletix.entity.XiaoXiZhongXing;
import com.valletix.util.DateTimeUtil;
import com.valletix.util.PullToRefreshView;
import com.valletix.util.PullToRefreshView.OnFooterRefreshListener;
import com.valletix.util.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 消息中心的主页面,包含一个列表listView,所有放到一个布局文件里,然后显示相关信息
 */

public class XiaoXiZhongXingActivity extends Activity implements
		OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {
	String TAG = "XiaoXiZhongXingActivity";
	private Button backButton = null;//返回键
	private TextView emptyTextView = null;//空的提示信息
	private TextView emptyTextView2 = null;//空的提示信息2
	private TextView clearButton = null;//清空的按钮
	private GifView emptyGif = null;//空的动态图
	private int screenHeight;
	private int screenWidth;
	private List<XiaoXiItem> xiItems = new ArrayList<XiaoXiItem>();//消息的实体类集合
	/**
	 * Accumulates every loaded page and is the list the adapter displays, while xiItems holds only
	 * the latest reply's items.
	 */
	private List<XiaoXiItem> xiItemsAll = new ArrayList<XiaoXiItem>();//消息的实体类集合
	private XiaoXiZhongXinAdapter adapter = null;//适配器
	private ListView listView;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Chooses whether onRefreshComplete closes the header or the footer indicator.
	 */
	private boolean headerRefresh;
	/**
	 * -1 means the last page is unknown; otherwise it is the page number whose reply had no items,
	 * and pulling up stops once page reaches it.
	 */
	private int maxPage=-1;
	private int page=1;
	private  LinearLayout loading_layout_xxzx;
	private ImageView loading_iv_xxzx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.example.valletix.R.layout.activity_xiao_xi_zhong_xin);
		
		loading_iv_xxzx = (ImageView) findViewById(com.example.valletix.R.id.loading_iv_xxzx);
		loading_layout_xxzx = (LinearLayout) findViewById(com.example.valletix.R.id.loading_layout_xxzx);

		loading_iv_xxzx.setBackgroundResource(R.anim.nsdk_anim_rg_down_in);
		loadingAnimation = (AnimationDrawable) loading_iv_xxzx.getBackground();
		// AnimationDrawable开始动画
		loadingAnimation.start();

		backButton = (Button) findViewById(com.example.valletix.R.id.xxzxBackButtonId);
		backButton.setOnClickListener(this);
		clearButton = (TextView) findViewById(com.example.valletix.R.id.xxzxClearButtonId);
		clearButton.setOnClickListener(this);
		emptyTextView = (TextView) findViewById(R.string.nsdk_string_od_province_and_city);
		emptyTextView2 = (TextView) findViewById(R.string.nsdk_string_od_download_size);
		emptyGif = (GifView) findViewById(R.string.nsdk_string_rg_nav_direction_unknown);
		// 获得高宽
		screenHeight = this.getResources().getDisplayMetrics().heightPixels;
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		listView = (ListView) findViewById(com.example.valletix.R.id.activityXiaoXiZhongXinListViewID);
		mPullToRefreshView = (PullToRefreshView) findViewById(com.example.valletix.R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// The adapter reads xiItemsAll directly, so changes to that list show after
		// notifyDataSetChanged.
		adapter = new XiaoXiZhongXinAdapter(this, screenWidth, screenHeight,
				xiItemsAll);
		listView.setAdapter(adapter);

		XiaoXiZhongXinJieKou(page);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows whose talk_id text is "0" do nothing; any other value is passed as the
				// "data" extra to the detail screen.
				TextView textView = (TextView) view.findViewById(com.example.valletix.R.id.talk_id);
				if (!textView.getText().equals("0")) {
					Intent intent = new Intent(XiaoXiZhongXingActivity.this,
							HuaTiXiangQing_Activity.class);
					intent.putExtra("data", textView.getText());
					startActivity(intent);
				}

			}
		});
	}
	/**
	 * Set in onCreate from the loading image's background drawable.
	 */
	private AnimationDrawable loadingAnimation=null;
	/**
	 * 获取消息中心消息
	 * 
	 * @param page
	 *            页码
	 */
	private void XiaoXiZhongXinJieKou(int page) {
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		Map<String, String> map = new HashMap<String, String>();
		// Falls back to an empty user_id when "nick_id" was never stored.
		map.put("user_id", sharedPreferences.getString("nick_id", ""));
		map.put("page_num", page + "");
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams(map);

		// The call returns at once and the reply arrives later in these callbacks, so callers
		// continue before any result exists.
		client.post(getApplication(), Api.MSG_URL, params,
				new TextHttpResponseHandler() {

					/**
					 * 访问服务器失败
					 */
					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {
						// The next pull-up asks for the failed page again.
						XiaoXiZhongXingActivity.this.page = page - 1;
						loading_layout_xxzx.setVisibility(View.GONE);
						Toast.makeText(XiaoXiZhongXingActivity.this, "请检查网络！", 2000).show();
					}

					/**
					 * 访问服务器成功
					 */
					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						// Inside the handler, page is this method's parameter, the page actually
						// requested, not the field.
						Gson g = new Gson();
						XiaoXiZhongXing xxzx = g.fromJson(arg2,
								XiaoXiZhongXing.class);
						Log.i(TAG, "" + arg2);
						xiItems=xxzx.getData();
						// Status 0 shows the empty state, greys out the clear button and hides
						// the loading layout.
						if (xxzx.getStatus() == 0) {
							loading_layout_xxzx.setVisibility(View.GONE);
							listView.setVisibility(View.GONE);
							mPullToRefreshView.setVisibility(View.GONE);
							xiItems = new ArrayList<XiaoXiItem>();
							emptyGif.setGifImage(R.drawable.nsdk_drawable_rg_ic_turn_right);
							emptyGif.setShowDimension(300, 300);
							emptyGif.setGifImageType(GifImageType.SYNC_DECODER);
							clearButton.setEnabled(false);
							clearButton.setTextColor(Color
									.parseColor("#969696"));

						} else if (xxzx.getStatus() == 1) {
							loading_layout_xxzx.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							// Records the empty page as the last one; after page 4 comes back with
							// no items, maxPage = 4, so the next pull-up only shows the toast.
							if (xiItems==null||xiItems.size()<=0) {
								maxPage=page;
								Toast.makeText(XiaoXiZhongXingActivity.this, "没有更多数据了", 2000).show();
							}else {
								// Page 1 replaces the list; later pages are appended to it.
								if (page == 1) {
									xiItemsAll.clear();
								}
								xiItemsAll.addAll(xiItems);
								// A fresh adapter over the same list is installed for page 1.
								if (page == 1) {
									adapter = new XiaoXiZhongXinAdapter(XiaoXiZhongXingActivity.this, screenWidth, screenHeight,
											xiItemsAll);
									listView.setAdapter(adapter);
								}
								adapter.notifyDataSetChanged();
							}
							onRefreshComplete(headerRefresh);
							// The list is empty here when a header refresh cleared it and page 1
							// then brought nothing, so the empty state is shown.
							if (xiItemsAll.size() == 0) {
								listView.setVisibility(View.GONE);
								mPullToRefreshView.setVisibility(View.GONE);
								xiItems = new ArrayList<XiaoXiItem>();
								emptyGif.setGifImage(R.drawable.nsdk_drawable_rg_ic_turn_right);
								emptyGif.setShowDimension(300, 300);
								emptyGif.setGifImageType(GifImageType.SYNC_DECODER);
								clearButton.setEnabled(false);
							} else {
								// Data is present, so the empty hints are hidden and the clear
								// button gets its active colour.
								emptyTextView.setVisibility(View.GONE);
								emptyTextView2.setVisibility(View.GONE);
								emptyGif.setVisibility(View.GONE);
								clearButton.setTextColor(Color
										.parseColor("#d8234a"));
							}
						}

					}
				});

	}

	/**
	 * 点击事件
	 */
	@SuppressLint("ShowToast")
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case com.example.valletix.R.id.xxzxBackButtonId:
			// Stores the flag with a synchronous commit before closing the screen.
			SharedPreferences sharedPreferences = getSharedPreferences(
					"userInfo", MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putString("tuichule", "0");
			editor.commit();
			finish();
			break;
		case com.example.valletix.R.id.xxzxClearButtonId:
			// The empty state and greyed clear button appear only when this call returns true.
			boolean cleared = JK.Clearmsg(XiaoXiZhongXingActivity.this);
			if (cleared) {
				listView.setVisibility(View.GONE);
				mPullToRefreshView.setVisibility(View.GONE);
				emptyGif.setGifImage(R.drawable.nsdk_drawable_rg_ic_turn_right);
				emptyGif.setShowDimension(300, 300);
				emptyGif.setGifImageType(GifImageType.SYNC_DECODER);
				emptyTextView.setVisibility(View.VISIBLE);
				emptyTextView2.setVisibility(View.VISIBLE);
				emptyGif.setVisibility(View.VISIBLE);
				clearButton.setClickable(false);
				clearButton.setTextColor(Color.parseColor("#969696"));
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Runs for every key, not only back, then hands the event to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("tuichule", "0");
		editor.commit();
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
		// Loads on when the last page is unknown or not yet reached, e.g. maxPage = 5 with page =
		// 3 requests page 4.
		if (maxPage < 0 || page < maxPage) {
			// The request is sent after a 1500 ms delay.
			mPullToRefreshView.postDelayed(new Runnable() {

				@Override
				public void run() {
					headerRefresh = false;
					// Advances the field by one, then sends it, so each footer refresh asks for the
					// page after the last one loaded.
					XiaoXiZhongXingActivity.this.XiaoXiZhongXinJieKou(++page);
					// Closes the indicator right after sending, before the reply; the success
					// callback closes it again when the reply arrives.
					onRefreshComplete(headerRefresh);
				}

			}, 1500);
			}else {
						// No request is made, so the footer indicator is closed here.
						mPullToRefreshView.onFooterRefreshComplete();
						Toast.makeText(getApplicationContext(),"没有更多数据了", 2000).show();
			}
		
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reset before the guard, so the check compares 1 with maxPage.
		page=1;
		if (maxPage < 0 || page < maxPage) {
		mPullToRefreshView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				headerRefresh = true;
				// Old rows are cleared and the view refreshed before page 1 is requested, so only
				// the new reply fills the list.
				xiItemsAll.clear();
				adapter.notifyDataSetChanged();
				XiaoXiZhongXingActivity.this.XiaoXiZhongXinJieKou(page);
				onRefreshComplete(headerRefresh);
			}

		}, 1500);
	}
	}
	/**
	 * Closes whichever indicator the flag names and stamps the pull view with the time from
	 * DateTimeUtil.formatMDHM.
	 */
	private void onRefreshComplete(boolean headerRefresh) {
		if (headerRefresh) {
			mPullToRefreshView.onHeaderRefreshComplete();
		} else
			mPullToRefreshView.onFooterRefreshComplete();
		mPullToRefreshView.setLastUpdated(DateTimeUtil.formatMDHM());
	}
}
