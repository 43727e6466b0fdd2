package com.valletix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.nengmao.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.adapter.TableViewAdapter;
import com.valletix.api.Api;
import com.valletix.entity.GeRen;
import com.valletix.entity.TalklistItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我的照片墙: the user's own photos from USERTALKLIST, one TableViewAdapter row per day, page 1
 * first; SetData appends a page.
 */
public class My_GridView_Fragment2 extends Fragment {
	private LinearLayout layout;
	private List<List<TalklistItem>> imglist = new ArrayList<List<TalklistItem>>();
	private TableViewAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = (LinearLayout) inflater.inflate(R.layout.my_gridview_fragment, container, false);
		adapter = new TableViewAdapter(getActivity(), getActivity().getWindowManager()
				.getDefaultDisplay().getWidth(), null, 3, imglist);
		SetData(1);
		return layout;
	}

	/**
	 * Loads that page of the user's photos and appends its days.
	 */
	public void SetData(int page) {
		SetData(getActivity(), layout, adapter, imglist, getActivity().getSharedPreferences("userInfo",
				Context.MODE_PRIVATE).getString("nick_id", ""), page);
	}

	/**
	 * Loads that page of user_id's photos and appends a row per day to layout, through adapter over
	 * imglist; also serves HaoYou_GridView_Fragment2.
	 */
	public static void SetData(Context context, final LinearLayout layout, final TableViewAdapter adapter,
			final List<List<TalklistItem>> imglist, String user_id, int page) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(context, Api.USERTALKLIST_URL, My_GridView_Fragment1.params(context, user_id, page),
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						GeRen geRen = new Gson().fromJson(responseString, GeRen.class);
						if (geRen.getStatus() != 1 || geRen.getData().getImglist() == null) {
							return;
						}
						for (List<TalklistItem> items : geRen.getData().getImglist()) {
							imglist.add(items);
							layout.addView(adapter.getView(imglist.size() - 1, null, layout));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
					}
				});
	}
}
