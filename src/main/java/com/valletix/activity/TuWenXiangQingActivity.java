/*
 * Shows the detail page for one post. onCreate starts a loading animation and calls TuWenXQ, which
 * posts the intent's talk_id with the stored nick_id. On a status-1 response, TuWenXQ copies the
 * post's fields, builds the author avatar, the image rows and the liker avatars, and then calls
 * Intn to bind the text, the comment lines and the click handlers. Zan, PinLun and PingLun depend
 * on the views Intn finds and on talk_id from the response. The "userInfo" preferences supply the
 * current user's nick_id, nick_name, user_img and user_name. Two layout listeners follow the soft
 * keyboard to show and place the comment bar, and onScrollChanged keeps a header pinned while
 * recording the scroll offset.
 */
package com.valletix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nengmao.DianZanActivity;
import com.example.nengmao.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.api.Api;
import com.valletix.api.JK;
import com.valletix.entity.GoodlistItem;
import com.valletix.entity.OneCommentlist;
import com.valletix.entity.OneImglist;
import com.valletix.entity.OneTalkinfo;
import com.valletix.entity.TuWenXQ;
import com.valletix.entity.Zan;
import com.valletix.fragment.List_GridView_Fragment2;
import com.valletix.util.MyScrollView;
import com.valletix.util.ScrollViewListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Receives scroll callbacks from MyScrollView through ScrollViewListener; the listener is
 * registered in onCreate.
 */
public class TuWenXiangQingActivity extends Activity implements ScrollViewListener {

	private GridView gView = null;
	private ImageView emptyCommentIcon = null;
	private ImageView base_btn = null;
	private ImageView ll_zan_iv = null;
	private TextView ll_zan_tv = null;

	private TextView tv1 = null;
	private TextView tv2 = null;
	private TextView pl_cont = null;
	private TextView timetxt = null;
	private TextView addrs = null;

	private LinearLayout ll_zan = null;
	private LinearLayout ll_pl = null;
	private LinearLayout ll_pl_ll = null;
	private LinearLayout llayout_3 = null;
	private LinearLayout llayout_1 = null;

	private EditText ll_pl_ed = null;
	private Button ll_pl_bt = null;

	private DisplayImageOptions options;
	private AnimationDrawable loadingAnimation = null;
	private RelativeLayout top2;
	private RelativeLayout top;
	private RelativeLayout inner;
	private LinearLayout yincan;

	/**
	 * Screen size in pixels, read from the default display in the detail response handler. Both
	 * stay 0 until then, and the image sizes and the keyboard bar's placement are derived from
	 * them.
	 */
	int width;
	int height;
	/**
	 * Likers from the response; replaced by an empty list when the response has none.
	 */
	private List<GoodlistItem> userlist;

	/**
	 * Comments from the response. A newly sent comment is inserted at index 0, and the list size
	 * is what the comment counter shows.
	 */
	List<OneCommentlist> commentlists = new ArrayList<OneCommentlist>();

