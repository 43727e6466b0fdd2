/*
 * Shows the image URLs passed in the "images" string list extra as swipeable, zoomable pages. The
 * ViewPager asks for each page as it is needed; a ZoomImageView is made for it and filled
 * asynchronously by the Universal Image Loader singleton using the display options built in
 * onCreate. The delete and xiazai icons only write log lines, tapping layout1 writes zanSum into a
 * text view, and layout2 opens TuWenXiangQingActivity.
 */
package com.valletix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.valletix.util.ZoomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class ImageShowActivity extends Activity {

	private ViewPager mViewPager = null;
	private DisplayImageOptions options;
	private LinearLayout layout1 = null, layout2 = null;
	private TextView zan = null;
	private ImageView delete = null, xiazai = null;
	/**
	 * zanSum does not change here, so each tap on layout1 shows the same value, 3.
	 */
	int zanSum = 3, pinglunSum = 3;
	private ArrayList<String> mImgs = null;
	/**
	 * Indexed by page position, so destroyItem can find the view to remove.
	 */
	private ImageView[] mImageViews = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nsdk_layout_rg_space_search);
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build(); // 创建配置过的DisplayImageOption对象
		// getExtras returns null when the Intent carries no extras; the caller must supply the
		// "images" list, whose size also sets the page count.
		Bundle bundle = getIntent().getExtras();
		mImgs = bundle.getStringArrayList("images");
		delete = (ImageView) this.findViewById(R.string.nsdk_string_navi_calc_result_detail_format);
		xiazai = (ImageView) this.findViewById(R.string.nsdk_string_rp_toast_offline_avoid_tafficjam_error);
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i("aaa", "delete");
			}
		});
		xiazai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i("aaa", "xiazai");
			}
		});
		layout1 = (LinearLayout) findViewById(R.string.nsdk_string_rp_toast_network_unconnected);
		layout2 = (LinearLayout) findViewById(R.string.nsdk_string_route_plan_toll_road);
		layout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				zan = (TextView) findViewById(R.string.nsdk_string_rp_on2off_network_error);
				zan.setText("" + zanSum);
			}
		});
		layout2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ImageShowActivity.this, TuWenXiangQingActivity.class);
				startActivity(intent);

			}
		});
		mViewPager = (ViewPager) this.findViewById(R.string.nsdk_string_rp_start_or_dest_invalid);
		mViewPager.setAdapter(new PagerAdapter() {

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A new view is made on every call, even for a page shown before; the adapter
				// keeps no views for reuse.
				ZoomImageView imgView = new ZoomImageView(getApplicationContext());
				container.addView(imgView);
				// one slot per page, created on first use
				if (mImageViews == null) {
					// The length is fixed at the image count when the first page is built.
					mImageViews = new ImageView[getCount()];
				}
				mImageViews[position] = imgView;
				// Loading is asynchronous; until it finishes, or when the URL is empty or loading
				// fails, the drawable set in options is shown.
				ImageLoader.getInstance().displayImage(mImgs.get(position), imgView, options);
				return imgView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the view stored for this position, which is the same object
				// instantiateItem returned.
				container.removeView(mImageViews[position]);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// An identity check is enough because instantiateItem returns the page view itself
				// as the key object.
				return arg0 == arg1;

			}

			@Override
			public int getCount() {
				return mImgs.size();
			}
		});

	}

}
