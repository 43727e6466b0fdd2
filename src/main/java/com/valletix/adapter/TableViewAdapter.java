/*
 * Shows one list row per group of TalklistItems, with a month and day label taken from the group's
 * first date and a nested GridView of that group's images. getView rebuilds four per-row lists and
 * passes them to ImageShow. ImageShow fills the lists in grid order and installs a click listener
 * that captures them. A tap turns the lists into arrays and passes them to imageBrower, which
 * starts ImagePagerActivity with the arrays, the tapped index, and the tapped item's like count,
 * comment count, title and like state.
 */
package com.valletix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.valletix.entity.TalklistItem;
import com.valletix.view.ImagePagerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格效果adapter
 */
public class TableViewAdapter extends BaseAdapter {

	private GridView gView = null;
	
	private TextView tv1;
	private TextView tv2;

	WindowManager wm = null;

	LayoutInflater inflater = null;
	private Context context = null;

	List<TalklistItem> items;
	List<List<TalklistItem>> talklistItems;
	ArrayList<String> urls;
	ArrayList<String> imgs;
	ArrayList<String> user_id;
	ArrayList<String> talk_id;
	int columnCount;
	int width;
	ListView lv;
	private int positioncopy;
	private DisplayImageOptions options;

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param width
	 *            宽度
	 * @param lv
	 *            ListView
	 * @param talklistItems
	 *            表格的内容
	 */
	public TableViewAdapter(Context context, int width, ListView lv,
			int columnCount, List<List<TalklistItem>> talklistItems) {
		this.context = context;
		this.width = width;
		this.lv = lv;
		this.columnCount = columnCount;
		this.talklistItems = talklistItems;
		options = new DisplayImageOptions.Builder()
				.showStubImage(
						R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.showImageForEmptyUri(
						R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.showImageOnFail(
						R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.resetViewBeforeLoading().cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return talklistItems.size();
	}

	public Object getItem(int position) {
		return talklistItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds only the holder of the most recently bound row; each call reassigns it.
	 */
	private ViewHodler vh;

	public View getView(final int position, View convertView, ViewGroup parent) {

		if (parent.getChildCount() == position ) {
			positioncopy = position;
			
		}
		Log.i("position", "position  :  "+positioncopy);
		
		// The items field is overwritten on every bind and handed to a new ImageAdapter below, so
		// each grid shows only its own group.
		items = talklistItems.get(position);

		// The lists are freshly allocated per bind and passed to ImageShow as parameters, so each
		// row's click listener keeps its own lists even after these fields are reassigned for the
		// next row.
		urls = new ArrayList<String>();
		imgs = new ArrayList<String>();
		user_id = new ArrayList<String>();
		talk_id = new ArrayList<String>();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.nsdk_layout_rg_ui_layout,
					null);
			vh = new ViewHodler();
			//获取gridView
			gView = (GridView) convertView
					.findViewById(R.string.nsdk_string_rp_toast_route_node_not_complete);
			//小日历控件
			tv1 = (TextView)convertView.findViewById(R.string.nsdk_string_route_plan_mod_toll);
			tv2 = (TextView)convertView.findViewById(R.string.nsdk_string_route_plan_mod_avoid_trafficjam);

			vh.gView = gView;
			
			vh.tv1 = tv1;
			vh.tv2 = tv2;
		
			convertView.setTag(vh);
		} else {
			vh = (ViewHodler) convertView.getTag();
		}

		// 填充数据
		vh.gView.setAdapter(new ImageAdapter(items));
		//获取日期
		vh.tv2.setText(items.get(0).getDate().substring(5, 7)+"月");	
		vh.tv1.setText(items.get(0).getDate().substring(8, 10)+"/");

		// GridView的条目点击事件
		ImageShow(urls, vh.gView, items, imgs, user_id, position, talk_id);

		return convertView;
	}

	public void ImageShow(ArrayList<String> urls, GridView gView,
			final List<TalklistItem> items, ArrayList<String> imgs,
			ArrayList<String> user_id, final int position,
			ArrayList<String> talk_id) {
		// Each list is appended in group order, so index i in every array matches grid cell i.
		for (int i = 0; i < talklistItems.get(position).size(); i++) {
			urls.add(talklistItems.get(position).get(i).getUrl());
			imgs.add(talklistItems.get(position).get(i).getImg_id());
			user_id.add(talklistItems.get(position).get(i).getUser_id());
			talk_id.add(talklistItems.get(position).get(i).getTalk_id());
		}
		gView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				// Arrays are built at click time from the lists captured for this row.
				String[] url = urls.toArray(new String[urls.size()]);
				String[] imgs1 = imgs.toArray(new String[imgs.size()]);
				String[] user_id1 = user_id.toArray(new String[user_id
						.size()]);
				String[] talk_id1 = talk_id.toArray(new String[talk_id
						.size()]);
				// 查看大图
				imageBrower(position, url, imgs1, user_id1, talk_id1, index,
						items);

			}
		});
	}

	private void imageBrower(int position, String[] urls, String[] img_id,
			String[] user_id, String[] talk_id, int index, List<TalklistItem> items) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		// The try block uses the tapped item's counts. If anything in it throws, including
		// startActivity, the catch rebuilds the extras from the group's first item and starts the
		// activity again.
		try {
			intent.putExtra("image_urls", urls);
			intent.putExtra("image_index", index);
			intent.putExtra("img_id", img_id);
			intent.putExtra("user_id", user_id);
			intent.putExtra("zan", talklistItems.get(position).get(index).getGood_count());
			intent.putExtra("talk_id", talk_id);
			intent.putExtra("pl", talklistItems.get(position).get(index).getComment_count());
			intent.putExtra("title", talklistItems.get(position).get(index).getTitle());
			// is_zan is turned into a String by concatenating it with an empty string.
			intent.putExtra("is_zan", talklistItems.get(position).get(index).getIs_zan()+"");
			context.startActivity(intent);
		} catch (Exception e) {
			intent.putExtra("image_urls", urls);
			intent.putExtra("image_index", index);
			intent.putExtra("img_id", img_id);
			intent.putExtra("user_id", user_id);
			intent.putExtra("zan", talklistItems.get(position).get(0).getGood_count());
			intent.putExtra("talk_id", talk_id);
			intent.putExtra("pl", talklistItems.get(position).get(0).getComment_count());
			intent.putExtra("title", talklistItems.get(position).get(0).getTitle());
			intent.putExtra("is_zan", talklistItems.get(position).get(0).getIs_zan()+"");
			context.startActivity(intent);
		}
	}




	/**
	 * 条目中的适配器
	 */
	class ImageAdapter extends BaseAdapter {

		private List<TalklistItem> items;

		public ImageAdapter(List<TalklistItem> items) {
			this.items = items;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(context);
			// Cells are width*2/7+7 wide and width*2/7 tall; for example, width 700 gives 207 by
			// 200 pixels. A new ImageView is created on every call instead of reusing convertView.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width * 2 / 7+7,
					width * 2 / 7));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(items.get(position).getUrl(),
					imageView, options);
			return imageView;
		}
	}

	/**
	 * Caches a row's grid and date labels through setTag for reuse by recycled rows.
	 */
	public class ViewHodler {
		GridView gView;
		TextView tv1;
		TextView tv2;
	}

}
