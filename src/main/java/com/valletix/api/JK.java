/*
 * Each public method names an endpoint and its form fields and passes them to post. post adds
 * user_id from the stored nick_id, runs a SyncHttpClient on a new thread and makes the caller wait
 * with join until that thread ends. A failed request, an unreadable reply or an interrupted wait
 * gives false. AddFried also stores a refresh flag in the userInfo prefs, but only after a
 * confirmed add. Every call holds its caller for a whole network round trip.
 */
package com.valletix.api;

import android.content.Context;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.entity.Zan;

import org.apache.http.Header;

/**
 * 同步接口：每个方法在工作线程里提交表单并等待服务器的回答，status 为 1 时返回 true
 */
public class JK {

	public static boolean SetZan(Context context, String talk_id, String type) {
		return post(context, Api.GOOD_URL, "talk_id", talk_id, "type", type);
	}

	public static boolean SetCleZan(Context context, String talk_id, String type) {
		return post(context, Api.CANCLEGOOD_URL, "talk_id", talk_id, "type", type);
	}

	public static boolean PingLun(Context context, String talk_id, String content) {
		return post(context, Api.COMMENT_URL, "talk_id", talk_id, "content", content);
	}

	public static boolean Deltalk(Context context, String talk_id) {
		return post(context, Api.DELTALK_URL, "talk_id", talk_id);
	}

	public static boolean Talkfollow(Context context, String talk_id) {
		return post(context, Api.TALKFOLLOW_URL, "talk_id", talk_id);
	}

	// 成功时标记需要刷新好友列表
	public static boolean AddFried(Context context, String f_user_id) {
		// commit writes the flag synchronously, so it is stored before the method returns true.
		boolean ok = post(context, Api.ADDFRIEND_URL, "f_user_id", f_user_id);
		if (ok) {
			context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
					.putString("shuaxinhaoyou", "1").commit();
		}
		return ok;
	}

	public static boolean Quittalk(Context context, String type, String talk_id) {
		return post(context, Api.QUITTALK_URL, "talk_id", talk_id, "type", type);
	}

	public static boolean SetPurview(Context context, String talk_id, String type, String purview) {
		return post(context, Api.SETPURVIEW_URL, "talk_id", talk_id, "type", type, "purview", purview);
	}

	public static boolean Clearmsg(Context context) {
		return post(context, Api.CLEARMSG_URL);
	}

	// 有未读消息时返回 true
	public static boolean Ismsg(Context context, ImageView iv) {
		return post(context, Api.ISMSG_URL);
	}

	/**
	 * kv holds name, value pairs in order: ("talk_id", "9", "type", "1") puts talk_id=9 and
	 * type=1. An odd count throws ArrayIndexOutOfBoundsException at kv[i + 1].
	 */
	private static boolean post(Context context, final String url, String... kv) {
		final RequestParams params = new RequestParams();
		params.put("user_id", context.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.getString("nick_id", "") + "");
		for (int i = 0; i < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		// A one-element array because the anonymous handler can only write through an effectively
		// final reference. It starts false, so any path that never sets it yields false.
		final boolean[] ok = new boolean[1];
		Thread t = new Thread() {
			public void run() {
				// SyncHttpClient runs the request and its handler on this thread, so ok[0] is set
				// before run returns.
				new SyncHttpClient().post(url, params, new TextHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							// A reply that is empty or not JSON of this shape throws here, and the
							// catch leaves ok[0] false.
							ok[0] = new Gson().fromJson(responseString, Zan.class).getStatus() == 1;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
					}
				});
			}
		};
		t.start();
		try {
			// join makes the caller wait and makes the thread's write to ok[0] visible here; if
			// the wait is interrupted, whatever ok[0] holds at that moment is returned.
			t.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return ok[0];
	}
}
