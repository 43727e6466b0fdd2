/*
 * Binds a list of LoginItem entries to list-view rows, inflating one row layout per new row and
 * keeping its child views in a ViewHodler tag so recycled rows skip the lookups. Each getView
 * reads "nick_id" from the "userInfo" preferences to show an indicator only on the matching user's
 * rows, picks the count button's background from the update flag, and loads two images through
 * ImageLoader. setHuaTi then wires clicks that open HaoYouGeRenZhongXinActivity with the row's
 * user id or HuaTiXiangQing_Activity with its talk id.
 */
package com.valletix.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.valletix.activity.HaoYouGeRenZhongXinActivity;
import com.valletix.activity.HuaTiXiangQing_Activity;
import com.valletix.entity.LoginItem;
import com.valletix.util.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter1 extends BaseAdapter {
	private String TAG = "MeiLaiShaiActivity";
	private TranslateAnimation translateAnimation;
	private AnimationSet set;
	LayoutInflater inflater = null;
	private Context context = null;
	private List<LoginItem> loginItems2 = new ArrayList<LoginItem>();
	List<LoginItem> loginItems = new ArrayList<LoginItem>();
	private DisplayImageOptions options;

	public ListAdapter1(Context context, List<LoginItem> loginItems) {
		this.context = context;
		// Keeps the caller's list reference, not a copy, so changes the caller makes show once the
		// list view refreshes.
		this.loginItems = loginItems;
		// One drawable stands in while loading, for an empty URI and on failure; RGB_565 uses two
		// bytes per pixel instead of four, and IN_SAMPLE_INT decodes at a whole-number downscale.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.nsdk_drawable_rg_ic_turn_via_1)
				.showImageForEmptyUri(R.drawable.nsdk_drawable_rg_ic_turn_via_1)
				.showImageOnFail(R.drawable.nsdk_drawable_rg_ic_turn_via_1)
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return loginItems.size();
	}

	public Object getItem(int position) {
		return loginItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh slide-in per call: the row moves from 200 pixels right of its place back to it
		// over 1000 ms.
		translateAnimation = new TranslateAnimation(200, 0, 0, 0);
		set = new AnimationSet(true);
		set.addAnimation(translateAnimation);
		set.setDuration(1000);
		ViewHodler vh = null;
		SharedPreferences preferences = context.getSharedPreferences(
				"userInfo", Context.MODE_PRIVATE);
		String user_id = preferences.getString("nick_id", "");
		// A null convertView means there is nothing to recycle, so inflate and find each child
		// once; otherwise reuse the holder saved by setTag.
		if (convertView == null) {
			convertView = inflater.inflate(com.example.valletix.R.layout.base, null);
			vh = new ViewHodler();
			RelativeLayout anmostionrl = (RelativeLayout) convertView
					.findViewById(R.string.nsdk_string_od_sdcard_status_invalid);
			RelativeLayout rl = (RelativeLayout) convertView
					.findViewById(R.string.nsdk_string_od_alert_map_data_iknown);
			ImageView rl_iv = (ImageView) convertView
					.findViewById(R.string.nsdk_string_od_alert_back_no_useable_data);
			ImageView base_ivbtn = (ImageView) convertView
					.findViewById(R.string.nsdk_string_od_download_file_md5_error);
			CircularImage base_btn = (CircularImage) convertView
					.findViewById(R.string.nsdk_string_rp_toast_set_end_failed);
			TextView base_tvid = (TextView) convertView
					.findViewById(R.string.nsdk_string_od_has_no_download_data);
			TextView nick = (TextView) convertView
					.findViewById(R.string.nsdk_string_route_plan_lack_data_10);
			Button img_count = (Button) convertView
					.findViewById(R.string.nsdk_string_route_plan_lack_data_9);
			TextView userId = (TextView) convertView
					.findViewById(R.string.nsdk_string_od_download_request_fail);
			TextView title = (TextView) convertView
					.findViewById(R.string.nsdk_string_rp_toast_calc_route_failed);
			TextView time = (TextView) convertView
					.findViewById(R.string.nsdk_string_od_alert_data_change_restart);
			vh.anmostionrl = anmostionrl;
			vh.rl = rl;
			vh.base_btn = base_btn;
			vh.title = title;
			vh.time = time;
			vh.base_ivbtn = base_ivbtn;
			vh.nick = nick;
			vh.rl_iv = rl_iv;
			vh.img_count = img_count;
			vh.base_tvid = base_tvid;
			vh.userId = userId;
			convertView.setTag(vh);
		} else {
			vh = (ViewHodler) convertView.getTag();
		}
		// Attached on every bind, recycled rows included, so each shown row slides in.
		vh.anmostionrl.setAnimation(set);
		// Both branches set visibility because a recycled row keeps the state of its previous
		// item; INVISIBLE still reserves the icon's space.
		if(loginItems.get(position).getUser_id().equals(user_id)){
			vh.base_ivbtn.setVisibility(View.VISIBLE);
		}else{
			vh.base_ivbtn.setVisibility(View.INVISIBLE);
		}
		// Only the value 1 picks the up drawable; any other value gets the unselected one.
		if(loginItems.get(position).getIs_update() == 1){
			vh.img_count.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_up);
		}else{
			vh.img_count.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_unselected);
		}
		// Loads asynchronously, showing the stub drawable from options until the bitmap arrives or
		// when loading fails.
		ImageLoader.getInstance().displayImage(
				loginItems.get(position).getUser_img(), vh.base_btn, options);
		vh.title.setText(loginItems.get(position).getTalk_name());
		vh.time.setText(loginItems.get(position).getTime());
		vh.img_count.setText(loginItems.get(position).getImg_count());
		vh.base_tvid.setText(loginItems.get(position).getTalk_id());
		vh.userId.setText(loginItems.get(position).getUser_id());
		Log.i("ListAdapter", loginItems.get(position).getNick_name() + "");
		vh.nick.setText(loginItems.get(position).getNick_name());
		vh.rl_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(
				loginItems.get(position).getF_img(), vh.rl_iv, options);
		// Rebound every time; setOnClickListener replaces the prior listener, so a recycled row
		// acts on its current item.
		setHuaTi(vh.rl, vh.userId,vh.base_btn);
		return convertView;
	}

	public void setHuaTi(RelativeLayout rl, final TextView userId, CircularImage base_btn) {
		base_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Read at click time, so it is whatever user id the row shows then, not the one
				// present at bind time.
				String user_id = userId.getText().toString();
				Intent intent = new Intent(context,
						HaoYouGeRenZhongXinActivity.class);
				intent.putExtra("userId", user_id);
				context.startActivity(intent);
			}
		});
		rl.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view) {
				// Finds, under the clicked layout, the child with the id that getView fills with
				// the talk id, and sends its text as "data".
				TextView tv = (TextView) view
						.findViewById(R.string.nsdk_string_od_has_no_download_data);

				Intent intent = new Intent(context,
						HuaTiXiangQing_Activity.class);
				intent.putExtra("data", tv.getText().toString());
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Empty; the click handlers call context.startActivity directly instead.
	 */
	protected void startActivity(Intent intent) {
	}

	public class ViewHodler {
		RelativeLayout anmostionrl;
		Button img_count;
		CircularImage base_btn;
		TextView title;
		TextView userId;
		RelativeLayout rl;
		TextView time;
		TextView good_count;
		TextView comment_count;
		TextView base_tvid;
		ImageView base_ivbtn;
		TextView base_tv3;
		TextView nick;
		ImageView rl_iv;
	}
}
