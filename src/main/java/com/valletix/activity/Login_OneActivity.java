/*
 * Shows a five-page swipe-through welcome guide on first launch and otherwise goes straight to
 * ActionActivity. onCreate reads the "login_one" flag from the "userInfo" preferences; when it
 * holds any non-empty value the guide is skipped and this activity finishes at once. Otherwise it
 * seeds three "huancun" flags on a background thread, inflates five page views into a ViewPager,
 * and builds two one-second slide-in animation sets. MyOnPageChangeListener replays those sets on
 * the images of whichever page becomes selected. Tapping the up image on the last page stores the
 * flag so later launches skip the guide.
 */
package com.valletix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.example.nengmao.R;
import com.valletix.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一欢迎界面
 */
public class Login_OneActivity extends Activity {
	// 切换页面
	private ViewPager advPager = null;
	/**
	 * Page views in swipe order; the position in this list is the number that onPageSelected
	 * receives.
	 */
	private List<View> listViews = new ArrayList<View>();
	private View view1, view2, view3, view4, view5;
	private TranslateAnimation translateAnimation;
	private TranslateAnimation translateAnimation2;
	private ImageView yun2, yun1, slogan;
	private ImageView biaoti4, wenan4;
	private ImageView biaoti3, wenan3;
	private ImageView biaoti2, wenan2;
	private ImageView biaoti1, wenan1, up;
	/**
	 * Screen size in pixels, read in onCreate and used as the start offsets of the slide-in
	 * animations.
	 */
	private int width, height;
	/**
	 * set slides a view in from one screen width to the right and set2 drops one in from one
	 * screen height above; each set is shared by several images at once.
	 */
	private AnimationSet set;
	private AnimationSet set2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login__one);
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"userInfo", Context.MODE_PRIVATE);
		// Any non-empty value means the guide was finished before; only the up button on the last
		// page writes it.
		if (!TextUtils.isEmpty(sharedPreferences.getString("login_one", ""))) {
			Intent intent = new Intent(Login_OneActivity.this,
					ActionActivity.class);
			startActivity(intent);
			finish();
		} else {
			// Writes "1" into three flags of the "huancun" file on a separate thread; commit waits
			// for the disk write, so that wait stays off the UI thread.
			new Thread() {
				public void run() {
					SharedPreferences sharedPreferences = Login_OneActivity.this
							.getSharedPreferences("huancun", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("my_shaiyou", "1");
					editor.putString("my_gridview_fragment1", "1");
					editor.putString("my_gridview_fragment2", "1");
					editor.commit();
				}
			}.start();
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			width = metric.widthPixels; // 屏幕宽度（像素）
			height = metric.heightPixels; // 屏幕高度（像素）
			LayoutInflater mInflater = getLayoutInflater();
			// 加载视图
			view1 = mInflater.inflate(R.layout.viewpage_view1, null);
			view2 = mInflater.inflate(R.layout.viewpage_view2, null);
			view3 = mInflater.inflate(R.layout.viewpage_view3, null);
			view4 = mInflater.inflate(R.layout.viewpage_view4, null);
			view5 = mInflater.inflate(R.layout.viewpage_view5, null);
			// 设置适配器
			listViews.add(view1);
			listViews.add(view2);
			listViews.add(view3);
			listViews.add(view4);
			listViews.add(view5);
			advPager = (ViewPager) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_lack_of_some_data);
			// A limit of 4 keeps all five pages attached, so the image views looked up below stay
			// in the hierarchy while the user swipes back and forth.
			advPager.setOffscreenPageLimit(4);
			advPager.setAdapter(new MyPagerAdapter(listViews));
			advPager.setOnPageChangeListener(new MyOnPageChangeListener());
			// 切换动画
			translateAnimation = new TranslateAnimation(width, 0, 0, 0);
			translateAnimation2 = new TranslateAnimation(0, 0, -height, 0);
			set = new AnimationSet(true);
			set2 = new AnimationSet(true);
			set.addAnimation(translateAnimation);
			set2.addAnimation(translateAnimation2);
			set.setDuration(1000);
			set2.setDuration(1000);
			/**
			 *设置动画
			 */
			yun2 = (ImageView) view1.findViewById(R.id.yun2);
			yun1 = (ImageView) view1.findViewById(R.id.yun1);
			slogan = (ImageView) view1.findViewById(R.id.slogan);
			// The listener only reacts to a page change, so the entrance of page 0 is started here
			// directly.
			yun2.startAnimation(set);
			yun1.startAnimation(set);
			slogan.startAnimation(set2);
			biaoti4 = (ImageView) view2.findViewById(R.id.biaoti4);
			wenan4 = (ImageView) view2.findViewById(R.id.wenan4);
			biaoti3 = (ImageView) view3.findViewById(R.id.biaoti3);
			wenan3 = (ImageView) view3.findViewById(R.id.wenan3);
			biaoti2 = (ImageView) view4.findViewById(R.id.biaoti2);
			wenan2 = (ImageView) view4.findViewById(R.id.wenan2);
			biaoti1 = (ImageView) view5.findViewById(R.id.biaoti1);
			wenan1 = (ImageView) view5.findViewById(R.id.wenan1);
			up = (ImageView) view5.findViewById(R.id.up);
			// The only place that writes login_one: it starts ActionActivity, finishes, then
			// commits the flag to the userInfo preferences read at the top of onCreate.
			up.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Login_OneActivity.this,
							ActionActivity.class);
					startActivity(intent);
					finish();
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("login_one", "1");
					editor.commit();
				}
			});

		}
	}

	// 页面切换时播放对应页面的动画
	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int number) {// 只有跳转的时候才会被执行
			// Pages and views run in opposite order: page 1 animates biaoti4 and wenan4, page 4
			// animates biaoti1 and wenan1; the up image is never animated.
			switch (number) {
			case 0:
				yun2.startAnimation(set);
				yun1.startAnimation(set);
				slogan.startAnimation(set2);
				break;
			case 1:
				biaoti4.startAnimation(set2);
				wenan4.startAnimation(set2);
				break;
			case 2:
				biaoti3.startAnimation(set2);
				wenan3.startAnimation(set2);
				break;
			case 3:
				biaoti2.startAnimation(set2);
				wenan2.startAnimation(set2);
				break;
			case 4:
				biaoti1.startAnimation(set2);
				wenan1.startAnimation(set2);
				break;		
			}
		}

	}

}
