/*
 * Shows three pull-to-refresh lists of posts in a ViewPager. The lists are paged from the same
 * list endpoint with "type" 1, 2 and 3, and a sliding cursor under a row of three tabs marks the
 * current page. Each list has its own set of state: a page counter, an end-of-data page, an
 * accumulating list bound to its adapter, a cache key and a header-refresh flag. Header refreshes
 * go back to page 1; footer refreshes ask for the next page. Every successful response is cached
 * in SharedPreferences, and that cache is replayed when no network was found at attach time.
 * onResume reads preference flags to trigger refreshes, and the static setters reach views of the
 * most recently created layout.
 */
package com.valletix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ant.liao.GifView;
import com.baidu.navisdk.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.activity.MainActivity;
import com.valletix.activity.SearchActivity;
import com.valletix.activity.XinZenShaiYouActivity;
import com.valletix.adapter.ListAdapter1;
import com.valletix.adapter.ListAdapter2;
import com.valletix.adapter.ListAdapter3;
import com.valletix.adapter.MyPagerAdapter;
import com.valletix.api.Api;
import com.valletix.entity.A;
import com.valletix.entity.Login;
import com.valletix.entity.LoginItem;
import com.valletix.util.DateTimeUtil;
import com.valletix.util.PullToRefreshView;
import com.valletix.util.SwingBottomInAnimationAdapter;
import com.valletix.util.Tag;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Implements both pull-to-refresh callbacks itself. Each callback works on whichever pager page is
 * current, not on the view passed in.
 */
