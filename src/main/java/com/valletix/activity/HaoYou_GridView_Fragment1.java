package com.valletix.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nengmao.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.api.Api;
import com.valletix.entity.GeRen;
import com.valletix.entity.GeRenItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 个人主页：动态（该用户的说说，按页追加）
 */
public class HaoYou_GridView_Fragment1 extends Fragment {
	private LinearLayout layout;
	private DisplayImageOptions options;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.showImageForEmptyUri(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.showImageOnFail(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		layout = (LinearLayout) inflater.inflate(R.layout.haoyou_gridview, container, false);
		SetData(1);
		return layout;
	}

	public void SetData(int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("my_user_id", getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("nick_id", ""));
		params.put("user_id", getActivity().getIntent().getStringExtra("userId"));
		params.put("page_num", page + "");
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(getActivity(), Api.USERTALKLIST_URL, new RequestParams(params), new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				GeRen geRen = new Gson().fromJson(responseString, GeRen.class);
				if (geRen.getStatus() != 1 || geRen.getData().getTalklist() == null) {
					return;
				}
				for (final GeRenItem item : geRen.getData().getTalklist()) {
					View row = LayoutInflater.from(layout.getContext()).inflate(R.layout.haoyou_talk_item, layout, false);
					((TextView) row.findViewById(R.id.hy_talk_title)).setText(item.getTitle());
					((TextView) row.findViewById(R.id.hy_talk_address)).setText(item.getAddress());
					((TextView) row.findViewById(R.id.hy_talk_time)).setText(item.getTime());
					String url = item.getImglist() == null || item.getImglist().isEmpty() ? null : item.getImglist().get(0).getUrl();
					ImageLoader.getInstance().displayImage(url, (ImageView) row.findViewById(R.id.hy_talk_img), options);
					row.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(v.getContext(), TuWenXiangQingActivity.class);
							intent.putExtra("talk_id", item.getTalk_id());
							intent.putExtra("set_zan", item.getIs_zan() == 1 ? 0 : 1);
							v.getContext().startActivity(intent);
						}
					});
					layout.addView(row);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}
		});
	}
}
