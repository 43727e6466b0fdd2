/*
 * Shows friend rows from a list of Content that the adapter keeps by reference. A letter header
 * appears on the first row of each run of the same letter, and every row shows name, avatar and
 * f_user_id. Avatars load through the shared ImageLoader, use one placeholder for loading, empty
 * and failed images, and are cached in memory and on disk.
 */
package com.valletix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nengmao.R;
import com.valletix.entity.Content;
import com.valletix.entity.ShaiYouItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 晒友列表：按字母排好的好友，字母变化处显示字母头
 */
public class ShaiYouAdapter extends BaseAdapter {
	private Context context;
	private List<Content> list;
	private DisplayImageOptions options;

	public ShaiYouAdapter(Context context, List<Content> list, List<ShaiYouItem> youLists) {
		this.context = context;
		this.list = list;
		// RGB_565 uses half the bitmap memory of ARGB_8888 but drops alpha, and IN_SAMPLE_INT
		// downsamples by whole factors.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.showImageForEmptyUri(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.showImageOnFail(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shaiyou_item, null);
		}
		TextView letter = (TextView) convertView.findViewById(R.id.shaiyou_letter);
		ImageView img = (ImageView) convertView.findViewById(R.id.shaiyou_img);
		TextView name = (TextView) convertView.findViewById(R.id.shaiyou_name);
		TextView id = (TextView) convertView.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_update);
		Content content = list.get(position);
		// 与上一行字母不同时显示字母头
		if (position == 0 || !content.getLetter().equals(list.get(position - 1).getLetter())) {
			letter.setText(content.getLetter());
			letter.setVisibility(View.VISIBLE);
		} else {
			// Hidden explicitly, because a recycled row may still carry a header from its last
			// position.
			letter.setVisibility(View.GONE);
		}
		name.setText(content.getName());
		ImageLoader.getInstance().displayImage(content.getUser_img(), img, options);
		id.setText(content.getF_user_id());
		return convertView;
	}
}
