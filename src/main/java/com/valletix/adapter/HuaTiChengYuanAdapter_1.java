/*
 * Lists the members of a topic from a list the caller supplies and the adapter keeps by reference,
 * so changes to that list show after notifyDataSetChanged. Each row inflates htcy_item and gets
 * its nickname and avatar, loaded through the shared ImageLoader.
 */
package com.valletix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nengmao.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valletix.entity.HuaTiChenYuanGLItem;

import java.util.List;

/**
 * Member rows of a topic: avatar and nickname (the row's check box stays hidden).
 */
public class HuaTiChengYuanAdapter_1 extends BaseAdapter {
	private Context context;
	/**
	 * May be null; getCount then reports zero rows, so the list is simply empty.
	 */
	private List<HuaTiChenYuanGLItem> items;

	public HuaTiChengYuanAdapter_1(Context context, String[] url,
			List<HuaTiChenYuanGLItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused, so name and image are set on every call; this lets a recycled row show
		// its new member.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.htcy_item, null);
		}
		HuaTiChenYuanGLItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.htcy_item_name))
				.setText(item.getNick_name());
		ImageLoader.getInstance().displayImage(item.getUser_img(),
				(ImageView) convertView.findViewById(R.id.htcy_item_img));
		return convertView;
	}

}
