/*
 * Shows a profile page whose nickname and avatar are read from the "userInfo" preferences, with
 * two copies of a two-tab bar that switch between two grid fragments held in two containers, and
 * pull-to-refresh that loads further pages into the visible grid. onCreateView inflates the layout
 * once and keeps it in v, so SetData binds the views only on that first call. onResume re-reads
 * the preferences each time, rebuilds the tabs when "shuaxin" is "1", and shows or hides the
 * new-message mark. setFragment stores the chosen tab in setid, which the delayed footer refresh
 * reads to pick the grid and its page counter. onScrollChanged moves the copied avatar and
 * settings icon with the scroll and shows linearlayout2 once the scroll passes 200 dp.
 */
package com.valletix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.navisdk.R;
import com.valletix.activity.GeRenZhongXingActivity;
import com.valletix.activity.SheZhiActivity;
import com.valletix.activity.XiaoXiZhongXingActivity;
import com.valletix.api.JK;
import com.valletix.entity.GeRenItem;
import com.valletix.util.CircularImage;
import com.valletix.util.MyScrollView;
import com.valletix.util.PullToRefreshView2;
import com.valletix.util.ScrollViewListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Registers itself as the click listener of every tab button and icon, the scroll listener of
 * scrollview and the header and footer listener of mPullToRefreshView, so all of those events
 * arrive in this class.
 */
