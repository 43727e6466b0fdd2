/*
 * Renders one row per SineWiBoItem, with the user's name, an avatar loaded through Universal Image
 * Loader and an add button. getCount and getItem read the list given to the constructor on every
 * call. getView inflates a row only when no recycled view is passed in, fills it, and then has
 * SetAdd attach a click listener that hides the add button once JK.AddFried returns true.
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

import com.baidu.navisdk.R;
import com.valletix.api.JK;
import com.valletix.entity.SineWiBoItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 新浪微博好友的显示
 */
public class SinaWiBoAdapter extends BaseAdapter {

	private Context context;
	private TextView nameView;
	private TextView infoView;
	private ImageView avatarView;
	private ImageView addView;

	private List<SineWiBoItem> items;
	private LayoutInflater inflater;
	private DisplayImageOptions options;

	/**
	 * Stores the caller's list itself.
	 */
	public SinaWiBoAdapter(Context context, List<SineWiBoItem> items) {
		this.context = context;
		this.items = items;
		// All three placeholder states (loading, empty URI, failed load) use the same drawable;
		// RGB_565 stores 2 bytes per pixel instead of 4, and IN_SAMPLE_INT shrinks large bitmaps
		// by whole-number sample factors.
		options = new DisplayImageOptions.Builder()
				.showStubImage(
						R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.showImageForEmptyUri(
						R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.showImageOnFail(
						R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	public View getView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(com.example.valletix.R.layout.sine_wi_bo_item,
					null);
		}
		// The four views are looked up again on every call and stored in fields, so those fields
		// only ever hold the most recently bound row's views.
		nameView = (TextView) convertView
				.findViewById(R.string.nsdk_string_route_plan_mod_toll);
		infoView = (TextView) convertView.findViewById(R.string.nsdk_string_route_plan_mod_avoid_trafficjam);
		avatarView = (ImageView) convertView
				.findViewById(R.string.nsdk_string_rg_nav_gps_demo_over);
		addView = (ImageView)convertView.findViewById(R.string.nsdk_string_rg_hud_button);
		nameView.setText(items.get(position).getUser_name());
		avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(items.get(position).getUser_img(),
				avatarView, options);
		
		// A recycled row may still carry GONE from an earlier successful click, so visibility is
		// reset before the row is shown for a new user.
		addView.setVisibility(View.VISIBLE);
		// Setting the listener replaces any listener the recycled view had, so a click always acts
		// on this row's user_id rather than on a previous occupant's.
		SetAdd(addView , items.get(position).getUser_id());

		return convertView;
	}

	//加好友
	public void SetAdd(final ImageView addView, final String user_id) {
		// The button hides itself once JK.AddFried reports the friend added.
		addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (JK.AddFried(context, user_id)) {
					addView.setVisibility(View.GONE);
				}
			}
		});
	}

}
