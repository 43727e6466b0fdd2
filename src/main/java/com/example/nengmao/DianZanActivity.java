/*
 * Shows a back button over a list of avatars, one row per entry of the like list fetched once in
 * onCreate. The adapter and the click listener both index that same list by row position, so it
 * must keep its size while this screen is open. Tapping a row opens the profile screen with that
 * entry's user id as extra "userId".
 */
package com.example.nengmao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.valletix.activity.HaoYouGeRenZhongXinActivity;
import com.valletix.entity.GoodlistItem;
import com.valletix.fragment.List_GridView_Fragment2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 赞过这条说说的所有人，列表由 List_GridView_Fragment2.setGoodlist 交过来
 */
public class DianZanActivity extends Activity {
	private List<GoodlistItem> goodlist;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dian_zan);
		// Read once here. The adapter keeps no copy, so getCount, getView and the click handler
		// all read whatever list this field holds.
		goodlist = List_GridView_Fragment2.getGoodlist();
		// One drawable stands in while loading, for an empty URL and on failure. RGB_565 stores
		// two bytes per pixel instead of four, which halves bitmap memory. Images are cached in
		// memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.showImageForEmptyUri(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.showImageOnFail(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		findViewById(R.id.dianzan_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.dianzan_lv);
		listView.setAdapter(new BaseAdapter() {
			public int getCount() {
				return goodlist.size();
			}

			public Object getItem(int position) {
				return goodlist.get(position);
			}

			public long getItemId(int position) {
				// The row position serves as the id; onItemClick below uses the position, not this
				// id.
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled: a row is inflated only when none is passed in, and the image
				// is bound every time so a reused row shows the right avatar.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.dian_zan_item, parent, false);
				}
				ImageView iv = (ImageView) convertView.findViewById(R.id.dianzan_item_iv);
				ImageLoader.getInstance().displayImage(goodlist.get(position).getUser_img(), iv, options);
				return convertView;
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DianZanActivity.this, HaoYouGeRenZhongXinActivity.class);
				intent.putExtra("userId", goodlist.get(position).getUser_id());
				startActivity(intent);
			}
		});
	}
}
