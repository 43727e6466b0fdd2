/*
 * Fills list-view rows from a list of LoginItem entries, inflating the row layout only when no
 * recycled row is given and caching the children in a ViewHodler kept as the row's tag. On each
 * bind it compares the row's user id with "nick_id" from the "userInfo" preferences to toggle an
 * indicator, writes the item's texts, and hands the getUser_img and getF_img URIs to ImageLoader
 * using options built once in the constructor. setHuaTi attaches handlers that open
 * HaoYouGeRenZhongXinActivity or HuaTiXiangQing_Activity with the row's user id or talk id.
 */
package com.valletix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

@SuppressLint("ShowToast")
public class ListAdapter2 extends BaseAdapter {
	@SuppressWarnings("unused")
	private String TAG = "MeiLaiShaiActivity";
	private TranslateAnimation translateAnimation;
	private	AnimationSet set;
	LayoutInflater inflater = null;
	private Context context = null;
	private List<LoginItem> loginItems2 = new ArrayList<LoginItem>();
	List<LoginItem> loginItems = new ArrayList<LoginItem>();
	/**
	 * Built once in the constructor and shared by every row and both image loads.
	 */
	private DisplayImageOptions options;
	
	
	public ListAdapter2(Context context,List<LoginItem>loginItems){
		this.context = context;
		// Holds the caller's list itself; getCount and getView read it live, so changes show on
		// the next refresh.
		this.loginItems = loginItems;
		// The same drawable covers loading, empty URI and failure; RGB_565 halves memory per pixel
		// against ARGB_8888, and IN_SAMPLE_INT downsamples by a whole factor.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.nsdk_drawable_rg_ic_turn_via_1)
				.showImageForEmptyUri(
						R.drawable.nsdk_drawable_rg_ic_turn_via_1)
				.showImageOnFail(R.drawable.nsdk_drawable_rg_ic_turn_via_1)
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		inflater = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	
	public int getCount(){
		return loginItems.size();
	}

	public Object getItem(int position) {
		return loginItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// New animation every call: a 200-pixel horizontal slide into place lasting 1000 ms,
		// attached below to the animated layout.
		translateAnimation = new TranslateAnimation(200, 0, 0, 0);
		set = new AnimationSet(true);
		set.addAnimation(translateAnimation);
		set.setDuration(1000);
		ViewHodler vh = null;
		// Read on every bind, so a newly stored id applies at the next redraw.
		SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String user_id = preferences.getString("nick_id", "");
		// Only a freshly inflated row pays for the findViewById lookups; a recycled one gets them
		// back from its tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(com.example.valletix.R.layout.base, null);
			vh = new ViewHodler();
			RelativeLayout anmostionrl = (RelativeLayout) convertView.findViewById(R.string.nsdk_string_od_sdcard_status_invalid);
			RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.string.nsdk_string_od_alert_map_data_iknown);
			ImageView rl_iv = (ImageView) convertView.findViewById(R.string.nsdk_string_od_alert_back_no_useable_data);
			ImageView base_ivbtn = (ImageView) convertView.findViewById(R.string.nsdk_string_od_download_file_md5_error);
			CircularImage base_btn = (CircularImage) convertView.findViewById(R.string.nsdk_string_rp_toast_set_end_failed);
			TextView base_tvid = (TextView) convertView.findViewById(R.string.nsdk_string_od_has_no_download_data);
			TextView userId = (TextView) convertView.findViewById(R.string.nsdk_string_od_download_request_fail);
			TextView nick = (TextView) convertView.findViewById(R.string.nsdk_string_route_plan_lack_data_10);
			Button img_count = (Button) convertView.findViewById(R.string.nsdk_string_route_plan_lack_data_9);
			TextView title = (TextView) convertView.findViewById(R.string.nsdk_string_rp_toast_calc_route_failed);
			TextView time = (TextView) convertView.findViewById(R.string.nsdk_string_od_alert_data_change_restart);
			vh.anmostionrl=anmostionrl;
			vh.rl = rl;
			vh.base_btn = base_btn;
			vh.title = title;
			vh.time = time;
			vh.base_ivbtn = base_ivbtn;
			vh.nick = nick;
			vh.userId = userId;
			vh.rl_iv = rl_iv;
			vh.img_count = img_count;
			vh.base_tvid = base_tvid;
			convertView.setTag(vh);
		} else {
			vh = (ViewHodler) convertView.getTag();
		}
		vh.anmostionrl.setAnimation(set);
		// Visibility is set in both branches since recycled rows carry over the previous item's
		// setting.
		if(loginItems.get(position).getUser_id().equals(user_id)){
			vh.base_ivbtn.setVisibility(View.VISIBLE);
		}else{
			vh.base_ivbtn.setVisibility(View.INVISIBLE);
		}
		ImageLoader.getInstance().displayImage(loginItems.get(position).getUser_img(), vh.base_btn, options);
		// Always the unselected background here, with no check of the item's update flag.
		vh.img_count.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_unselected);
		vh.title.setText(loginItems.get(position).getTalk_name());
		vh.time.setText(loginItems.get(position).getTime());
		vh.img_count.setText(loginItems.get(position).getImg_count());
		vh.base_tvid.setText(loginItems.get(position).getTalk_id());
		vh.userId.setText(loginItems.get(position).getUser_id());
		vh.nick.setText(loginItems.get(position).getNick_name());
		vh.rl_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(loginItems.get(position).getF_img(), vh.rl_iv, options);
		// Listeners are replaced on each bind, so a reused row opens the activities for the item
		// it now shows.
		setHuaTi(vh.rl, vh.userId, vh.base_btn);
		return convertView;
	}

	public void setHuaTi(final RelativeLayout rl, final TextView userId,CircularImage base_btn) {
		base_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Taken from the text view at click time, so it matches what the row currently
				// displays.
				String user_id = userId.getText().toString();
				Intent intent = new Intent(context,
						HaoYouGeRenZhongXinActivity.class);
				intent.putExtra("userId", user_id);
				context.startActivity(intent);
			}
		});
		rl.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View view) {
				// Looks up the talk id view beneath the clicked layout and passes its text as the
				// "data" extra.
				TextView tv = (TextView)view.findViewById(R.string.nsdk_string_od_has_no_download_data);

				Intent intent = new Intent(context,
						HuaTiXiangQing_Activity.class);
				intent.putExtra("data", tv.getText().toString());
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Empty; the handlers above call context.startActivity instead.
	 */
	protected void startActivity(Intent intent) {
	}

	/**
	 * Populated in getView when a row is inflated and stored with setTag.
	 */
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