	private LinearLayout gridview_ll;
	private ImageView loading_iv_tw;
	private LinearLayout loading_layout_tw;
	List<OneImglist> imglists;
	/**
	 * Static, so it is shared by every instance of this activity; only PingLun's response handler
	 * sets it.
	 */
	static boolean commentSucceeded = true;
	/**
	 * Last gap between the root height and the visible frame, measured by the listener registered
	 * in onCreate.
	 */
	int heightDifference;
	/**
	 * Latest vertical scroll offset, kept by onScrollChanged for placing the comment bar above the
	 * keyboard.
	 */
	private int scrollview_twxq_y;
	private MyScrollView scrollview_twxq;
	private String user_img;
	private String nick_name;
	private String user_id;
	private String talk_id;
	private String good_count;
	private String comment_count;
	private String date;
	private String time;
	private String title;
	private String talk_name;
	private String address;
	/**
	 * "1" while the current user likes the post, "0" otherwise; Zan uses it to choose between
	 * unliking and liking.
	 */
	private String is_zantv;
	/**
	 * Parsed post info; stays null until a status-1 response, and Zan writes the new like count
	 * back into it.
	 */
	OneTalkinfo talkinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tu_wen_xiang_qing);
		top2 = (RelativeLayout) this.findViewById(R.string.nsdk_string_od_resume_download);
		top = (RelativeLayout) this.findViewById(R.string.nsdk_string_route_plan_lack_data_29);
		inner = (RelativeLayout) this.findViewById(R.string.nsdk_string_common_alert_i_know);
		scrollview_twxq = (MyScrollView) this
				.findViewById(R.string.nsdk_string_common_alert_setting);
		// Without this registration onScrollChanged is never called and the pinned header never
		// moves.
		scrollview_twxq.setScrollViewListener(this);
		// Treats a gap of 100 px or more between the root height and the visible frame as the soft
		// keyboard being open. The comment bar is then placed just above the keyboard, in the
		// scrolled content's coordinates. Example: height 1920, scroll y 600, gap 820, bar 120
		// gives a top margin of 1580. height is 0, and the bar not yet looked up, until the talk
		// response arrives.
		scrollview_twxq.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			
			public void onGlobalLayout() {
				Rect r = new Rect();
				scrollview_twxq.getWindowVisibleDisplayFrame(r);
				int screenHeight = scrollview_twxq.getRootView().getHeight();
				heightDifference = screenHeight - (r.bottom - r.top);
				// ll_pl_ll is assigned in Intn right after ll_pl_ed, so this null check also
				// guards ll_pl_ed; before the response arrives nothing is moved.
				if(heightDifference >= 100 && ll_pl_ll != null) {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, height+scrollview_twxq_y - heightDifference - ll_pl_ll.getMeasuredHeight(), 0, 0);
					ll_pl_ll.setLayoutParams(lp);
					ll_pl_ed.setFocusable(true);
					ll_pl_ed.setFocusableInTouchMode(true);
					ll_pl_ed.requestFocus();
				}
			}
		});
		scrollview_twxq.setOnTouchListener(new View.OnTouchListener() {
			
			
			// Any touch on the content hides the keyboard, using the comment input's window token.
			// Returning false lets the scroll view still handle the touch and scroll.
			public boolean onTouch(View v, MotionEvent event) {

                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(findViewById(R.string.nsdk_string_route_plan_node_my_pos).getWindowToken(),0);
				return false;
			}

			
		});
		yincan = (LinearLayout) this
				.findViewById(R.string.nsdk_string_od_offline_data_downloaded_list);
		loading_iv_tw = (ImageView) findViewById(R.string.nsdk_string_common_alert_download);
		loading_layout_tw = (LinearLayout) findViewById(R.string.nsdk_string_common_alert_delete);
		// The frame animation keeps running until the response handler hides loading_layout_tw.
		loading_iv_tw.setBackgroundResource(R.anim.nsdk_anim_rg_down_in);
		loadingAnimation = (AnimationDrawable) loading_iv_tw.getBackground();
		loadingAnimation.start();
		// Must come after yincan is looked up, because the keyboard listener is registered on
		// yincan.
		SoftListener();
		// One set of options for every image load in this screen: the same placeholder while
		// loading, for an empty URI and on failure, with caching in memory and on disk. RGB_565
		// uses 2 bytes per pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder() 
				.showStubImage(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				// 设置图片下载期间显示的图片 
				.showImageForEmptyUri(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				// 设置图片Uri为空或是错误的时候显示的图片 
				.showImageOnFail(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				// 设置图片加载或解码过程中发生错误显示的图片  
				.cacheInMemory()
				// 设置下载的图片是否缓存在内存中  
				.cacheOnDisc()
				// 设置下载的图片是否缓存在SD卡中  
				.bitmapConfig(Bitmap.Config.RGB_565)// 图片的解码类型
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		// Called last, once every view the response handler touches has been looked up.
		TuWenXQ();
	}

	/**
	 * Only the response handler calls this, after it has filled the post fields. It binds the back
	 * buttons, address, author name, title, time and comment lines, and sets the like look and the
	 * login-checked click handlers.
	 */
	public void Intn() {
		// 后退
		Button bt1 = (Button) findViewById(R.string.nsdk_string_rg_straight_speak_off);
		bt1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		// 首页
		Button bt2 = (Button) findViewById(R.string.nsdk_string_rg_open_gps);
		bt2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		ll_pl_ed = (EditText) findViewById(R.string.nsdk_string_route_plan_node_my_pos);
		ll_pl_bt = (Button) findViewById(R.string.nsdk_string_route_plan_map_point);// 发送按钮
		addrs = (TextView) findViewById(R.string.nsdk_string_rp_toast_fail_wrong_version);// 地址
		addrs.setText(address);
		emptyCommentIcon = (ImageView) findViewById(R.string.nsdk_string_rp_toast_fail_dest5_deviate);// 评论图标
		tv1 = (TextView) findViewById(R.string.nsdk_string_route_plan_mod_toll);// 名字
		tv2 = (TextView) findViewById(R.string.nsdk_string_route_plan_mod_avoid_trafficjam);// 内容
		pl_cont = (TextView) findViewById(R.string.nsdk_string_od_download_finish);
		timetxt = (TextView) findViewById(R.string.nsdk_string_rp_toast_fail_dest3_deviate);// 时间显示部分
		llayout_3 = (LinearLayout) findViewById(R.string.nsdk_string_rp_toast_fail_low_version);

		// The address row is shown only for a non-null, non-empty address that is not one of the
		// two placeholder labels.
		if (!"".equals(address) && 
				address!=null && 
				!"所在位置".equals(address) && 
				!"当前位置".equals(address)) {
			llayout_3.setVisibility(View.VISIBLE);
		} else {
			llayout_3.setVisibility(View.GONE);
		}
		// llayout_3 is reused here: from now on it refers to the comment container, which PingLun
		// also appends to.
		llayout_3 = (LinearLayout) findViewById(R.string.nsdk_string_rp_toast_fail_too_close);//评论信息显示部分
		ll_pl_ll = (LinearLayout) findViewById(R.string.nsdk_string_od_suspend_download);//底部评论布局
		// The comment bar stays hidden until PinLun or the keyboard listener shows it.
		ll_pl_ll.setVisibility(View.GONE);
		ll_zan = (LinearLayout) findViewById(R.string.nsdk_string_od_offline_data_downloaded);//赞
		SharedPreferences preferences = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		String set_zan = preferences.getString("set_zan", "");
		// The like look and is_zantv are chosen here from the intent's int extra "set_zan", where
		// the default 0 means liked. This replaces what the response handler set from the server a
		// moment earlier.
		if (this.getIntent().getIntExtra("set_zan", 0) == 0) {
			is_zantv = "1";
			ll_zan_tv.setTextColor(Color.parseColor("#d8234a"));
			ll_zan_iv
					.setImageResource(R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal_night);
		} else {
			is_zantv = "0";
			ll_zan_tv.setTextColor(Color.parseColor("#969696"));
			ll_zan_iv
					.setImageResource(R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal);
		}
		// All three handlers below follow the same rule: with an empty user_name or nick_id they
		// open MainActivity instead of acting.
		ll_zan.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				SharedPreferences preferences = getSharedPreferences(
						"userInfo", MODE_PRIVATE);
				String account = preferences.getString("user_name", "");
				String nick_id = preferences.getString("nick_id", "");
				// 判断账号和 nick_id 是否为空
				if ("".equals(account) || "".equals(nick_id)) {
					// 未登录时跳转到 MainActivity
					Intent intent = new Intent(TuWenXiangQingActivity.this,
							MainActivity.class);
					TuWenXiangQingActivity.this.startActivity(intent);
				} else {
					Zan();
				}
			}
		});

		ll_pl = (LinearLayout) findViewById(R.string.nsdk_string_nav_node_company);
		ll_pl.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				SharedPreferences preferences = getSharedPreferences(
						"userInfo", MODE_PRIVATE);
				String account = preferences.getString("user_name", "");
				String nick_id = preferences.getString("nick_id", "");
				// 判断账号和 nick_id 是否为空
				if ("".equals(account) || "".equals(nick_id)) {
					// 未登录时跳转到 MainActivity
					Intent intent = new Intent(TuWenXiangQingActivity.this,
							MainActivity.class);
					TuWenXiangQingActivity.this.startActivity(intent);
				} else {
					PinLun();
				}
			}
		});
		// Tapping the comment list opens the comment bar too.
		llayout_3.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				SharedPreferences preferences = getSharedPreferences(
						"userInfo", MODE_PRIVATE);
				String account = preferences.getString("user_name", "");
				String nick_id = preferences.getString("nick_id", "");
				// 判断账号和 nick_id 是否为空
				if ("".equals(account) || "".equals(nick_id)) {
					// 未登录时跳转到 MainActivity
					Intent intent = new Intent(TuWenXiangQingActivity.this,
							MainActivity.class);
					TuWenXiangQingActivity.this.startActivity(intent);
				} else {
					PinLun();
				}

			}
		});
		tv1.setText(nick_name);//发信人
		tv2.setText(title);//标题
		timetxt.setText(time);//时间
		//评论数
		if(commentlists == null){
			commentlists = new ArrayList<OneCommentlist>(); 
			pl_cont.setText("0");
		}else{
			pl_cont.setText(commentlists.size()+"");
		}

		// One TextView per comment, in response order, with the text "nickname :  content".
		// LinkMovementMethod is needed for the nickname's ClickableSpan to receive taps.
		if (commentlists.size() != 0) {
			emptyCommentIcon.setVisibility(View.GONE);
			for (int i = 0; i < commentlists.size(); i++) {
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				TextView btn = new TextView(this.getApplicationContext());
				// Every comment line gets id 120, so the id does not tell them apart.
				btn.setId(120);
				lp1.rightMargin = 10;
				lp1.leftMargin = 10;
				String tet = commentlists.get(i).getNick_name() + " :  "
						+ commentlists.get(i).getContent();
				btn.setText(GetSpan(tet, commentlists.get(i).getNick_name(),
						commentlists.get(i).getUser_id()));
				btn.setMovementMethod(LinkMovementMethod.getInstance());
				btn.setTextSize(13);
				llayout_3.addView(btn, lp1);
			}
		} else {
			// With no comments, both the icon and the container are hidden; PingLun shows the
			// container again after the first comment succeeds.
			emptyCommentIcon.setVisibility(View.GONE);
			llayout_3.setVisibility(View.GONE);

		}

	}

	/**
	 * Sends talk_id from the intent and the stored nick_id as user_id. It returns true as soon as
	 * the request is queued. On a network failure the loading animation is hidden and a toast
	 * shown.
	 */
	public boolean TuWenXQ() {
		Map<String, String> params = new HashMap<String, String>();
		// 创建请求参数
		params.put("talk_id", this.getIntent().getStringExtra("talk_id"));
		SharedPreferences preferences = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		// When logged out, nick_id is empty and an empty user_id is sent.
		params.put("user_id", preferences.getString("nick_id", "") + "");
		// 创建异步请求客户端
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams(params);
		client.post(this.getApplicationContext(), Api.ONETALKDETAIL_URL,
				requestParams, new TextHttpResponseHandler() {
					@SuppressLint("ShowToast")
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						Gson g = new Gson();
						// Gson maps the body onto TuWenXQ; only status 1 counts as success.
						TuWenXQ xq = g.fromJson(responseString, TuWenXQ.class);
						switch (xq.getStatus()) {
						case 1:
							ll_zan = (LinearLayout) TuWenXiangQingActivity.this
									.findViewById(R.string.nsdk_string_od_offline_data_downloaded);
							ll_zan_tv = (TextView) findViewById(R.string.nsdk_string_od_title_mapdata);
							ll_zan_iv = (ImageView) findViewById(R.string.nsdk_string_od_cancel_download);
							// The server's is_zan "1" gives the liked colour and icon; Intn may
							// replace this from the intent extra.
							if ("1".equals(xq.getData().getTalkinfo()
									.getIs_zan())) {
								is_zantv = "1";
								ll_zan_tv.setTextColor(Color
										.parseColor("#d8234a"));
								ll_zan_iv
										.setImageResource(R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal_night);
							} else {
								is_zantv = "0";
								ll_zan_tv.setTextColor(Color
										.parseColor("#969696"));
								ll_zan_iv
										.setImageResource(R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal);
							}
							// Reveals the content and hides the spinner.
							yincan.setVisibility(View.VISIBLE);
							loading_layout_tw.setVisibility(View.GONE);
							talkinfo = xq.getData().getTalkinfo();
							talk_id = talkinfo.getTalk_id();
							user_id = talkinfo.getUser_id();
							talk_name = talkinfo.getTalk_name();
							title = talkinfo.getTitle();
							address = talkinfo.getAddress();
							good_count = talkinfo.getGood_count();
							comment_count = talkinfo.getComment_count();
							time = talkinfo.getTime();
							date = talkinfo.getDate();
							user_img = talkinfo.getUser_img();
							nick_name = talkinfo.getNick_name();
							userlist = xq.getData().getGoodlist();
							// The count is shown as the server's string; Zan later parses this
							// text as an int.
							ll_zan_tv.setText(good_count);
							imglists = xq.getData().getImglist();
							if(imglists==null){
								imglists = new ArrayList<OneImglist>();  
							}
							commentlists = xq.getData().getCommentlist();
							WindowManager wm = (WindowManager) getApplicationContext()
									.getSystemService(Context.WINDOW_SERVICE);
							// getWidth and getHeight of the default display, in pixels.
							width = wm.getDefaultDisplay().getWidth();
							height = wm.getDefaultDisplay().getHeight();
							base_btn = (ImageView) findViewById(R.string.nsdk_string_rp_toast_set_end_failed);// 头像
							
							base_btn.setScaleType(ScaleType.CENTER_CROP);
							// Tapping the author's avatar opens that user's profile.
							base_btn.setOnClickListener(new MyFiredClick(user_id));
							ImageLoader.getInstance().displayImage(user_img,
									base_btn, options);
							gView = (GridView) findViewById(R.string.nsdk_string_rp_toast_route_node_not_complete);
							gridview_ll = (LinearLayout) findViewById(R.string.nsdk_string_od_offline_data_undownload);
							gridview_ll
									.setOnClickListener(new android.view.View.OnClickListener() {
										public void onClick(View view) {
											finish();
										}
									});
							// Row of liker avatars; it is hidden when nobody liked the post.
							LinearLayout layout = (LinearLayout) findViewById(R.string.nsdk_string_rp_toast_fail_dest4_deviate);// 点赞
																				// 底部
																				// 头像等布局
							LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
									50, 50, 1.0f);
							if(userlist == null){
								userlist = new ArrayList<GoodlistItem>();
							}
							int zan = userlist.size();
							if (zan == 0) {
								layout.setVisibility(View.GONE);
							} else {
								layout.setVisibility(View.VISIBLE);
								if (zan != 0) {
									// More than five likers shows the first five avatars plus a "
									// ..." that opens the full list; five or fewer shows all of
									// them without it. Example: 7 likers gives 5 avatars and "
									// ...", and 5 likers gives 5 avatars.
									if (zan > 5) {
										for (int i = 0; i < 5; i++) {
											ImageView myiv = new ImageView(
													TuWenXiangQingActivity.this
															.getApplicationContext());
											// Each avatar's view id is the liker's user id parsed
											// as an int. Zan finds the current user's avatar by
											// this id to remove it, so user ids must be integer
											// strings.
											myiv.setId(Integer
													.parseInt(userlist.get(i)
															.getUser_id()));
											lp1.rightMargin = 10;
											myiv.setScaleType(ScaleType.CENTER_CROP);
											layout.addView(myiv, lp1);
											ImageLoader
													.getInstance()
													.displayImage(
															userlist.get(i)
																	.getUser_img(),
															myiv, options);
											myiv.setOnClickListener(new MyFiredClick(userlist
													.get(i).getUser_id()));

										}
										TextView textView = new TextView(
												TuWenXiangQingActivity.this
														.getApplicationContext());
										textView.setText(" ...");
										textView.setTextSize(15);
										layout.addView(textView);
										textView.setOnClickListener(new MyDianZan(
												userlist));
									} else {
										for (int i = 0; i < zan; i++) {
											ImageView myiv = new ImageView(
													TuWenXiangQingActivity.this
															.getApplicationContext());
											myiv.setId(Integer
													.parseInt(userlist.get(i)
															.getUser_id()));
											lp1.rightMargin = 10;
											layout.addView(myiv, lp1);
											myiv.setScaleType(ScaleType.CENTER_CROP);
											ImageLoader
													.getInstance()
													.displayImage(
															userlist.get(i)
																	.getUser_img(),
															myiv, options);
											myiv.setOnClickListener(new MyFiredClick(userlist
													.get(i).getUser_id()));
										}
									}
								}
							}
								// layout2 collects one row of images; when a row is full it is
								// added to gridview_ll and a fresh row is started.
								LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
								LinearLayout layout2 = new LinearLayout(TuWenXiangQingActivity.this);
								layout2.setLayoutParams(parms);  
								layout2.setOrientation(LinearLayout.HORIZONTAL);
								// A single image gets one larger view, width*3/7 by width/2; at a
								// width of 1080 that is 462 by 540.
								if(imglists.size()==1){
									LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(
											width*3/7, width/2);
									ImageView imageView = new ImageView(TuWenXiangQingActivity.this); 
									imageView.setScaleType(ScaleType.CENTER_CROP);   
									imageView.setLayoutParams(parms2);
									ImageLoader.getInstance().displayImage(imglists.get(0).getUrl(),
													imageView, options);
									gridview_ll.addView(imageView); 
								}else if(imglists.size()==4){
									LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(
											width/4, width/4);
									for(int k=0;k<4;k++){
										ImageView imageView = new ImageView(TuWenXiangQingActivity.this); 
										imageView.setScaleType(ScaleType.CENTER_CROP);  
										parms2.setMargins(0, 5, 5, 0);
										imageView.setLayoutParams(parms2);
										layout2.addView(imageView);
										ImageLoader.getInstance().displayImage(imglists.get(k).getUrl(),
												imageView, options);
										if((k+1)%2==0){
											gridview_ll.addView(layout2); 
											layout2 = new LinearLayout(TuWenXiangQingActivity.this); 
											layout2.setLayoutParams(parms);
											layout2.setOrientation(LinearLayout.HORIZONTAL);
										}
									}
								}else if(imglists.size()!=0){
									LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(
											width/4, width/4);
									for(int j2=0;j2<imglists.size();j2++){
										ImageView imageView2 = new ImageView(TuWenXiangQingActivity.this); 
										imageView2.setScaleType(ScaleType.CENTER_CROP);  
										// parms2 is a single object shared by every image in this
										// branch, so each call sets the same margins on all of
										// them.
										parms2.setMargins(0, 0, 5, 0);
										imageView2.setLayoutParams(parms2);
										layout2.addView(imageView2);
										ImageLoader.getInstance().displayImage(imglists.get(j2).getUrl(),
												imageView2, options);
										if((j2+1)%3==0){
											gridview_ll.addView(layout2); 
											layout2 = new LinearLayout(TuWenXiangQingActivity.this); 
											layout2.setLayoutParams(parms);
											layout2.setPadding(0, 5, 0, 0);
											layout2.setOrientation(LinearLayout.HORIZONTAL);
										}
										if(imglists.size()%3!=0 && j2 ==imglists.size()-1){
											gridview_ll.addView(layout2); 
										}
									}
								
							}
							
							// Runs after the fields are set, because Intn reads address,
							// nick_name, title, time and commentlists and uses ll_zan_tv and
							// ll_zan_iv found above.
							Intn();
							
							
							break;
						// Any status other than 1 shows a failure toast and closes the screen.
						default:
							Toast.makeText(getApplication(), "操作失败！", Toast.LENGTH_SHORT).show();
							finish();
							break;
						}

					}

					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// On failure only the spinner is hidden: yincan stays hidden and the
						// activity stays open.
						loading_layout_tw.setVisibility(View.GONE);
						Toast.makeText(getApplication(), "请检查网络！", Toast.LENGTH_SHORT).show();
					}
				});

		// Always true, whatever the request's outcome.
		return true;
	}

	/**
	 * Toggles the like according to is_zantv. The views change only when the JK call returns true.
	 * The count is adjusted locally by one rather than fetched again; for example "12" becomes
	 * "11" on an unlike.
	 */
	public void Zan() {
		if ("1".equals(is_zantv)) {// 取消赞
			boolean success = JK.SetCleZan(
					TuWenXiangQingActivity.this.getApplicationContext(),
					talk_id, "2");
			if (success) {
				is_zantv = "0";
				// Unliking subtracts one from the displayed count; liking, below, adds one to it.
				ll_zan_tv.setText((Integer.parseInt(ll_zan_tv.getText()
						.toString()) - 1) + "");
				// Keeps talkinfo's count in step with the displayed number.
				talkinfo.setGood_count(ll_zan_tv.getText().toString());
				ll_zan_tv.setTextColor(Color.parseColor("#969696"));
				ll_zan_iv
						.setImageResource(R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal);
				SharedPreferences sharedPreferences = getSharedPreferences(
						"userInfo", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// Stores "1" after an unlike and "0" after a like, the same coding Intn applies to
				// its intent extra, where 0 means liked.
				editor.putString("set_zan", "1");
				editor.commit();
				LinearLayout layout = (LinearLayout) 
						findViewById(R.string.nsdk_string_rp_toast_fail_dest4_deviate);// 占位显示
				layout.setVisibility(View.VISIBLE);
				// Removes the avatar whose id is the current user's nick_id parsed as an int,
				// matching the ids set in the response handler and in the like branch below. The
				// row is made visible even if it ends up empty.
				layout.removeView(layout.findViewById(Integer
						.parseInt(sharedPreferences.getString("nick_id", ""))));
			}
		} else {// 赞
			boolean success = JK.SetZan(
					TuWenXiangQingActivity.this.getApplicationContext(),
					talk_id, "2");
			if (success) {
				is_zantv = "1";
				ll_zan_tv.setText((Integer.parseInt(ll_zan_tv.getText()
						.toString()) + 1) + "");
				talkinfo.setGood_count(ll_zan_tv.getText().toString());
				ll_zan_tv.setTextColor(Color.parseColor("#d8234a"));
				ll_zan_iv
						.setImageResource(R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal_night);
				SharedPreferences sharedPreferences = getSharedPreferences(
						"userInfo", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("set_zan", "0");
				editor.commit();
				LinearLayout layout = (LinearLayout) 
						findViewById(R.string.nsdk_string_rp_toast_fail_dest4_deviate);// 占位显示
			
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
						50, 50, 1.0f);
				// The current user's avatar is appended after every view already in the row, "
				// ..." included, using the stored user_img, the same 50 px size and a click that
				// opens the user's own profile.
				layout.setVisibility(View.VISIBLE);// 最开始显示gone但点赞就显示出来
				ImageView myiv = new ImageView(this.getApplicationContext());
				myiv.setId(Integer.parseInt(sharedPreferences.getString(
						"nick_id", "")));
				lp1.rightMargin = 10;
				myiv.setScaleType(ScaleType.CENTER_CROP);
				layout.addView(myiv, lp1);
				ImageLoader.getInstance().displayImage(
						sharedPreferences.getString("user_img", ""), myiv,
						options);
				myiv.setOnClickListener(new MyFiredClick(sharedPreferences.getString(
					"nick_id", "")));
			}
		}
		

	}

	/**
	 * Toggles the keyboard, shows the comment bar and installs the send handler. Each call
	 * replaces the previous handler, so only one send handler is active at a time.
	 */
	public void PinLun() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		ll_pl_ll.setVisibility(View.VISIBLE);
		ll_pl_bt.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Input that is empty or only whitespace is refused with a toast.
				if (ll_pl_ed.getText().toString().trim().length() == 0) {
					Toast.makeText(getApplicationContext(), "请输入要评论的内容", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The bar is hidden and the input cleared right after the request is queued,
					// before any response; onFailure puts the text back.
					PingLun(getApplicationContext(), talk_id, ll_pl_ed
							.getText().toString().trim());
						ll_pl_ll.setVisibility(View.GONE);
						ll_pl_ed.setText("");
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
	}

	/**
	 * Posts user_id, talk_id and content. It returns before its own response arrives, so the
	 * returned value is commentSucceeded as left by the previous completed comment request, true
	 * at first.
	 */
	public boolean PingLun(final Context context, final String talk_id,
			final String comment) {
		Map<String, String> params = new HashMap<String, String>();
		// 创建请求参数
		final SharedPreferences preferences = context.getSharedPreferences(
				"userInfo", MODE_PRIVATE);
		params.put("user_id", preferences.getString("nick_id", "") + "");
		params.put("talk_id", talk_id);
		params.put("content", comment);
		// 创建异步请求客户端
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams(params);
		client.post(context, Api.COMMENT_URL, requestParams,
				new TextHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Gson g = new Gson();
				Zan zan = g
						.fromJson(responseString, Zan.class);
				switch (zan.getStatus()) {
				case 1:
					// The scroll is posted to a Handler and runs after this callback, so the line
					// added below is already counted in inner's height.
					TuWenXiangQingActivity.scrollToBottom(scrollview_twxq, inner);
					LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
					TextView btn = new TextView(
							getApplicationContext());
					btn.setId(120);
					lp1.rightMargin = 10;
					lp1.leftMargin = 10;
					// The list entry holds only the content. It goes to index 0 of commentlists,
					// while its view is appended at the end of llayout_3.
					OneCommentlist OC = new OneCommentlist();
					OC.setContent(comment);
					String name = preferences.getString("nick_name",
							"");
					String tet = name + " :  " + comment;
					btn.setTextSize(13);
					// The sender's name and id come from the stored preferences, not from the
					// response.
					btn.setText(GetSpan(
							tet, name,
							preferences.getString(
									"nick_id", "")));
					//设置点击事件
					btn.setMovementMethod(LinkMovementMethod
							.getInstance());
					if(commentlists == null){
						commentlists = new ArrayList<OneCommentlist>(); 
					}
					commentlists.add(0, OC);
					llayout_3.addView(btn, lp1);
					emptyCommentIcon.setVisibility(View.GONE);
					pl_cont.setText(commentlists.size()+ "");
					llayout_3.setVisibility(View.VISIBLE);
					// Read by the next PingLun call as its return value.
					commentSucceeded = true;
					break;
				default:
					Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
					commentSucceeded = false;
					break;
				}
			}

			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// The input was cleared on sending: the comment goes back into it.
				ll_pl_ed.setText(comment);
				Toast.makeText(context, "请检查网络！", Toast.LENGTH_SHORT).show();
			}
		});

		return commentSucceeded;
	}

	/**
	 * Colours the nickname prefix [0, nickname length) blue, makes it clickable with Clickable(id)
	 * and removes its underline; the rest is grey. Example: "Ann :  hi" gives 0–3 for the nickname
	 * and 3–9 grey. The nickname must be a prefix of text. A null nickname becomes "null",
	 * matching how string concatenation wrote it into text.
	 */
	public SpannableString GetSpan(String text, String nickname,String id) {
		View.OnClickListener l = new View.OnClickListener() {


			public void onClick(View v) {
			}
		};
		if(nickname == null){
			nickname="null";
		}
		SpannableString spanString = new SpannableString(text);
		// SpannableString 装载 span。
		ForegroundColorSpan span = new ForegroundColorSpan(
				Color.parseColor("#909090"));
		ForegroundColorSpan span2 = new ForegroundColorSpan(
				Color.parseColor("#577fa1"));
		ClickableSpan clickspan = new Clickable(id);
		spanString.setSpan(clickspan, 0, nickname.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
		spanString.setSpan(noUnderlineSpan, 0, nickname.length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spanString.setSpan(span, nickname.length(), text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(span2, 0, nickname.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanString;
	}

	/**
	 * Serves as a ClickableSpan for comment nicknames. Its onClick(View) opens the profile screen
	 * with the stored id as the "userId" extra.
	 */
	class Clickable extends ClickableSpan implements OnClickListener {
		private final String user_id;

		public Clickable(String id) {
			user_id = id;
		}

		/**
		 * 重写父类点击事件
		 */

		public void onClick(View v) {
			Intent intent = new Intent(
					TuWenXiangQingActivity.this,
					HaoYouGeRenZhongXinActivity.class);
			intent.putExtra("userId", user_id);
			TuWenXiangQingActivity.this.startActivity(intent);

		}

	}

	/**
	 * On every layout pass of yincan, the comment bar is shown when the gap between the root
	 * height and the visible frame is over 100 px, and hidden otherwise, so it follows the
	 * keyboard. Any exception during the pass is printed and the pass is skipped.
	 */
	public void SoftListener() {
		yincan.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					
					public void onGlobalLayout() {

						Rect r = new Rect();
						// r will be populated with the coordinates of your
						// view that area still visible.
						yincan.getWindowVisibleDisplayFrame(r);

						int heightDiff;
						DisplayMetrics dm = new DisplayMetrics();
						try {
							getWindowManager().getDefaultDisplay().getMetrics(
									dm);
							int mScreenheigh = dm.heightPixels;
							heightDiff = yincan.getRootView().getHeight()
									- (r.bottom - r.top);
							int screenHeight = yincan.getRootView().getHeight();
							int heightDifference = screenHeight
									- (r.bottom - r.top);
							int top = r.top;
							int contentTop = getWindow().findViewById(
									Window.ID_ANDROID_CONTENT).getTop();
							if (heightDiff > 100) {
								int kbheight = mScreenheigh - heightDifference
										- r.top - contentTop;
								px2dip(kbheight);
								ll_pl_ll.setVisibility(View.VISIBLE);
							} else {
								ll_pl_ll.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Divides the pixels by the display density and adds 0.5 before truncating, which rounds half
	 * up. Example: 151 px at density 2.0 gives 75.5 + 0.5 = 76.
	 */
	public int px2dip(float pxValue) {
		final float scale = getResources().getDisplayMetrics().density;

		return (int) (pxValue / scale + 0.5f);
	}



	/**
	 * Serves imglists and sets the column count and cell size from the list size on every getView
	 * call: one image uses 1 column of width*3/7 by width/2, two or four use 2 columns, and any
	 * other count uses 3. Cells other than the single image are width/4 square, 270 px at a width
	 * of 1080. Each call creates a new ImageView.
	 */
	class ImageAdapter extends BaseAdapter {
		public int getCount() {
			return imglists.size();
		}

		public Object getItem(int position) {
			return imglists.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(TuWenXiangQingActivity.this);
			switch(imglists.size()){
			case 1:
				gView.setNumColumns(1);
				imageView.setLayoutParams(new AbsListView.LayoutParams(
						width*3/7, width/2));
				imageView.setScaleType(ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(
						imglists.get(position).getUrl(), imageView,
						options);
				break;
			case 2:
				gView.setNumColumns(2);
				imageView.setLayoutParams(new AbsListView.LayoutParams(
						width/4, width/4));
				imageView.setScaleType(ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(
						imglists.get(position).getUrl(), imageView,
						options);
				break;
			case 4:
				gView.setNumColumns(2);
				imageView.setLayoutParams(new AbsListView.LayoutParams(
						width/4, width/4));
				imageView.setScaleType(ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(
						imglists.get(position).getUrl(), imageView,
						options);
				break;
			default:
				gView.setNumColumns(3);
				imageView.setLayoutParams(new AbsListView.LayoutParams(
						width/4, width/4));
				imageView.setScaleType(ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(
						imglists.get(position).getUrl(), imageView,
						options);
				break;
			}
			return imageView;
		}
	}

	/**
	 * 点击后查看全部点赞用户
	 *
	 */
	public class MyDianZan implements OnClickListener {

		private List<GoodlistItem> goodlist;

		public MyDianZan(List<GoodlistItem> data) {
			goodlist = data;
		}

		/**
		 * The list is handed over through a static setter, not the intent, and it is set before
		 * startActivity is called.
		 */
		public void onClick(View v) {

			List_GridView_Fragment2.setGoodlist(goodlist);
			// 点赞人数超过5人
			Intent intent = new Intent(TuWenXiangQingActivity.this,
					DianZanActivity.class);
			TuWenXiangQingActivity.this.startActivity(intent);
		}

	}

	/**
	 * Opens the profile screen for the stored user id. The author avatar, the liker avatars and
	 * the current user's own avatar all use it.
	 */
	public class MyFiredClick implements OnClickListener {

		private String user_id;

		public MyFiredClick(String user_id) {
			this.user_id = user_id;
		}

		public void onClick(View v) {
			Intent intent = new Intent(TuWenXiangQingActivity.this,
					HaoYouGeRenZhongXinActivity.class);
			intent.putExtra("userId", user_id);
			TuWenXiangQingActivity.this.startActivity(intent);
		}

	}

	/**
	 * Draws the span's text in #9bcbf1 and turns the underline off for the nickname range.
	 */
	public static class NoUnderlineSpan extends UnderlineSpan {
		
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#9bcbf1"));
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Posting to a Handler defers the scroll until after the current work on the main thread. The
	 * offset is inner's measured height minus the scroll view's height, clamped at 0. Example:
	 * 3000 and 1800 give 1200.
	 */
	public static void scrollToBottom(final View scroll, final View inner) {

		new Handler().post(new Runnable() {
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				int offset = inner.getMeasuredHeight() - scroll.getHeight();
				if (offset < 0) {
					offset = 0;
				}
				scroll.scrollTo(0, offset);
			}
		});
	}
	
	
	/**
	 * Stores y for the keyboard bar placement. It gives top2 a top margin of y, so top2 sits at
	 * the top of the visible area of the scrolled content while top is hidden; a scroll of 600
	 * gives a margin of 600. New params replace any layout rules top2 had.
	 */
	public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx,
			int oldy) {
		scrollview_twxq_y = y;
		Log.i("MyScrollView", "y : " + y);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, y, 0, 0);
		top2.setLayoutParams(lp);
		top2.setVisibility(View.VISIBLE);
		top.setVisibility(View.INVISIBLE);
	}
}
