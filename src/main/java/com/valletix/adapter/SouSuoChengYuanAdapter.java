/*
 * Lists members parsed from JSON stored under "yonghuss" in the "userInfo" preferences, each shown
 * with nickname, user id, avatar and an add-friend button. The constructor builds the image
 * options and then calls getData, which is the only place the list is replaced. A tap on a row's
 * button posts the stored "nick_id" and that row's user id to Api.ADDFRIEND_URL. The response
 * decides the outcome: status 1 shows a success toast, sets the "shuaxinhaoyou" flag and hides the
 * button; status 0 or a request failure shows a failure toast.
 */
package com.valletix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.api.Api;
import com.valletix.entity.AddFriend;
import com.valletix.entity.SCH;
import com.valletix.entity.SCHShaiYou;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class SouSuoChengYuanAdapter extends BaseAdapter {
	private String TAG = "HuaTiChengYuanAdapter_2";
	private Context context;
	private String[] url;
	/**
	 * Starting with an empty list makes getCount return 0 when nothing was stored.
	 */
	private List<SCHShaiYou> list = new ArrayList<SCHShaiYou>();
	private DisplayImageOptions options;

	public SouSuoChengYuanAdapter(Context context, String[] str) {
		this.context = context;
		this.url = str;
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
               // getData reads preferences through context, so it has to run after the context
               // field is assigned.
               getData();
	}
	/**
	 * Expects "yonghuss" to hold an SCH document whose data list is non-null. With the empty
	 * default, Gson returns null and the list stays empty.
	 */
	public void getData() {
		SharedPreferences shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		 String Msg = shared.getString("yonghuss", "");
		 Gson gson = new Gson();
		 SCH sch = gson.fromJson(Msg, SCH.class);
		 if (sch != null) {
			 list = sch.getData();
		 }
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up once per inflated row and kept in a ViewHolder through setTag;
		// recycled rows get them back with getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					com.example.valletix.R.layout.huatichengyuan_2list_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.string.nsdk_string_od_update_suspend_alert);
			holder.jia = (ImageView) convertView
					.findViewById(R.string.nsdk_string_dl_delete);
			holder.textView = (TextView) convertView
					.findViewById(R.string.nsdk_string_rg_menu_its_switch);
			holder.user_id = (TextView)convertView
					.findViewById(R.string.nsdk_string_dl_update);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(list.get(position).getNick_name());
		holder.user_id.setText(list.get(position).getUser_id());
		ImageLoader.getInstance().displayImage(list.get(position).getUser_img(), holder.imageView,
				options);
		//加好友按钮
		holder.jia.setVisibility(View.VISIBLE);
		// Rebinding the listener on every call points it at this row's SCHShaiYou and replaces the
		// listener left by the view's previous row.
		JiaHaoYou(holder.jia , list.get(position));
		return convertView;

	}

	public void JiaHaoYou(ImageView jia, SCHShaiYou schShaiYou) {
		jia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences sharedPreferences=context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
					// If no "nick_id" was saved, the empty default is sent as user_id.
					String nick_id = sharedPreferences.getString("nick_id", "");
					Map<String, String> params = new HashMap<String, String>();
					params.put("user_id", nick_id);
					params.put("f_user_id", schShaiYou.getUser_id());
					AsyncHttpClient client = new AsyncHttpClient();
					RequestParams params2 = new RequestParams(params);
					// The post is asynchronous, so the button stays visible and clickable until a
					// callback arrives; each tap before that sends another request.
					client.post(context, Api.ADDFRIEND_URL, params2,
							new TextHttpResponseHandler() {

								@Override
								public void onFailure(int arg0, Header[] arg1,
										String arg2, Throwable arg3) {
									Toast.makeText(context, "操作失败！", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(int arg0, Header[] arg1,
										String arg2) {
									Gson gson=new Gson();
									AddFriend addFriend = gson.fromJson(arg2,AddFriend.class);
									// Only statuses 0 and 1 produce feedback; any other value
									// leaves the button and the preferences unchanged.
									switch (addFriend.getStatus()) {
									case 0:
										Toast.makeText(context, "操作失败！", Toast.LENGTH_SHORT).show();
										break;
									case 1:
										Toast.makeText(context, "添加成功！", Toast.LENGTH_SHORT).show();
										SharedPreferences.Editor edit = sharedPreferences.edit();
										edit.putString("shuaxinhaoyou", "1");
										// commit writes the flag to storage synchronously before
										// the button is hidden.
										edit.commit();
										jia.setVisibility(View.GONE);
										break;
									default:
										break;
									}
								}
							});
				}
		});
	}
	
	/**
	 * As a static nested class, the holder keeps no reference to the adapter instance.
	 */
	static class ViewHolder {
		TextView textView;
		ImageView imageView;
		ImageView jia;
		TextView user_id;
	}

}
