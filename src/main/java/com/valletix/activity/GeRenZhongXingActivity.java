/*
 * Shows the signed-in user's avatar and nickname from "userInfo". The nickname row opens
 * NameActivity, and any other clicked view closes the screen. Values are bound in onResume rather
 * than onCreate, so a name saved in NameActivity appears as soon as this screen is back in front.
 */
package com.valletix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nengmao.R;
import com.valletix.util.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 个人中心: the user's own avatar and nickname, read again on every resume; the nickname row opens
 * NameActivity.
 */
public class GeRenZhongXingActivity extends Activity implements View.OnClickListener {
	private CircularImage touxiang;
	private TextView nick;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ge_ren_zhong_xing);
		// IN_SAMPLE_INT lets the loader decode at an integer fraction of full size to fit the
		// view. The stub drawable covers loading, an empty URL and failure.
		options = new DisplayImageOptions.Builder()
				.showStubImage(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.showImageForEmptyUri(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.showImageOnFail(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		touxiang = (CircularImage) findViewById(R.id.grzx_touxiang);
		// CENTER_CROP fills the circle without distorting non-square photos.
		touxiang.setScaleType(ImageView.ScaleType.CENTER_CROP);
		nick = (TextView) findViewById(R.id.grzx_nick);
		findViewById(R.id.grzx_back).setOnClickListener(this);
		findViewById(R.id.grzx_nick_row).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		nick.setText(preferences.getString("nick_name", ""));
		// An empty saved URL shows the empty-URI image set in options.
		ImageLoader.getInstance().displayImage(preferences.getString("user_img", ""), touxiang,
				options);
	}

	@Override
	public void onClick(View v) {
		// Only the nickname row is handled specially. The listener is also set on grzx_back, and
		// every id other than the row finishes the screen.
		if (v.getId() == R.id.grzx_nick_row) {
			startActivity(new Intent(GeRenZhongXingActivity.this, NameActivity.class));
		} else {
			finish();
		}
	}
}