@SuppressLint("ShowToast")
public class MeiLaiShai_Fragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private PullToRefreshView mPullToRefreshView;
	private PullToRefreshView mPullToRefreshView1;
	private PullToRefreshView mPullToRefreshView2;
	private LayoutInflater inflater;
	ListAdapter1 adapter1;
	ListAdapter2 adapter2;
	ListAdapter3 adapter3;
	private View view2;
	private View view1;
	private View view3;
	private SharedPreferences preferences;
	private ProgressDialog progress;
	/**
	 * Read from the "shaiyou" preference in initViewPager. onRefreshComplete closes page 0's
	 * indicators only when this is 1.
	 */
	private int shaiyou;
	/**
	 * Starts at 1 to match the pager's initial page, so the first cursor animation starts from the
	 * middle tab.
	 */
	private int currIndex = 1;
	/**
	 * Width of one tab, and so of one cursor step. It is measured lazily because a view reports 0
	 * before layout.
	 */
	private int textViewW = 0;
	private List<View> listViews;
	private LinearLayout linearLayout1;
	private RelativeLayout activity_mei_lai_shai_null;
	private GifView gf1 = null;
	ViewPager mViewPager;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private Button popupButton;
	private TextView tv1;
	private TextView tv2;
	private ImageView iv;
	private ConnectivityManager connectivityManager;
	private NetworkInfo info;
	private List<HashMap<String,Object>> mList = new ArrayList<HashMap<String,Object>>(); 
	private ListView listview1;
	private ListView listview2;
	private ListView listview3;
	/**
	 * Root layout. It is inflated once and reused by later onCreateView calls, so all views and
	 * list state survive the view being recreated.
	 */
	View v = null;
	/**
	 * True while a header refresh of page 0's list is running. onRefreshComplete uses it to choose
	 * between closing the header or the footer indicator.
	 */
	private boolean headerRefresh1;
	private boolean headerRefresh;
	private ImageView loading_iv;
	private ImageView loading_iv3;
	private ImageView imageView;
	private String TAG = "MeiLaiShaiActivity";
	private List<LoginItem> loginItems;
	/**
	 * The three accumulating lists are the adapters' backing data and are filled in place.
	 * Replacing one with a new list would leave its adapter showing stale rows.
	 */
	private List<LoginItem> loginItemsAll = new ArrayList<LoginItem>();
	private List<LoginItem> loginItemsAll1 = new ArrayList<LoginItem>();
	private List<LoginItem> loginItemsAll2 = new ArrayList<LoginItem>();
	private List<LoginItem> loginItems2 = new ArrayList<LoginItem>();
	private List<LoginItem> loginItems1 = new ArrayList<LoginItem>();
	private AnimationDrawable ad = null;
	private Context context;
	private boolean headerRefresh2;
	private LayoutInflater layoutInflater;
	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private LinearLayout loading_layout;
	private LinearLayout loading_layout3;
	/**
	 * 1 if a usable network was found in onAttach, else 0. Set only there, so the cache-only mode
	 * lasts until the fragment is attached again.
	 */
	private int net = 1;
	boolean shuaxin=false;//判断是否启动刷新
	boolean jiazai=true;//防止动图重复加载
	String data="";
	/**
	 * Static fields point at views of the last layout created. Before the first onCreateView they
	 * are null, so the static setters must not run earlier.
	 */
	private static  RelativeLayout setting_rl;
	private Button dialogButton;
	private ViewFlipper viewFilpper;
	
	private static TextView tvtv;   
	/**
	 * Sets the text of the view looked up in onCreateView, through the static reference.
	 */
	public static void settext(String text) {  
		tvtv.setText(text);  
    } 
	public static void settextgone(String text) {  
		setting_rl.setVisibility(View.GONE);  
    } 
	
	
	@Override
	public void onAttach(Activity activity) {	
		super.onAttach(activity);
		// Stored preferences and the connectivity check are set up here, before onCreateView, so
		// the first requests made from initList can use them.
		context = activity;		
		preferences = getActivity().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Network state is sampled once. With no active network, or one that is not available,
		// every load method reads its cached response instead.
		info = connectivityManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			net = 1;
		} else {
			net = 0;
		}
		
	}		
	/**
	 * maxPage1 stays -1 until an empty page arrives, meaning the end is unknown. page1 is the last
	 * page requested for page 0's list.
	 */
	private int maxPage1 = -1;
	private int page1 = 1;
	/**
	 * Loads one page of the type "1" list for the user in "nick_id", 10 rows per page. Online, the
	 * result is appended to loginItemsAll1. Offline, the cached response replaces the whole list.
	 */
	private void MeiLaiShaiJieKou1(final int page) {	
		if(net==1){
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "1");
		params.put("user_id", preferences.getString("nick_id", ""));
		params.put("page_line", "10");
		params.put("page_num", page+"");
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams(params);
		// The request is asynchronous. The fields touched in the callbacks are changed on the
		// thread that delivers them, after this method has returned.
		client.post(getActivity(), Api.TALKLIST_URL, requestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {	
						Log.i("aaa", "responseString"+responseString);
						// Caches the raw response under this list's own key, whatever page it was.
						// The offline path therefore replays only the most recent successful page.
						SharedPreferences.Editor edit = preferences.edit();
						edit.putString("loginjiekou1", responseString);
						edit.commit();
						Gson g = new Gson();
						Login login = g.fromJson(responseString, Login.class);
						// Rows are used only when the parsed status is 1. Any other status leaves
						// the list and the refresh indicator unchanged.
						if (login.getStatus() == 1) {
							loginItems1 = login.getData();							
							
							// Page 1 replaces the list, for example after a header refresh. Later
							// pages are appended to what is already shown.
							if (page == 1) {
								// 第一页清空数组
								loginItemsAll1.clear();

							}

							// An empty or missing data array marks the end. With pages 1 to 3 full
							// and page 4 empty, maxPage1 becomes 4, and onFooterRefresh then stops
							// because page1 (4) >= maxPage1.
							if (loginItems1 != null && loginItems1.size() > 0) {
								loginItemsAll1.addAll(loginItems1);
								adapter1.notifyDataSetChanged();
							}
							else {
								// 设置伪最大页码
								maxPage1=page;
							}
							// Closes whichever indicator belongs to the page shown at this moment,
							// which may not be this list's page.
							onRefreshComplete(headerRefresh1);
						}
						// Replaces a null data array with an empty list so the size check below
						// can be read.
						if (loginItems1==null) {
							loginItems1= new ArrayList<LoginItem>();
						}
						// With nothing loaded so far and nothing in this response, the list is
						// hidden and an empty state with an animated image and a button is shown.
						// Otherwise the list comes back and the empty state goes away.
						if ((loginItemsAll1.size()==0)&&(loginItems1.size()==0)) {							
							listview1.setVisibility(View.GONE);
							activity_mei_lai_shai_null = (RelativeLayout) view1.findViewById(R.string.nsdk_string_dl_state_paused);
							activity_mei_lai_shai_null.setVisibility(View.VISIBLE);
							gf1 = (GifView) view1.findViewById(R.string.nsdk_string_rg_nav_direction_unknown);
							gf1.setGifImage(R.drawable.nsdk_drawable_rg_ic_turn_right);
							gf1.setShowDimension(300, 300);
							gf1.setGifImageType(GifView.GifImageType.SYNC_DECODER);	
							Button bt = (Button) view1.findViewById(R.string.nsdk_string_route_plan_lack_data_9);
							// Rereads the stored login at click time. Without a user name or id it
							// clears the login flag and opens MainActivity; otherwise it opens
							// XinZenShaiYouActivity.
							bt.setOnClickListener(new View.OnClickListener() {							
								@Override
								public void onClick(View v) {
									SharedPreferences preferences = getActivity().getSharedPreferences("userInfo",Context.MODE_PRIVATE);									
									String account = preferences.getString("user_name","");						
									String nick_id= preferences.getString("nick_id","");
									if (("".equals(account))|| ( "".equals(nick_id))) 
									{ 
										Tag.setLogin(false);
										Intent intent = new Intent(getActivity(),MainActivity.class);
										startActivity(intent);	
									}else
									{
										Intent intent = new Intent(getActivity(),XinZenShaiYouActivity.class);
										startActivity(intent);	
									}
									
									
								}
							});
							
						}
						else {							
							listview1.setVisibility(View.VISIBLE);
							activity_mei_lai_shai_null = (RelativeLayout) view1.findViewById(R.string.nsdk_string_dl_state_paused);
							activity_mei_lai_shai_null.setVisibility(View.GONE);
						}
						
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// The next pull-up asks for the failed page again.
						page1 = page - 1;
						// Closes the indicator even on failure, so a failed pull does not leave
						// the spinner running.
						onRefreshComplete(headerRefresh1);
						Toast.makeText(getActivity(), "请检查网络！", 2000).show();
					}
				});
		}else{
			// With nothing cached the stored value is an empty string. The null check on the parse
			// result guards the status read.
			String responseString = preferences.getString("loginjiekou1", "");
			Gson g = new Gson();
			Login login = g.fromJson(responseString, Login.class);
			if (login != null && login.getStatus() == 1) {
				loginItems1 = login.getData();							
				// The offline path always clears first, so pulling up offline shows the same
				// cached rows again instead of adding copies.
				loginItemsAll1.clear();
				if (loginItems1 != null && loginItems1.size() > 0) {
					loginItemsAll1.addAll(loginItems1);
					adapter1.notifyDataSetChanged();
				}
				else {
					// 设置伪最大页码
					maxPage1=page;
				}
				onRefreshComplete(headerRefresh1);
			}
		}
	}

	private int maxPage2 = -1;
	private int page2 = 1;
	
	/**
	 * Loads one page of the type "3" list. It sends the "lng" and "lat" strings from the "baidu"
	 * preferences file, and sends empty strings when none are stored.
	 */
	private void MeiLaiShaiJieKou2(final int page) {	
		if(net==1){
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "3");
		params.put("page_line", "10");
		params.put("page_num", page+"");
		
		SharedPreferences preference4 = getActivity().getSharedPreferences("baidu", Context.MODE_PRIVATE);
		String lng = preference4.getString("lng", "");
		String lat = preference4.getString("lat", "");
		params.put("lng", lng);
		params.put("lat", lat);
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams(params);
		client.post(getActivity(), Api.TALKLIST_URL, requestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {						
						SharedPreferences.Editor edit = preferences.edit();
						edit.putString("loginjiekou3", responseString);
						edit.commit();
						Gson g = new Gson();
						Login login = g.fromJson(responseString, Login.class);
						// The loading animation is hidden and the list shown only when status is 1
						// or when the request fails. Any other status keeps the loading view up.
						if (login.getStatus() == 1) {
							loginItems2 = login.getData();
							loading_layout3.setVisibility(View.GONE);
							listview3.setVisibility(View.VISIBLE);
							if (page == 1) {
								// 第一页清空数组
								loginItemsAll2.clear();
							}

							if (loginItems2 != null && loginItems2.size() > 0) {
								loginItemsAll2.addAll(loginItems2);
								adapter3.notifyDataSetChanged();
							}
							else {
								// 设置伪最大页码
								maxPage2=page;
							}
							// Same end-of-data rule as page 0's list: an empty page sets maxPage2
							// to that page number.
							onRefreshComplete(headerRefresh2);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// The next pull-up asks for the failed page again.
						page2 = page - 1;
						// Failure also swaps the loading view for the list, so the page is never
						// left on the loading animation after an error.
						loading_layout3.setVisibility(View.GONE);
						listview3.setVisibility(View.VISIBLE);
						onRefreshComplete(headerRefresh2);
						Toast.makeText(getActivity(), "请检查网络！", 2000).show();
					}
				});
		}else{
			// Replays the cached type "3" response, replacing the whole list as the other offline
			// paths do.
			String responseString = preferences.getString("loginjiekou3", "");
			Gson g = new Gson();
			Login login = g.fromJson(responseString, Login.class);
			if (login != null && login.getStatus() == 1) {
				loginItems2 = login.getData();
				loading_layout3.setVisibility(View.GONE);				
				listview3.setVisibility(View.VISIBLE);
				loginItemsAll2.clear();
				if (loginItems2 != null && loginItems2.size() > 0) {
					loginItemsAll2.addAll(loginItems2);
					adapter3.notifyDataSetChanged();
				}
				else {
					// 设置伪最大页码
					maxPage2=page;
				}
				onRefreshComplete(headerRefresh2);
			}
		}
	}

	private int maxPage = -1;
	private int page = 1;

	/**
	 * Loads one page of the type "2" list, the middle page, with no user or location fields. An
	 * empty page also shows a "no more data" toast.
	 */
	private void MeiLaiShaiJieKou(final int page) {	
		if(net==1){
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "2");
		params.put("page_line", "10");
		params.put("page_num", page+"");
		
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams(params);
		client.post(getActivity(), Api.TALKLIST_URL, requestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						
						SharedPreferences.Editor edit = preferences.edit();
						edit.putString("loginjiekou2", responseString);
						edit.commit();

						Gson g = new Gson();
						Login login = g.fromJson(responseString, Login.class);
						// The data array is read only under status 1. A response with another
						// status leaves loginItemsAll and the loading view as they were.
						if (login.getStatus() == 1) {
							loginItems = login.getData();
							loading_layout.setVisibility(View.GONE);
							listview2.setVisibility(View.VISIBLE);
							if (page == 1) {
								// 第一页清空数组
								loginItemsAll.clear();
							}

							if (loginItems != null && loginItems.size() > 0) {
								loginItemsAll.addAll(loginItems);
								adapter2.notifyDataSetChanged();
							}
							else {
								// 设置伪最大页码
								maxPage=page;
								// This list alone toasts when a load returns no rows. A first page
								// with no rows therefore toasts as well.
								Toast.makeText(getActivity(), "没有更多数据了", 2000).show();
							}
							onRefreshComplete(headerRefresh);
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// The next pull-up asks for the failed page again.
						MeiLaiShai_Fragment.this.page = page - 1;
						loading_layout.setVisibility(View.GONE);
						listview2.setVisibility(View.VISIBLE);
						onRefreshComplete(headerRefresh);
						Toast.makeText(getActivity(), "请检查网络！", 2000).show();
					}
				});
		
		}else{
			// Offline replay of the cached type "2" response. As on the other lists, it clears
			// before adding.
			String responseString = preferences.getString("loginjiekou2", "");
			Gson g = new Gson();
			Login login = g.fromJson(responseString, Login.class);
			if (login != null && login.getStatus() == 1) {
				loginItems = login.getData();
				loading_layout.setVisibility(View.GONE);
				listview2.setVisibility(View.VISIBLE);
				loginItemsAll.clear();
				if (loginItems != null && loginItems.size() > 0) {
					loginItemsAll.addAll(loginItems);
					adapter2.notifyDataSetChanged();
				}
				else {
					// 设置伪最大页码
					maxPage=page;
					Toast.makeText(getActivity(), "没有更多数据了", 2000).show();
				}
				onRefreshComplete(headerRefresh);
			}	
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		preferences = getActivity().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		// The layout and all pages, adapters and first requests are built only on the first call.
		// Later calls reuse v.
		if (v == null) {
			v = inflater.inflate(com.example.valletix.R.layout.qlj_tab_index, null);
			SetData(inflater);
		}
		// A reused root may still be attached to its old container. It must be detached before it
		// is returned, and its cursor and tab colours are then restored for the page the pager is
		// on.
		ViewGroup parent =(ViewGroup) v.getParent();
        if(parent!=null){
            parent.removeView(v);
            // Reads the pager's current page so the tab colour and cursor can be rebuilt for it.
            int currentItem=mViewPager.getCurrentItem();
            setTextTitleSelectedColor(currentItem);
        	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
    		lp.leftMargin = 0;
    		imageView.setLayoutParams(lp);
    		
            // The width is measured here only if no page change has measured it yet. If the tab
            // has no size yet, it stays 0 and the cursor does not move.
            if(textViewW==0){
            	textViewW=textView1.getWidth();
            }
            // Moves the cursor from slot currIndex to slot currentItem. With textViewW = 200 and a move
            // from page 1 to page 0, it goes from x = 200 to x = 0.
            Animation animation = new TranslateAnimation(textViewW * currIndex,textViewW * currentItem, 0, 0);
            currIndex = currentItem;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            imageView.startAnimation(animation);
            setTextTitleSelectedColor(currentItem);
            setImageViewWidth(textViewW);
        }
        // These lookups run on every call, so the static references follow the root layout
        // returned last.
        setting_rl= (RelativeLayout) v.findViewById(R.string.nsdk_string_navi_navi);
        tvtv = (TextView) v.findViewById(com.example.valletix.R.id.tvtv);
		return v;
	}

	/**
	 * Wires the scan and search icons, then builds the pager, lists and tabs. initControl must run
	 * first because the other two use the pager and the cursor it finds.
	 */
	public void SetData(LayoutInflater inflater) {
		if (loginItems == null) {
			loginItems = new ArrayList<LoginItem>();
		}
		
		/**
		 * 二维码扫描点击事件
		 */
		ImageView ewm = (ImageView) v.findViewById(com.example.valletix.R.id.main_1_iv1);
		ewm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),CaptureActivity.class);
				startActivity(intent);
			}
		});
		
		/**
		 * 搜索点击事件
		 */
		ImageView search = (ImageView) v.findViewById(com.example.valletix.R.id.main_1_iv2);
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences prefs = getActivity().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
                editor.putString("sousuo", "1");
                editor.commit();
				Intent intent = new Intent(getActivity(),SearchActivity.class);
				startActivity(intent);
			}
		});
		

		// initViewPager calls initList, which starts all three first-page loads, so requests go
		// out before the tab row is wired.
		initControl();
		initViewPager();
		InitTextView();
		
	}

	/**
	 * Finds the cursor, the tab row used by setTextTitleSelectedColor and the pager.
	 */
	private void initControl() {
		imageView = (ImageView) v.findViewById(com.example.valletix.R.id.cursor);		
		linearLayout1 = (LinearLayout) v.findViewById(R.string.nsdk_string_od_alert_useable_finish_restart);
		mViewPager = (ViewPager) v.findViewById(com.example.valletix.R.id.pvr_user_pager);
		// A limit of 2 keeps both neighbours of any page alive, so all three list pages keep their
		// views and scroll state.
		mViewPager.setOffscreenPageLimit(2);
	}

	/**
	 * Inflates the three pages in order: the type "1" list with its empty state, the type "2" list
	 * and the type "3" list. It starts their loading animations and opens the pager on the middle
	 * page.
	 */
	private void initViewPager() {
		// Read once here. A later change to the "shaiyou" preference has no effect until the
		// layout is built again.
		shaiyou = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getInt("shaiyou", 0);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getActivity().getLayoutInflater();
		view1 = mInflater.inflate(com.example.valletix.R.layout.lay, null);
		tv1 = (TextView) view1.findViewById(R.string.nsdk_string_route_plan_mod_toll);
		tv2 = (TextView) view1.findViewById(R.string.nsdk_string_route_plan_mod_avoid_trafficjam);
		iv = (ImageView) view1.findViewById(R.string.nsdk_string_rg_nav_gps_demo_over);
		
		view2 = mInflater.inflate(com.example.valletix.R.layout.lay1, null);
		loading_iv = (ImageView) view2.findViewById(R.string.nsdk_string_dl_state_waiting_update);
		loading_layout = (LinearLayout) view2.findViewById(R.string.nsdk_string_dl_state_updating);
		// Both loading views get their own animation drawable. ad keeps only the second.
		loading_iv.setBackgroundResource(R.anim.nsdk_anim_rg_down_in);
		// 获取动画资源对象
		ad = (AnimationDrawable) loading_iv.getBackground();
		// 开始执行动画
		ad.start();
		view3 = mInflater.inflate(com.example.valletix.R.layout.lay3, null);
		loading_iv3 = (ImageView) view3.findViewById(R.string.nsdk_string_dl_state_newversion);
		loading_layout3 = (LinearLayout) view3.findViewById(R.string.nsdk_string_dl_state_updating);
		loading_iv3.setBackgroundResource(R.anim.nsdk_anim_rg_down_in);
		// 获取动画资源对象
		ad = (AnimationDrawable) loading_iv3.getBackground();
		// 开始执行动画
		ad.start();
		// The order of this list sets the page indexes that all the switch statements use: 0, 1
		// and 2.
		listViews.add(view1);
		listViews.add(view2);
		listViews.add(view3);
		mViewPager.setAdapter(new MyPagerAdapter(listViews));
		// The listener is set after the initial page, so opening on page 1 does not run
		// onPageSelected.
		mViewPager.setCurrentItem(1);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		initList();
	}

	/**
	 * Binds each list to its adapter and then loads its first page. The adapter must exist before
	 * the load call, because the offline path updates it before the call returns.
	 */
	private void initList() {
		layout2 = (LinearLayout) view2.findViewById(R.string.nsdk_string_rg_nav_gps_over);
		mPullToRefreshView = (PullToRefreshView) view2
				.findViewById(R.string.nsdk_string_od_network_unconnected);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		layout3 = (LinearLayout) view3.findViewById(R.string.nsdk_string_cruise_voice_camera_close);
		mPullToRefreshView2 = (PullToRefreshView) view3
				.findViewById(R.string.nsdk_string_dl_state_net_error);
		mPullToRefreshView2.setOnHeaderRefreshListener(this);
		mPullToRefreshView2.setOnFooterRefreshListener(this);
		listview2 = (ListView) view2.findViewById(R.string.nsdk_string_od_is_wifi_notification);
		adapter2 = new ListAdapter2(getActivity(), loginItemsAll); //设置适配
		//动画
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter2);
		swingBottomInAnimationAdapter.setAbsListView(listview2);  
		// Each adapter is wrapped in an animation adapter bound to its ListView, and the wrapper
		// is what the list displays.
		listview2.setAdapter(swingBottomInAnimationAdapter);
		MeiLaiShaiJieKou(page); 	
		layout1 = (LinearLayout) view1.findViewById(R.string.nsdk_string_dl_state_waiting);
		mPullToRefreshView1 = (PullToRefreshView) view1
				.findViewById(R.string.nsdk_string_dl_state_finished);
		mPullToRefreshView1.setOnHeaderRefreshListener(this);
		mPullToRefreshView1.setOnFooterRefreshListener(this);
		listview1 = (ListView) view1.findViewById(R.string.nsdk_string_od_is_wifi_notification);
		// adapter1 wraps loginItemsAll1, the same list MeiLaiShaiJieKou1 fills.
		adapter1=new ListAdapter1(getActivity(), loginItemsAll1);
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter2 = new SwingBottomInAnimationAdapter(adapter1);
		swingBottomInAnimationAdapter2.setAbsListView(listview1);  
		listview1.setAdapter(swingBottomInAnimationAdapter2);
		// page1 is still 1 here, so this is the first-page request for page 0.
		MeiLaiShaiJieKou1(page1);
		listview3 = (ListView) view3.findViewById(R.string.nsdk_string_od_is_wifi_notification);
		adapter3 = new ListAdapter3(getActivity(), loginItemsAll2);
		SwingBottomInAnimationAdapter swingBottomInAnimationAdapter3 = new SwingBottomInAnimationAdapter(adapter3);
		swingBottomInAnimationAdapter3.setAbsListView(listview3);  
		listview3.setAdapter(swingBottomInAnimationAdapter3);		
		MeiLaiShaiJieKou2(page2);
	}

	/**
	 * Tab indexes 0 to 2 match the page order. The middle tab starts black because the pager opens
	 * on page 1.
	 */
	private void InitTextView() {
		textView1 = (TextView) v.findViewById(com.example.valletix.R.id.text1);
		textView2 = (TextView) v.findViewById(com.example.valletix.R.id.text2);
		textView2.setTextColor(Color.BLACK);
		textView3 = (TextView) v.findViewById(com.example.valletix.R.id.text3);
		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
		textView3.setOnClickListener(new MyOnClickListener(2));
	}

	/**
	 * Colours the chosen tab black and the others grey. The loop bound comes from the pager's
	 * child count, not from the tab row.
	 */
	private void setTextTitleSelectedColor(int position) {
		int count = mViewPager.getChildCount();
		TextView mTextView1 = (TextView) linearLayout1.getChildAt(position);
		mTextView1.setTextColor(Color.BLACK);
		for (int i = 0; i < count; i++) {
			TextView mTextView = (TextView) linearLayout1.getChildAt(i);
			if (position == i) {
				mTextView.setTextColor(Color.BLACK);
			} else {
				// Grey with full alpha for tabs that are not selected.
				mTextView.setTextColor(0xff969696);
			}
		}
	}

	/**
	 * Switches the pager to a fixed tab index. The page-change listener then moves the cursor and
	 * recolours the tabs.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		private int index = 1;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Resets the cursor's margin so that only the translate animation positions it.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
			lp.leftMargin = 0;
			imageView.setLayoutParams(lp);
			mViewPager.setCurrentItem(index);
		}

	}

	/**
	 * Sets the cursor's width only when it differs, avoiding a new layout request when nothing
	 * changed.
	 */
	private void setImageViewWidth(int width){
		if(width!=imageView.getWidth()){
			ViewGroup.LayoutParams laParams=imageView.getLayoutParams();  
			laParams.width=width;
			imageView.setLayoutParams(laParams);
		}
	}
	
	/**
	 * Drives everything that follows a page change: the login state of page 0, reloads, the cursor
	 * animation and the tab colours.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {

			// Passes the middle list's flag. onRefreshComplete closes the indicators of the newly
			// shown page.
			onRefreshComplete(headerRefresh);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
			lp.leftMargin = 0;
			imageView.setLayoutParams(lp);
			// Page 0 depends on a login. Without a stored user name or id it shows the empty state
			// with a login button instead of the list.
			if(arg0==0){
				final String account = preferences.getString("user_name","");						
				final String nick_id= preferences.getString("nick_id","");
				if (("".equals(account))|| ( "".equals(nick_id))) { 
					activity_mei_lai_shai_null = (RelativeLayout) view1.findViewById(R.string.nsdk_string_dl_state_paused);
					activity_mei_lai_shai_null.setVisibility(View.VISIBLE);
					listview1.setVisibility(View.GONE);
					tv1.setVisibility(View.GONE);
					tv2.setVisibility(View.GONE);
	
					iv.setVisibility(View.VISIBLE);
					// jiazai makes the animated image set up only on the first logged-out visit.
					// Later visits just show the empty state again.
					if (jiazai) {
						jiazai=false;
						gf1 = (GifView) view1.findViewById(R.string.nsdk_string_rg_nav_direction_unknown);
						gf1.setVisibility(View.VISIBLE);
						gf1.setGifImage(R.drawable.nsdk_drawable_rg_ic_turn_right);
						gf1.setShowDimension(300, 300);
						gf1.setGifImageType(GifView.GifImageType.SYNC_DECODER);									
					}

					Button bt = (Button) view1.findViewById(R.string.nsdk_string_route_plan_lack_data_9);
					bt.setText("立即登录");
					// Uses the account and id captured when the page was selected, not values
					// reread at click time.
					bt.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View v) {							
							if (("".equals(account))|| ( "".equals(nick_id))) { 
								Tag.setLogin(false);
								Intent intent = new Intent(getActivity(),MainActivity.class);
								startActivity(intent);	
							}else{
								Intent intent = new Intent(getActivity(),XinZenShaiYouActivity.class);
								startActivity(intent);	
							}	
							
						}
					});
				}else
				{
					// A logged-in visit requests the current page1 at once and also schedules a
					// header refresh that reloads from page 1 after a one-second delay.
					MeiLaiShaiJieKou1(page1);
					onHeaderRefresh(mPullToRefreshView1);
					tv1.setVisibility(View.VISIBLE);
					tv2.setVisibility(View.VISIBLE);
					iv.setVisibility(View.GONE);
					Button bt = (Button) view1.findViewById(R.string.nsdk_string_route_plan_lack_data_9);
					bt.setText("添加晒友");
				}
			
			}

			// shuaxin is set by onResume when the "dandushuaxinshaiyouquan" preference was "1". It
			// clears page 0's list and refreshes it once, then resets.
			if(arg0==0){				
				if (shuaxin) {
					loginItemsAll1.clear();
					onHeaderRefresh(mPullToRefreshView1);
					shuaxin=false;
				}								
			}
			// The width is measured on the first page change if onCreateView has not measured it
			// already.
			if (textViewW == 0) {
				textViewW = textView1.getWidth();
			}

			// Moves the cursor from the old slot to the new one. With textViewW 200, moving from
			// page 1 to page 2 translates from x = 200 to x = 400, and fill-after keeps it there.
			Animation animation = new TranslateAnimation(textViewW * currIndex,textViewW * arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);
			setTextTitleSelectedColor(arg0);
			setImageViewWidth(textViewW);
		}

	}

	/**
	 * Posts the talk_id held in data and stores the raw response under "huatijiekou". A failure is
	 * ignored.
	 */
	public void HuaTiJieKou() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("talk_id", data);

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams(params);
		// Uses the application context for the request rather than the activity.
		client.post(getActivity().getApplication(), Api.TALKDETAIL_URL, requestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						Log.i("jiekou", responseString);
						SharedPreferences preferences = getActivity().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = preferences.edit();
						// The response is written without parsing, for other code to read later.
						edit.putString("huatijiekou", responseString);
						edit.commit();

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
					}
				});
	}

	/**
	 * Pull-up on any list. After a one-second delay it either reports the end or asks for the next
	 * page of the list on the current page.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		switch (mViewPager.getCurrentItem()) {
		case 0:
			// Runs on the list view's handler after 1000 ms, so the current page is already read
			// when the pull starts but the request waits.
			mPullToRefreshView1.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The end is known only after an empty page has set maxPage1. Until then,
					// maxPage1 is -1 and every pull requests more.
					if (maxPage1 >= 0 && page1 >= maxPage1) {						
						mPullToRefreshView1.onFooterRefreshComplete();
						Toast.makeText(getActivity(), "没有更多数据了", 2000).show();
					} else {
						mPullToRefreshView1.post(new Runnable() {
							@Override
							public void run() {
								// Pre-increment: the page after the last one requested is asked
								// for. A failed load sets page1 back by one, so the next pull
								// repeats it.
								headerRefresh1 = false;
								// The counter advances first, so the request asks for the page
								// after the last one loaded.
								MeiLaiShaiJieKou1(++page1);
								// This call and the one below close the footer right away. The
								// response callback calls onRefreshComplete again when it arrives.
								onRefreshComplete(headerRefresh1);								
							}
						});
					}
					onRefreshComplete(headerRefresh1);
				}
			}, 1000);
			break;
		case 1:
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Same rule for the middle list: stop once page has reached the page that came
					// back empty.
					if (maxPage >= 0 && page >= maxPage) {
						mPullToRefreshView.onFooterRefreshComplete();
						Toast.makeText(getActivity(), "没有更多数据了", 2000).show();
					} else {
						mPullToRefreshView.post(new Runnable() {
							@Override
							public void run() {
								headerRefresh = false;
								MeiLaiShaiJieKou(++page);
								onRefreshComplete(headerRefresh);									
							}
						});
					}
					onRefreshComplete(headerRefresh);
				}
			}, 1000);
			break;
		case 2:
			mPullToRefreshView2.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Same rule for the type "3" list, using page2 and maxPage2.
					if (maxPage2 >= 0 && page2 >= maxPage2) {
						mPullToRefreshView2.onFooterRefreshComplete();
						Toast.makeText(getActivity(), "没有更多数据了", 2000).show();
					} else {
						mPullToRefreshView2.post(new Runnable() {
							@Override
							public void run() {
								headerRefresh2 = false;
								MeiLaiShaiJieKou2(++page2);
								onRefreshComplete(headerRefresh2);									
							}
						});
					}
					onRefreshComplete(headerRefresh2);
				}
			}, 1000);
			break;
		default:
			break;
		}

	}

	/**
	 * Pull-down on any list. After one second it resets that list's page to 1 and reloads, except
	 * when page 1 itself was the empty page that set the max.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
		Log.i("abc", "1  :  " + mViewPager.getCurrentItem());		
		switch (mViewPager.getCurrentItem()) {
		case 0:
			// Page 0's delayed reset is posted through the third list's view and ends by closing
			// with headerRefresh2.
			mPullToRefreshView2.postDelayed(new Runnable() {
				@Override
				public void run() {
					page1 = 1;
					// With maxPage1 equal to 1, for example when the first load was empty, 1 < 1
					// fails and no request is made.
					if (maxPage1 < 0 || page1 < maxPage1) {
						mPullToRefreshView2.post(new Runnable() {
							@Override
							public void run() {
								headerRefresh1 = true;
								// Only the last-response buffer is cleared here. loginItemsAll1 is
								// replaced when page 1 arrives.
								loginItems1.clear();
								MeiLaiShaiJieKou1(page1);	
							}
						});
					}
					// Closes the current page's indicators once the reload has been posted, before
					// its response.
					onRefreshComplete(headerRefresh2);
				}
			}, 1000);
			break;
		case 1:
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {

					page = 1;
					// Same page-1 reload rule for the middle list. The headerRefresh flag set
					// below makes the callback close the header indicator.
					if (maxPage < 0 || page < maxPage) {
						mPullToRefreshView.post(new Runnable() {
							@Override
							public void run() {
								headerRefresh = true;
								loginItems.clear();
								MeiLaiShaiJieKou(page);								
							}
						});

					}														

					onRefreshComplete(headerRefresh2);
				}
			}, 1000);
			break;
		case 2:
			mPullToRefreshView2.postDelayed(new Runnable() {
				@Override
				public void run() {

					page2 = 1;
					if (maxPage2 < 0 || page2 < maxPage2) {
						mPullToRefreshView2.post(new Runnable() {
							@Override
							public void run() {
								headerRefresh2 = true;
								loginItems2.clear();
								MeiLaiShaiJieKou2(page2);
								
							}
						});
					}
					onRefreshComplete(headerRefresh2);
				}
			}, 1000);
			break;
		default:
			break;
		}
	}

	/**
	 * Closes a refresh indicator on the page shown now and stamps the update time. Cases 0 and 2
	 * read their flag fields, while case 1 uses the argument, which shadows the field of the same
	 * name.
	 */
	private void onRefreshComplete(boolean headerRefresh) {
		Log.i("abc", "3  :  " + mViewPager.getCurrentItem());
		// Chooses by the visible page, not by the list that finished.
		switch (mViewPager.getCurrentItem()) {
		case 0:			
			// Page 0's indicators are closed only when the stored "shaiyou" value was 1.
			if (shaiyou == 1) {
				if (headerRefresh1) {
					mPullToRefreshView1.onHeaderRefreshComplete();
					
				} else {
					mPullToRefreshView1.onFooterRefreshComplete();
				}
				mPullToRefreshView1.setLastUpdated(DateTimeUtil.formatMDHM());
			}
			break;
		case 1:

			// Here headerRefresh is the parameter, so callers decide whether the middle list's
			// header or footer closes.
			if (headerRefresh) {
				mPullToRefreshView.onHeaderRefreshComplete();
				
			} else {
				mPullToRefreshView.onFooterRefreshComplete();
			}
			mPullToRefreshView.setLastUpdated(DateTimeUtil.formatMDHM());
			break;
		case 2:

			// Chooses header or footer from the field that onHeaderRefresh and onFooterRefresh set
			// before they load.
			if (headerRefresh2) {
				mPullToRefreshView2.onHeaderRefreshComplete();
				
			} else {
				mPullToRefreshView2.onFooterRefreshComplete();
			}
			mPullToRefreshView2.setLastUpdated(DateTimeUtil.formatMDHM());
			break;
		default:
			break;
		}
	}

	/**
	 * Refreshes visibility on every return to the fragment and runs a one-time reload when other
	 * screens have set a preference flag.
	 */
	@Override
	public void onResume() {
		// Shows or hides the view found in onCreateView according to the flag from A.
		if (A.isCanyuhuati()) {
			setting_rl.setVisibility(View.VISIBLE);
		}else{
			setting_rl.setVisibility(View.GONE);
		}
		// A list that already has rows drops its loading view. This covers loads that finished
		// while the fragment was paused.
		if (loginItemsAll2.size()>0) {
			loading_layout3.setVisibility(View.GONE);
			listview3.setVisibility(View.VISIBLE);
		}
		if (loginItemsAll.size()>0) {
			loading_layout.setVisibility(View.GONE);
			listview2.setVisibility(View.VISIBLE);
		}
				
		// The flag is consumed: both keys are written back as "0" before refreshing, so the reload
		// runs once per request.
		if (!TextUtils.isEmpty(preferences.getString("shuaxinshaiyouquan", ""))
				&& "1".equals(preferences.getString("shuaxinshaiyouquan", ""))) {
			if ("1".equals(preferences.getString("dandushuaxinshaiyouquan", ""))) {
				shuaxin=true;
			}
			// Writes back synchronously with commit, so a later read of the flag sees "0".
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString("shuaxinshaiyouquan", "0");
			edit.putString("dandushuaxinshaiyouquan", "0");
			edit.commit();
			
			// onHeaderRefresh ignores its argument and switches on the current page, so these
			// three calls schedule three reloads of the list on screen.
			onHeaderRefresh(mPullToRefreshView);
			onHeaderRefresh(mPullToRefreshView1);
			onHeaderRefresh(mPullToRefreshView2);
		}		
		
		
		super.onResume();
	}
	/**
	 * Stops any animation on the empty-state image before the fragment pauses.
	 */
	@Override
	public void onPause() {
		if (gf1 != null) {
			gf1.clearAnimation();
			// Only asks the runtime to collect. The call does not wait for or guarantee a
			// collection.
			System.gc();
		}
		super.onPause();
	}
}
