/*
 * Pages through a set of photos passed as four parallel string arrays in the intent, each shown in
 * a ZoomImageView loaded by ImageLoader, with like, open-post and delete actions for the current
 * page. The like state and its count are a single pair for the whole screen, taken from the intent
 * and changed through JK calls. Deleting sends the owner id and photo id to Api.DELIMG_URL. When
 * the answer has status 1, that index is removed from all four lists, the reload flags are set,
 * and the screen either finishes or rebuilds its pages. showDelete runs on each page change and
 * after a delete, so the delete button follows the current photo's owner.
 */
package com.valletix.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nengmao.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.activity.MainActivity;
import com.valletix.activity.TuWenXiangQingActivity;
import com.valletix.api.Api;
import com.valletix.api.JK;
import com.valletix.entity.Delete;
import com.valletix.util.Tag;
import com.valletix.util.ZoomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 大图浏览：翻看一组照片，点赞，打开照片所在的说说，删除自己的照片
 */
public class ImagePagerActivity extends Activity implements OnClickListener {
	private ViewPager mViewPager;
	private PagerAdapter adapter;
	private DisplayImageOptions options;
	/**
	 * Parallel lists: index i of each belongs to photo i.
	 */
	private ArrayList<String> urls, img_ids, user_ids, talk_ids;
	private TextView zan, delete;
	private ImageView zan_iv;
	private String is_zan;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_pager);
		// nick_id from these prefs is used both as the current user's id for ownership and as
		// user_id in the delete request.
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.showImageForEmptyUri(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.showImageOnFail(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		Intent it = getIntent();
		// Each array extra must be present and index-aligned with image_urls, since Arrays.asList
		// throws on a null array; the copy into ArrayList is needed because DelImg removes entries
		// and an asList list is fixed-size.
		urls = new ArrayList<String>(Arrays.asList(it.getStringArrayExtra("image_urls")));
		img_ids = new ArrayList<String>(Arrays.asList(it.getStringArrayExtra("img_id")));
		user_ids = new ArrayList<String>(Arrays.asList(it.getStringArrayExtra("user_id")));
		talk_ids = new ArrayList<String>(Arrays.asList(it.getStringArrayExtra("talk_id")));
		// Only "1" shows as liked; any other value, null included, shows as not liked.
		is_zan = it.getStringExtra("is_zan");
		((TextView) findViewById(R.id.image_pager_title)).setText(it.getStringExtra("title"));
		((TextView) findViewById(R.id.image_pager_pl)).setText(it.getStringExtra("pl"));
		zan = (TextView) findViewById(R.id.image_pager_zan);
		zan.setText(it.getStringExtra("zan"));
		zan_iv = (ImageView) findViewById(R.id.image_pager_zan_iv);
		delete = (TextView) findViewById(R.id.image_pager_delete);
		showZan();
		findViewById(R.id.image_pager_back).setOnClickListener(this);
		findViewById(R.id.image_pager_zan_ll).setOnClickListener(this);
		findViewById(R.id.image_pager_pl_ll).setOnClickListener(this);
		delete.setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.image_pager_vp);
		adapter = new PagerAdapter() {
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is a new view added to the container and returned as its own page key,
				// which is why isViewFromObject compares by identity.
				ZoomImageView imgView = new ZoomImageView(ImagePagerActivity.this);
				container.addView(imgView);
				ImageLoader.getInstance().displayImage(urls.get(position), imgView, options);
				return imgView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				// The count follows urls, so a delete shrinks the pager.
				return urls.size();
			}

			// Rebuilds every page after a delete, so no page keeps a removed photo.
			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}
		};
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDelete();
			}
		});
		// onPageSelected does not fire when the index stays at 0, so showDelete is also called
		// directly.
		mViewPager.setCurrentItem(it.getIntExtra("image_index", 0));
		showDelete();
	}

	private void showZan() {
		if ("1".equals(is_zan)) {
			zan_iv.setImageResource(R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal_night);
			zan.setTextColor(Color.parseColor("#d8234a"));
		} else {
			zan_iv.setImageResource(R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal);
			zan.setTextColor(Color.parseColor("#969696"));
		}
	}

	// Only the owner of the current photo may delete it.
	private void showDelete() {
		// The current page's owner is read from user_ids, so that list needs an entry for every
		// page.
		boolean own = preferences.getString("nick_id", "").equals(user_ids.get(mViewPager.getCurrentItem()));
		delete.setVisibility(own ? View.VISIBLE : View.GONE);
	}

	// The topic feed and photo wall reload when the topic screen resumes.
	private void shuaxin() {
		preferences.edit().putString("shuaxinhuati1", "1").putString("shuaxinhuati2", "1").commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_pager_back:
			finish();
			break;
		case R.id.image_pager_zan_ll:
			// A missing phone or id is treated as logged out: the login flag is cleared and
			// MainActivity opened instead of changing the like.
			if ("".equals(preferences.getString("user_name", "")) || "".equals(preferences.getString("nick_id", ""))) {
				Tag.setLogin(false);
				startActivity(new Intent(this, MainActivity.class));
			} else if ("1".equals(is_zan)) {
				// The screen only changes is_zan, the count and the colours when the JK call
				// returns true; the post liked is the current page's talk id.
				if (JK.SetCleZan(this, talk_ids.get(mViewPager.getCurrentItem()), "1")) {
					is_zan = "0";
					// The count text must parse as an integer, e.g. "7" becomes "6"; anything else
					// makes parseInt throw.
					zan.setText((Integer.parseInt(zan.getText().toString()) - 1) + "");
					showZan();
					shuaxin();
				}
			} else if (JK.SetZan(this, talk_ids.get(mViewPager.getCurrentItem()), "1")) {
				is_zan = "1";
				zan.setText((Integer.parseInt(zan.getText().toString()) + 1) + "");
				showZan();
				shuaxin();
			}
			break;
		case R.id.image_pager_pl_ll:
			// TuWenXiangQingActivity reads set_zan 0 as liked.
			Intent intent = new Intent(this, TuWenXiangQingActivity.class);
			intent.putExtra("talk_id", talk_ids.get(mViewPager.getCurrentItem()));
			intent.putExtra("set_zan", "1".equals(is_zan) ? 0 : 1);
			startActivity(intent);
			break;
		case R.id.image_pager_delete:
			// The index is taken when the dialog opens, so confirming deletes that photo even if
			// the page changes first.
			final int index = mViewPager.getCurrentItem();
			new AlertDialog.Builder(this).setTitle("提示").setMessage("是否删除图片").setCancelable(false)
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DelImg(index);
						}
					}).setNegativeButton("取消", null).show();
			break;
		}
	}

	public void DelImg(final int index) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", preferences.getString("nick_id", ""));
		// The same index selects the photo id here and the entries removed in the callback.
		params.put("img_id", img_ids.get(index));
		new AsyncHttpClient().post(this, Api.DELIMG_URL, new RequestParams(params), new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Gson maps the answer into Delete; any status other than 1 shows the failure
				// toast and leaves the lists unchanged.
				Delete d = new Gson().fromJson(responseString, Delete.class);
				if (d.getStatus() == 1) {
					Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
					// All four lists lose the same index so they stay parallel.
					urls.remove(index);
					img_ids.remove(index);
					user_ids.remove(index);
					talk_ids.remove(index);
					shuaxin();
					// With no photo left there is no current page for showDelete to read, so the
					// screen closes instead.
					if (urls.size() == 0) {
						finish();
					} else {
						// Together with POSITION_NONE this re-creates every page from the
						// shortened lists.
						adapter.notifyDataSetChanged();
						showDelete();
					}
				} else {
					Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
