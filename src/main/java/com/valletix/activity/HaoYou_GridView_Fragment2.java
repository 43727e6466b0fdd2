package com.valletix.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.nengmao.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.adapter.TableViewAdapter;
import com.valletix.api.Api;
import com.valletix.entity.GeRen;
import com.valletix.entity.TalklistItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 个人主页：照片墙（按日期分组，按页追加）
 */
public class HaoYou_GridView_Fragment2 extends Fragment {
	private LinearLayout layout;
	private List<List<TalklistItem>> imglist = new ArrayList<List<TalklistItem>>();
	private TableViewAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = (LinearLayout) inflater.inflate(R.layout.haoyou_gridview, container, false);
		adapter = new TableViewAdapter(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth(),
				null, 3, imglist);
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
				if (geRen.getStatus() != 1 || geRen.getData().getImglist() == null) {
					return;
				}
				// 每天一行，追加到已有的行后
				for (List<TalklistItem> items : geRen.getData().getImglist()) {
					imglist.add(items);
					layout.addView(adapter.getView(imglist.size() - 1, null, layout));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			}
		});
	}
}
