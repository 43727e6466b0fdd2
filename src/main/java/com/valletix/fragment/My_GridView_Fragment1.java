/*
 * Builds the logged-in user's post list as plain rows in a LinearLayout: one row per post, showing
 * the title, address, time and first image. onCreateView inflates the layout and asks for page 1.
 * The instance SetData fills in the user's nick_id and hands off to the static SetData, which
 * posts the form built by params to the user-talk-list URL. On status 1 with a talk list, each
 * post becomes a my_talk_item row appended to the layout. Rows are never removed, so each page
 * must be requested once. Tapping a row starts TuWenXiangQingActivity with the post id and a like
 * flag.
 */
package com.valletix.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.valletix.activity.TuWenXiangQingActivity;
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
 * 我的动态: the user's own posts from USERTALKLIST, page 1 first; SetData appends a page (the list
 * sits in My_Fragment's scroll view, so rows go into a plain LinearLayout). A row opens the post.
 */
public class My_GridView_Fragment1 extends Fragment {
	/**
	 * Shared by every row. The same drawable is shown before loading, for an empty url and on
	 * failure. Images are cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel)
	 * with in-sample scaling.
	 */
	private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
			.showImageForEmptyUri(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
			.showImageOnFail(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
			.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	/**
	 * The root view and also the container that rows are added to. It is null until onCreateView
	 * runs, so SetData(int) needs the view to exist first.
	 */
	private LinearLayout layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = (LinearLayout) inflater.inflate(R.layout.my_gridview_fragment, container, false);
		// Page 1 is requested as soon as the view exists; its rows arrive later, in the callback.
		SetData(1);
		return layout;
	}

	/**
	 * Loads that page of the user's posts and appends its rows.
	 */
	public void SetData(int page) {
		// getActivity is used twice, so this works only while the fragment is attached.
		SetData(getActivity(), layout, getActivity().getSharedPreferences("userInfo",
				Context.MODE_PRIVATE).getString("nick_id", ""), page);
	}

	/**
	 * The USERTALKLIST form for that page of user_id's posts and photos, asked by the logged-in user.
	 */
	static RequestParams params(Context context, String user_id, int page) {
		Map<String, String> params = new HashMap<String, String>();
		// my_user_id is always the logged-in nick_id from preferences, whatever the user_id
		// argument is.
		params.put("my_user_id", context.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.getString("nick_id", ""));
		params.put("user_id", user_id);
		// The page is sent as decimal text, so page 2 gives "2". No page size is sent, unlike the
		// topic-detail form.
		params.put("page_num", page + "");
		return new RequestParams(params);
	}

	/**
	 * Loads that page of user_id's posts (as seen by the logged-in user) and appends a row per
	 * post to layout; also serves HaoYou_GridView_Fragment1.
	 */
	public static void SetData(Context context, final LinearLayout layout, String user_id, int page) {
		// A new client is made per call, so pages requested together may answer in any order, and
		// their rows are appended in arrival order.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(context, Api.USERTALKLIST_URL, params(context, user_id, page),
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						GeRen geRen = new Gson().fromJson(responseString, GeRen.class);
						// A status other than 1, or a missing talk list, leaves the layout
						// unchanged.
						if (geRen.getStatus() != 1 || geRen.getData().getTalklist() == null) {
							return;
						}
						// item is final, so each row's click listener keeps its own post.
						for (final GeRenItem item : geRen.getData().getTalklist()) {
							// Inflated with the layout as parent to get its layout params, but not
							// attached (false); addView below attaches it.
							View row = LayoutInflater.from(layout.getContext()).inflate(
									R.layout.my_talk_item, layout, false);
							((TextView) row.findViewById(R.id.my_talk_title)).setText(item.getTitle());
							((TextView) row.findViewById(R.id.my_talk_address)).setText(item.getAddress());
							((TextView) row.findViewById(R.id.my_talk_time)).setText(item.getTime());
							// Only the first image is shown. With no images the url is null, and
							// ImageLoader then shows the empty-uri drawable.
							String url = item.getImglist() == null || item.getImglist().isEmpty() ? null
									: item.getImglist().get(0).getUrl();
							ImageLoader.getInstance().displayImage(url,
									(ImageView) row.findViewById(R.id.my_talk_img), options);
							row.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(v.getContext(), TuWenXiangQingActivity.class);
									intent.putExtra("talk_id", item.getTalk_id());
									// set_zan is the inverse of is_zan: a liked post (1) sends 0,
									// and any other value sends 1.
									intent.putExtra("set_zan", item.getIs_zan() == 1 ? 0 : 1);
									v.getContext().startActivity(intent);
								}
							});
							// Rows go in the order the server lists them, after any rows from
							// earlier pages.
							layout.addView(row);
						}
					}

					// Failures are ignored; no row is added and no retry is made.
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
					}
				});
	}
}
