/*
 * Shows a topic's image groups in a ListView through a TableViewAdapter. onCreateView finds the
 * list and records the screen width. onResume then calls Init, which posts the topic id and user
 * id from the userInfo preferences to the topic-detail URL, asking for page 1 with 5 lines. On
 * status 1 the reply's image groups go to a new adapter along with the width and 3. Any other
 * status, or a failed request, leaves the list as it was. A value of "1" in the shuaxinhuati1
 * preference asks for a reload, and this fragment writes the value back to "0" each time it loads.
 */
package com.valletix.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.nengmao.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.adapter.TableViewAdapter;
import com.valletix.api.Api;
import com.valletix.entity.HuaTiXiangQing;
import com.valletix.entity.TalklistItem;
import com.valletix.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 话题照片墙：按日期分组的全部图片
 */
public class List_GridView_Fragment1 extends Fragment {
	/**
	 * The topic owner's id, set by List_GridView_Fragment2 when the topic loads.
	 */
	private static String user_id = "";
	private ListView lv;
	/**
	 * Screen width in pixels. It is read once in onCreateView and passed to each new adapter.
	 */
	private int width;
	/**
	 * True until the first load, so the first onResume always fetches, whatever the preference
	 * says.
	 */
	private boolean one_get = true;

	public static String getUser_id() {
		return user_id;
	}

	public static void setUser_id(String user_id) {
		List_GridView_Fragment1.user_id = user_id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.list_gridview_1, container, false);
		lv = (ListView) v.findViewById(R.id.list_gridview_1_lv);
		// onCreateView runs before onResume, so width is set before Init ever uses it.
		width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		return v;
	}

	/**
	 * Loads on the first resume, later only when "shuaxinhuati1" is "1".
	 */
	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences preferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if (one_get || "1".equals(preferences.getString("shuaxinhuati1", ""))) {
			one_get = false;
			// Cleared before the request is sent. A later resume during or after this load
			// therefore fetches again only if the flag is set to "1" anew.
			preferences.edit().putString("shuaxinhuati1", "0").commit();
			Init(preferences);
		}
	}

	/**
	 * Reads data_id and nick_id from the given preferences. A missing key is sent as an empty
	 * string.
	 */
	public void Init(SharedPreferences preferences) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("talk_id", preferences.getString("data_id", ""));
		params.put("user_id", preferences.getString("nick_id", ""));
		params.put("page_num", "1");
		params.put("page_line", "5");
		// The request is tied to the application context rather than to this fragment's activity.
		new AsyncHttpClient().post(MyApplication.getContext(), Api.TALKDETAIL_URL, new RequestParams(params),
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						// Gson fills HuaTiXiangQing from the reply text. Malformed JSON makes
						// fromJson throw JsonSyntaxException.
						HuaTiXiangQing hx = new Gson().fromJson(responseString, HuaTiXiangQing.class);
						if (hx.getStatus() == 1) {
							List<List<TalklistItem>> imglist = hx.getData().getImglist();
							// A missing imglist becomes an empty list, so the adapter always gets
							// a non-null list and any old rows are cleared.
							if (imglist == null) {
								imglist = new ArrayList<List<TalklistItem>>();
							}
							// Each load builds a new adapter that replaces the old one wholesale;
							// pages are not merged.
							lv.setAdapter(new TableViewAdapter(lv.getContext(), width, lv, 3, imglist));
						}
					}

					// Failures are ignored, so the list keeps its last contents and no retry is
					// made.
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					}
				});
	}
}