public class My_Fragment extends Fragment implements View.OnClickListener,
		ScrollViewListener,PullToRefreshView2.OnHeaderRefreshListener,PullToRefreshView2.OnFooterRefreshListener {

	private ViewFlipper viewFilpper;

	private ImageView iv1 = null;
	private ImageView iv2 = null;
	private ImageView iv1_copy = null;
	private ImageView iv2_copy = null;
	private CircularImage iv3 = null;
	private CircularImage iv3_copy = null;
	private ImageView  new_iv = null;
	private RelativeLayout layout = null;
	private RelativeLayout beijing = null;
	private TextView nichen = null;

	private LinearLayout linearlayout2 = null;
	private String url = "";

	private LayoutInflater inflater;

	/**
	 * The top_ and bottom_ widgets are two copies of the same tab bar, and each tab click restyles
	 * both copies so they stay in step.
	 */
	private Button top_bt1 = null;
	private Button top_bt2 = null;
	private Button bottom_bt1 = null;
	private Button bottom_bt2 = null;

	private ImageView top_iv1 = null;
	private ImageView top_iv2 = null;
	private ImageView bottom_iv1 = null;
	private ImageView bottom_iv2 = null;

	private ImageView top_iv3 = null;
	private ImageView top_iv4 = null;
	private ImageView bottom_iv3 = null;
	private ImageView bottom_iv4 = null;
	private MyScrollView scrollview;
	private FrameLayout container1, container2;
	/**
	 * Created lazily in setFragment and kept across tab switches; onResume sets both to null when
	 * a rebuild is requested.
	 */
	private My_GridView_Fragment1 fragment1 = null;
	private My_GridView_Fragment2 fragment2 = null;
	List<GeRenItem> geRenItems;


	private RelativeLayout rlayout_copy;
	/**
	 * The root view, kept across onCreateView calls so the layout and its bindings are made only
	 * once.
	 */
	private View v;
	/**
	 * fragment1Pending and fragment2Pending stay true until the grid fragment for that tab has
	 * been put into its container. setFragment clears them after the one replace, and onResume
	 * sets them back to force a new one.
	 */
	private boolean fragment1Pending = true;
	private boolean fragment2Pending = true;
	/**
	 * Lets SetData show the first tab only on its first run.
	 */
	private boolean firstSetData = true;
	/**
	 * screenWidth and screenHeight are filled in onAttach, which runs before onCreateView, where
	 * SetData uses screenHeight.
	 */
	int beijing_w, beijing_h, screenWidth, screenHeight;

	private PullToRefreshView2 mPullToRefreshView;

	/**
	 * Builds the avatar image options, which show the same drawable while loading, for an empty
	 * URI and on failure, and cache in memory and on disk.
	 */
	@Override
	public void onAttach(Activity activity) {
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
		.showImageForEmptyUri(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
		.showImageOnFail(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s).cacheInMemory()
		.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		screenHeight = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();
		super.onAttach(activity);
	}

	AnimationDrawable ad = null;
	private DisplayImageOptions options;
	@Override
	public void onResume() {
		super.onResume();
		// Read on every resume, so a nickname or avatar changed in another screen shows when the
		// user comes back.
		SharedPreferences preferences = getActivity().getSharedPreferences(
				"userInfo", Context.MODE_PRIVATE);
		
		nichen.setText(preferences.getString("nick_name", ""));
		
		iv3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// An empty "user_img" value falls back to the empty-URI drawable set in options.
		ImageLoader.getInstance().displayImage(
				preferences.getString("user_img", ""), iv3,options);

		// A "shuaxin" value of "1" rebuilds the tabs. Clearing both fragments and both flags makes
		// the first tab's click (which also marks that tab) replace a new first grid. The value is
		// written back as "0" so this runs once per request, and the second grid is rebuilt only
		// when its tab is next chosen.
		if("1".equals(preferences.getString("shuaxin", ""))){
			fragment1Pending=true;
			fragment2Pending=true;
			fragment1 = null;
			fragment2 = null;
			page = 1;
			page2 = 1;
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("shuaxin", "0");
			editor.commit();
			onClick(top_bt1);
		}
		// JK.Ismsg decides whether the new-message mark shows; onActivityResult also hides it when
		// the message screen returns.
		if(JK.Ismsg(getActivity(), new_iv))
		{
			new_iv.setVisibility(View.VISIBLE);
		}else{
			new_iv.setVisibility(View.GONE);
		}

	}

	@Override
	@SuppressLint("CutPasteId")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		// Inflated only on the first call; later calls reuse v, and SetData does not run again.
		if (v == null) {
			v = inflater
					.inflate(com.example.valletix.R.layout.qlj_tab_expert_online,
							null);
			SetData();
		}
		// v may still be attached to the container from an earlier call, and Android will not add
		// a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null) {
			parent.removeView(v);
		}
		// Looked up and given listeners on every call; since v is reused, this is the same refresh
		// view each time.
		mPullToRefreshView = (PullToRefreshView2)v.findViewById(R.string.nsdk_string_rg_menu_set_end_pt_btn);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		return v;
	}

	/**
	 * Binds every view and listener on v and sets up the first tab; it needs v inflated and
	 * screenHeight already set.
	 */
	public void SetData() {
		linearlayout2 = (LinearLayout) v.findViewById(R.string.nsdk_string_route_plan_toll_road);
		rlayout_copy = (RelativeLayout) v
				.findViewById(com.example.valletix.R.id.rlayout_copy);
		scrollview = (MyScrollView) v.findViewById(com.example.valletix.R.id.scrollview);
		scrollview.setScrollViewListener(this);
		top_bt1 = (Button) v.findViewById(R.string.nsdk_string_navi_route_node_desc_format_night);
		top_bt2 = (Button) v.findViewById(R.string.nsdk_string_navi_to_node_desc_format);
		bottom_bt1 = (Button) v.findViewById(R.string.nsdk_string_rg_last_more_than_twohours);
		bottom_bt2 = (Button) v.findViewById(R.string.nsdk_string_network_connect_failture);
		top_bt1.setOnClickListener(this);
		top_bt2.setOnClickListener(this);
		bottom_bt1.setOnClickListener(this);
		bottom_bt2.setOnClickListener(this);

		top_iv1 = (ImageView) v.findViewById(R.string.nsdk_string_navi_from_node_desc_format);
		top_iv2 = (ImageView) v.findViewById(R.string.nsdk_string_navi_to_node_desc_format_night);
		bottom_iv1 = (ImageView) v.findViewById(R.string.nsdk_string_rg_kilometer);
		bottom_iv2 = (ImageView) v.findViewById(R.string.nsdk_string_rg_pick_point);

		container1 = (FrameLayout) v
				.findViewById(R.string.nsdk_string_rg_pick_via_point);
		container2 = (FrameLayout) v
				.findViewById(R.string.nsdk_string_rg_pick_end_point);
		// Both containers get a minimum height of the screen height minus 125 dp; with density 2,
		// 125 * 2 + 0.5 = 250.5 truncates to 250, so a 1280 px screen gives 1030 px.
		final float scale = getResources().getDisplayMetrics().density;
		int heightpx = (int) (125 * scale + 0.5f);
		
		container1.setMinimumHeight(screenHeight - heightpx);
		container2.setMinimumHeight(screenHeight - heightpx);

		top_iv3 = (ImageView) v.findViewById(R.string.nsdk_string_navi_route_node_desc_format);
		top_iv4 = (ImageView) v.findViewById(R.string.nsdk_string_navi_from_node_desc_format_night);
		bottom_iv3 = (ImageView) v.findViewById(R.string.nsdk_string_rg_minute);
		bottom_iv4 = (ImageView) v.findViewById(R.string.nsdk_string_rg_meter);

		new_iv = (ImageView) v.findViewById(com.example.valletix.R.id.new_iv);
		iv1_copy = (ImageView) v.findViewById(com.example.valletix.R.id.iv1_copy);
		iv1_copy.setOnClickListener(this);
		iv2_copy = (ImageView) v.findViewById(R.string.nsdk_string_rg_ar_route_detail_format);
		iv2_copy.setOnClickListener(this);
		iv1 = (ImageView) v.findViewById(R.string.nsdk_string_rg_nav_direction_unknown);
		iv1.setOnClickListener(this);
		iv2 = (ImageView) v.findViewById(R.string.nsdk_string_rg_hud_button);
		iv2.setOnClickListener(this);
		iv3 = (CircularImage) v.findViewById(R.string.nsdk_string_rg_space_search_result_tip_tail);
		iv3_copy = (CircularImage) v.findViewById(com.example.valletix.R.id.touxiang_copy);
		iv3.setOnClickListener(this);
		iv3_copy.setOnClickListener(this);
		SharedPreferences preferences = getActivity().getSharedPreferences(
				"userInfo", Context.MODE_PRIVATE);
		nichen = (TextView) v.findViewById(com.example.valletix.R.id.nichen);
		nichen.setText(preferences.getString("nick_name", ""));
		WindowManager wm = this.getActivity().getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		// The popup shows only while "popup_2" is empty, and the value is then stored as "1" so it
		// does not show again.
		if (TextUtils.isEmpty(preferences.getString("popup_2", ""))) {
			popup(v.getContext(), wm, inflater, v);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("popup_2", "1");
			editor.commit();

		}
		// Shows the first grid the first time the view is built.
		if(firstSetData){
			setFragment(0);
			firstSetData=false;
		}
	}

	/**
	 * The message icons (iv1 and iv1_copy) start their screen with request code 1 so
	 * onActivityResult can hide new_iv; settings and profile start without waiting for a result.
	 * Each tab has a top and a bottom button whose cases run the same styling and then call
	 * setFragment.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.string.nsdk_string_rg_nav_direction_unknown:
			intent = new Intent(getActivity(), XiaoXiZhongXingActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.string.nsdk_string_rg_hud_button:
			intent = new Intent(getActivity(), SheZhiActivity.class);
			startActivity(intent);
			break;
		case R.string.nsdk_string_rg_space_search_result_tip_tail:
			intent = new Intent(getActivity(), GeRenZhongXingActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		case R.string.nsdk_string_rg_ar_route_detail_format:
			intent = new Intent(getActivity(), SheZhiActivity.class);
			startActivity(intent);
			break;
		// Same as the top_bt1 case: marks the first tab in both bars and shows the first grid.
		case R.string.nsdk_string_rg_last_more_than_twohours:
			bottom_iv1.setVisibility(View.VISIBLE);
			bottom_iv2.setVisibility(View.INVISIBLE);
			top_iv1.setVisibility(View.VISIBLE);
			top_iv2.setVisibility(View.INVISIBLE);
			top_bt1.setTextColor(Color.parseColor("#000000"));
			top_bt2.setTextColor(Color.parseColor("#969696"));
			bottom_bt1.setTextColor(Color.parseColor("#000000"));
			bottom_bt2.setTextColor(Color.parseColor("#969696"));

			// The first tab sets the topic_mine_r and topic_ots_g backgrounds; the second tab
			// swaps them to topic_mine_g and topic_ots_r.
			top_iv3.setBackgroundResource(com.example.valletix.R.drawable.topic_mine_r);
			top_iv4.setBackgroundResource(com.example.valletix.R.drawable.topic_ots_g);
			bottom_iv3.setBackgroundResource(com.example.valletix.R.drawable.topic_mine_r);
			bottom_iv4.setBackgroundResource(com.example.valletix.R.drawable.topic_ots_g);
			setFragment(0);
			break;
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

		case com.example.valletix.R.id.touxiang_copy:
			intent = new Intent(getActivity(), GeRenZhongXingActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		case com.example.valletix.R.id.iv1_copy:
			intent = new Intent(getActivity(), XiaoXiZhongXingActivity.class);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}

	}

	/**
	 * Opens a popup the size of the display, centered over v, that flips its pages and closes when
	 * its content or the speed button is tapped.
	 */
	public void popup(Context context, WindowManager wm,
			LayoutInflater layoutInflater, View v) {
		LayoutInflater inflater = LayoutInflater.from(context);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		final PopupWindow popup = new PopupWindow(v);
		popup.setWidth(width);
		popup.setHeight(height);

		View popView = inflater.inflate(com.example.valletix.R.layout.popupwindow_4, null);

		popup.setContentView(popView);

		viewFilpper = (ViewFlipper) popView.findViewById(com.example.valletix.R.id.viewFlipper);
		// Each page of the flipper shows for 60000 ms, one minute, before it moves on.
		viewFilpper.setFlipInterval(60000);

		popup.setAnimationStyle(R.style.RGAnimationMenu);
		popup.setFocusable(true);
		// An exception from showAtLocation is caught and ignored, so flipping and the close
		// listeners are still set up.
		try {
			popup.showAtLocation(v, Gravity.CENTER, 0, 0);
		} catch (Exception e) {
		}
		viewFilpper.startFlipping(); // 开始播放
		popView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tuichu(popup);
			}
		});
		Button button = (Button) popView.findViewById(com.example.valletix.R.id.speed);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tuichu(popup);
			}
		});

	}

	/**
	 * Closes the popup that popup() opened; both of its close listeners call this.
	 */
	public void tuichu(PopupWindow popup) {
		popup.dismiss();

	}

	int width;

	/**
	 * Request code 1 comes only from the message icons; the mark is hidden whatever the result
	 * code is.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			new_iv.setVisibility(View.GONE);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Recomputes positions from the scroll offset y on each scroll. With density 2 and y = 50, the
	 * avatar copy sits 60 * 2 + 50 = 170 px from the top, and on a 720 px wide screen 360 - 74 =
	 * 286 px from the left. The 70 x 70 px settings icon sits at top 20 + 50 = 70 px and left 720
	 * - 90 = 630 px. linearlayout2 shows once y passes 400 px (200 dp).
	 */
	@Override
	public void onScrollChanged(MyScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		final float scale = getResources().getDisplayMetrics().density;
		// Each dp value is multiplied by density and 0.5 is added before the int cast, which
		// rounds to the nearest pixel.
		int pixels = (int) (200 * scale + 0.5f);
		int pixels2 = (int) (60 * scale + 0.5f);
		int top_userimg = pixels2 + y;
		// 用户头像位置
		android.widget.RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setLayoutDirection(RelativeLayout.CENTER_HORIZONTAL);
		int x_userimg = screenWidth / 2 - (int)(37 * scale + 0.5f);
		layoutParams.setMargins(x_userimg, top_userimg, 0, 0);
		rlayout_copy.setLayoutParams(layoutParams);

		// 设置位置
		android.widget.RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				(int) (35 * scale + 0.5f), (int) (35 * scale + 0.5f));
		int top_set = (int) (10 * scale + 0.5f) + y;
		int right = (int) (45 * scale + 0.5f);
		int set_x = screenWidth - right;
		layoutParams2.setMargins(set_x, top_set, 0, 0);
		iv2_copy.setLayoutParams(layoutParams2);

		if (y > pixels) {
			linearlayout2.setVisibility(View.VISIBLE);
		} else {
			linearlayout2.setVisibility(View.GONE);
		}

	}

	/**
	 * The last tab passed to setFragment, read later by the delayed footer refresh.
	 */
	int setid = 0;
	/**
	 * 切换Fragment
	 * 
	 */
	private void setFragment(int id) {
		setid = id;
		switch (id) {
		case 0:
			if (fragment1 == null) {
				fragment1 = new My_GridView_Fragment1();
			}
			container1.setVisibility(View.VISIBLE);
			container2.setVisibility(View.GONE);
			if (fragment1Pending) {
				getFragmentManager().beginTransaction()
						.replace(R.string.nsdk_string_rg_pick_via_point, fragment1).commit();
				fragment1Pending = false;
			}

			break;
		case 1:
			if (fragment2 == null) {
				fragment2 = new My_GridView_Fragment2();
			}
			container1.setVisibility(View.GONE);
			container2.setVisibility(View.VISIBLE);
			if (fragment2Pending) {
				getFragmentManager().beginTransaction()
						.replace(R.string.nsdk_string_rg_pick_end_point, fragment2).commit();
				fragment2Pending = false;
			}

			break;

		default:
			break;
		}

	}


	/**
	 * Each tab has its own page counter, starting at 1 (the page each grid loads first). It is
	 * increased, then used, on each footer pull, and set back to 1 when onResume rebuilds the
	 * fragments.
	 */
	int page = 1;
	int page2 = 1;
	String TAG="My_Fragment";
	boolean headerRefresh;

	/**
	 * Ends only the footer refresh state, whatever isHeader says.
	 */
	private void onRefreshComplete(boolean isHeader) {
			mPullToRefreshView.onFooterRefreshComplete();
	}

	/**
	 * setFragment creates the grid for a tab when it stores that tab in setid, so the grid chosen
	 * here has already been created.
	 */
	@Override
	public void onFooterRefresh(final PullToRefreshView2 view) {
		// Runs after a 1000 ms delay and reads setid when it runs, not when the pull started. The
		// pre-increment passes the next page, so the first pull asks for page 2.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				switch (setid) {
				case 0:
					// After two footer pulls on the first tab, page is 3.
					fragment1.SetData(++page);
					onRefreshComplete(headerRefresh);

					break;
				case 1:
						fragment2.SetData(++page2);
						onRefreshComplete(headerRefresh);
						
					break;
			
				}

			}
		}, 1000);
	
	}

	/**
	 * Ends the header refresh at once, without loading anything.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView2 view) {
		mPullToRefreshView.onHeaderRefreshComplete();
	}
}
