/*
 * Shows one row per LoginItem, with avatar, cover image, title, time, image count, nickname, and
 * the talk id and user id written into TextViews. The id TextViews act as per-row storage: the
 * click handlers attached by setHuaTi read them when tapped, so a recycled view always opens
 * whatever row it currently shows. Tapping the avatar starts HaoYouGeRenZhongXinActivity with
 * "userId". Tapping the surrounding RelativeLayout starts HuaTiXiangQing_Activity with the talk id
 * as "data". A marker icon appears only on rows whose user id equals the "nick_id" stored in the
 * "userInfo" preferences.
 */
package com.valletix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public class SouSuoHuaTiAdaoter extends BaseAdapter {

		private String TAG = "MeiLaiShaiActivity";
		LayoutInflater inflater = null;
		private Context context = null;
		List<LoginItem> loginItems = new ArrayList<LoginItem>();
		private DisplayImageOptions options;

		public SouSuoHuaTiAdaoter(Context context,List<LoginItem> loginItems) {
			this.context = context;
			this.loginItems = loginItems;
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.nsdk_drawable_rg_ic_turn_via_1)
					.showImageForEmptyUri(R.drawable.nsdk_drawable_rg_ic_turn_via_1)
					.showImageOnFail(R.drawable.nsdk_drawable_rg_ic_turn_via_1).cacheInMemory()
					.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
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

		public View getView(final int position, View convertView, ViewGroup parent) {
			// Preferences are read on every bind, so a change to "nick_id" shows up the next time
			// rows are rebound.
			SharedPreferences preferences=context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			String user_id = preferences.getString("nick_id", "");
			ViewHodler vh=null;
			// Child views are found once per inflated row and cached in a ViewHodler through
			// setTag; recycled rows get the holder back with getTag.
			if (convertView == null) {
				convertView = inflater.inflate(com.example.valletix.R.layout.base, null);
				vh=new ViewHodler();
				RelativeLayout rl=(RelativeLayout) convertView
						.findViewById(R.string.nsdk_string_od_alert_map_data_iknown);
				ImageView rl_iv=(ImageView) convertView
						.findViewById(R.string.nsdk_string_od_alert_back_no_useable_data);
				ImageView base_ivbtn=(ImageView)convertView.findViewById(R.string.nsdk_string_od_download_file_md5_error);
				
				CircularImage base_btn=(CircularImage) convertView
						.findViewById(R.string.nsdk_string_rp_toast_set_end_failed);
				TextView base_tvid=(TextView) convertView
						.findViewById(R.string.nsdk_string_od_has_no_download_data);
				TextView nick=(TextView)convertView.findViewById(R.string.nsdk_string_route_plan_lack_data_10);
				Button img_count=(Button) convertView
						.findViewById(R.string.nsdk_string_route_plan_lack_data_9);
				TextView userId=(TextView)convertView.findViewById(R.string.nsdk_string_od_download_request_fail);
				TextView title=(TextView)convertView.findViewById(R.string.nsdk_string_rp_toast_calc_route_failed);
				TextView time=(TextView)convertView.findViewById(R.string.nsdk_string_od_alert_data_change_restart);
				vh.rl=rl;
				vh.base_btn=base_btn;
				vh.title=title;
				vh.time=time;
				vh.base_ivbtn=base_ivbtn;
				vh.nick=nick;
				vh.rl_iv=rl_iv;
				vh.img_count=img_count;
				vh.base_tvid=base_tvid;
				vh.userId=userId;
				convertView.setTag(vh);
			}else{
				vh=(ViewHodler) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(
					loginItems.get(position).getUser_img(), vh.base_btn, options);
			// equals is called on the item's user id, so that id must be non-null. With no stored
			// id, the empty default matches only items whose user id is also empty.
			if (loginItems.get(position).getUser_id().equals(user_id)) {
				// Both branches set the visibility, so a recycled row never keeps the marker from
				// a row it showed earlier.
				vh.base_ivbtn.setVisibility(View.VISIBLE);
			}else{
				vh.base_ivbtn.setVisibility(View.INVISIBLE);
			}
			// Only is_update equal to 1 selects the first background; every other value selects
			// the second.
			if (loginItems.get(position).getIs_update() == 1) {
				vh.img_count.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_up);
			} else {
				vh.img_count.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_unselected);
			}
			vh.title.setText(loginItems.get(position).getTalk_name());
			vh.time.setText(loginItems.get(position).getTime());
			vh.img_count.setText(loginItems.get(position).getImg_count());
			// The talk id and user id are written into views here because the click listeners look
			// them up from these views when tapped, not from position.
			vh.base_tvid.setText(loginItems.get(position).getTalk_id());
			vh.userId.setText(loginItems.get(position).getUser_id());
			vh.nick.setText(loginItems.get(position).getNick_name());
			
			vh.rl_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(loginItems.get(position).getF_img(), vh.rl_iv, options);
			// Listeners are re-attached on every bind, each replacing the previous one on the same
			// view.
			setHuaTi(vh.rl , vh.userId , vh.base_btn);
			return convertView;

		}
		
		 
		 /**
		  * 搜索讯息跳转
		  * @param rl
		  * @param userId
		  * @param base_btn
		  */
		 public void setHuaTi(RelativeLayout rl , final TextView userId , final CircularImage base_btn){
				Log.i("aaa", "setHuaTi");
				base_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The user id is read when the click happens, so it reflects the row the
						// view is showing at that moment.
						String user_id = userId.getText().toString();
						Intent intent = new Intent(context,HaoYouGeRenZhongXinActivity.class);
						intent.putExtra("userId", user_id);
						context.startActivity(intent);
					}
				});
				
				
				rl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The lookup searches inside the clicked layout v, so the talk id TextView
						// has to be a descendant of rl for this to find it.
						TextView tv=(TextView) v.findViewById(R.string.nsdk_string_od_has_no_download_data);
					Intent i=new Intent(context,HuaTiXiangQing_Activity.class);
					i.putExtra("data", tv.getText().toString());
					context.startActivity(i);
					}
				});
				
			}
		
		/**
		 * Holds a row's child views so that binding a recycled row needs no findViewById calls.
		 */
		public class ViewHodler {
			// 昵称
			TextView nick;
			// 讯息的标题
			TextView title;
			// 图片的数目
			Button img_count;
			// 用户头像
			CircularImage base_btn;
			TextView comment_count;
			// 发布时间
			TextView time;
			// 赞
			TextView good_count;
			ImageView base_ivbtn;
			ImageView rl_iv;

			RelativeLayout rl;
			TextView base_tvid;
			TextView base_tv3;
			TextView userId;
			
		}
		
		
		protected void startActivity(final Intent intent) {
			
		}
	
}
