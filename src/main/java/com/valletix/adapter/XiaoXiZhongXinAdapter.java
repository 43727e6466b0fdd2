/*
 * Each row inflates xiao_xi_item once and keeps its views in a ViewHolder stored as the view's
 * tag, so recycled rows skip findViewById. Every bind sets nick, content, time, talk id and avatar
 * afresh. Avatars share one placeholder for loading, empty and failed images, are cached in memory
 * and on disk, and are decoded as RGB_565 with downsampling by whole factors.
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
import com.valletix.entity.XiaoXiItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 消息中心的列表: one row per message over the caller's list (kept by reference). Each row holds
 * the message's talk id in a hidden TextView, "0" when it has none.
 */
public class XiaoXiZhongXinAdapter extends BaseAdapter {
	private Context context;
	/**
	 * getCount reads this list's size on every call, so the caller must notify after changing it.
	 */
	private List<XiaoXiItem> items;
	private DisplayImageOptions options;

	public XiaoXiZhongXinAdapter(Context context, int screenWidth, int screenHeight,
			List<XiaoXiItem> items) {
		this.context = context;
		this.items = items;
		options = new DisplayImageOptions.Builder()
				.showStubImage(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.showImageForEmptyUri(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.showImageOnFail(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	public int getCount() {
		return items.size();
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
		ViewHolder holder;
		// Inflation builds the holder and stores it as the tag; the else branch relies on every
		// row having been made here with that tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.xiao_xi_item, null);
			holder = new ViewHolder();
			holder.touxiang = (ImageView) convertView.findViewById(R.id.xx_touxiang);
			holder.nick = (TextView) convertView.findViewById(R.id.xx_nick);
			holder.content = (TextView) convertView.findViewById(R.id.xx_content);
			holder.time = (TextView) convertView.findViewById(R.id.xx_time);
			holder.talk_id = (TextView) convertView.findViewById(R.id.talk_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		XiaoXiItem item = items.get(position);
		holder.nick.setText(item.getNick_name());
		holder.content.setText(item.getContent());
		holder.time.setText(item.getTime());
		String talk_id = item.getTalk_id();
		// Set on every bind, including the "0" case, so a recycled row never keeps the talk id of
		// the message it showed before.
		holder.talk_id.setText(talk_id == null || talk_id.length() == 0 ? "0" : talk_id);
		ImageLoader.getInstance().displayImage(item.getUser_img(), holder.touxiang, options);
		return convertView;
	}

	/**
	 * Plain holder of a row's views, one per inflated row.
	 */
	static class ViewHolder {
		ImageView touxiang;
		TextView nick;
		TextView content;
		TextView time;
		TextView talk_id;
	}
}
