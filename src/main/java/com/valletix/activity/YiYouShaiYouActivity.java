/*
 * onCreate reads the topic id, loads the friend list from FRIENDLIST_URL into items, and each row
 * tap toggles that friend's f_user_id in the static list2. The adapter reads list2 to tick each
 * row's check box. The OK view posts the topic id and the picks, joined by commas, to
 * ADDTALKUSER_URL. On status 1 it stores two refresh flags in the userInfo prefs, returns
 * RESULT_OK and closes. Nothing here clears list2, so picks from an earlier visit stay ticked and
 * are sent again.
 */
package com.valletix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nengmao.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valletix.api.Api;
import com.valletix.entity.ShaiYou;
import com.valletix.entity.ShaiYouItem;
import com.valletix.entity.Zan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Picks friends and adds them to the topic in extra "talk_id". The chosen friends' ids stay in
 * list2 until the topic screen clears it.
 */
public class YiYouShaiYouActivity extends Activity {
	/**
	 * Static, so it is shared by every instance and kept across visits. It holds f_user_id values,
	 * each at most once, because a tap removes before it adds.
	 */
	private static List<String> list2 = new ArrayList<String>();
	/**
	 * Starts empty so the list shows no rows until the friend list arrives; a good reply replaces
	 * it rather than filling it.
	 */
	private List<ShaiYouItem> items = new ArrayList<ShaiYouItem>();
	private ListView listView;
	private FriendAdapter adapter;
	/**
	 * Topic id from the starting intent, null when the extra is absent.
	 */
	private String talk_id;
	/**
	 * userInfo prefs: the source of nick_id and the place the refresh flags are written.
	 */
	private SharedPreferences preferences;

	/**
	 * Returns the live list itself, so callers see the picks and can change them.
	 */
	public static List<String> getList2() {
		return list2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yi_you_shai_you);
		talk_id = getIntent().getStringExtra("talk_id");
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		findViewById(R.id.yysy_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.yysy_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AddTalkUser();
			}
		});
		listView = (ListView) findViewById(R.id.yysy_listview);
		// The empty view shows while items has no rows, which includes the time before the friend
		// list loads.
		listView.setEmptyView(findViewById(R.id.yysy_empty));
		adapter = new FriendAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String f_user_id = items.get(position).getF_user_id();
				// remove returns false when the id was not picked, so one tap toggles it: with
				// list2 [7], tapping friend 7 leaves [], and tapping again gives [7].
				if (!list2.remove(f_user_id)) {
					list2.add(f_user_id);
				}
				// Redraw so getView re-reads list2 for every check box.
				adapter.notifyDataSetChanged();
			}
		});
		// Runs after the adapter is attached, so the reply only has to swap items and notify.
		GetFriends();
	}

	private void GetFriends() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", preferences.getString("nick_id", ""));
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(getApplicationContext(), Api.FRIENDLIST_URL,
				new RequestParams(params), new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						ShaiYou shaiYou = new Gson().fromJson(arg2, ShaiYou.class);
						// A reply with another status or no data keeps the current rows.
						if (shaiYou.getStatus() == 1 && shaiYou.getData() != null) {
							// The adapter reads the outer field on each call, so swapping the
							// reference and then notifying is enough to show the new rows.
							items = shaiYou.getData();
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
					}
				});
	}

	// 添加话题成员接口
	private void AddTalkUser() {
		// Nothing is sent with no pick. Because list2 is static, it may still hold picks from an
		// earlier visit.
		if (list2.size() == 0) {
			Toast.makeText(getApplicationContext(), "请选择晒友", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", preferences.getString("nick_id", ""));
		params.put("talk_id", talk_id);
		// Ids are joined in the order they were added: picks 12 then 30 become "12,30".
		params.put("userids", TextUtils.join(",", list2));
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(getApplicationContext(), Api.ADDTALKUSER_URL,
				new RequestParams(params), new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
						Zan zan = new Gson().fromJson(arg2, Zan.class);
						if (zan.getStatus() == 1) {
							// HuaTiChengYuan_2Activity reloads its members on resume, the topic feed
							// (its header's count included) too.
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("yaoqingshaiyoushaxin", "1");
							editor.putString("shuaxinhuati2", "1");
							// commit writes synchronously, so both flags are stored before this
							// screen closes and the next one resumes.
							editor.commit();
							Toast.makeText(getApplicationContext(), "添加成功",
									Toast.LENGTH_SHORT).show();
							// Tells a caller that started this screen for a result that members
							// were added.
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(getApplicationContext(), "添加失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2,
							Throwable arg3) {
					}
				});
	}

	/**
	 * Rows over the outer items field. Each row's check box is ticked when list2 holds that
	 * friend's f_user_id.
	 */
	class FriendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Set up only on inflation: the box is shown and made unclickable so it does not take
			// the tap itself, and the row's item listener handles the toggle.
			if (convertView == null) {
				convertView = LayoutInflater.from(YiYouShaiYouActivity.this)
						.inflate(R.layout.htcy_item, null);
				View cb = convertView.findViewById(R.id.htcy_item_cb);
				cb.setVisibility(View.VISIBLE);
				cb.setClickable(false);
			}
			// A recycled row keeps its earlier name, image and tick, so all three are set again
			// for every position.
			ShaiYouItem item = items.get(position);
			((TextView) convertView.findViewById(R.id.htcy_item_name))
					.setText(item.getNick_name());
			ImageLoader.getInstance().displayImage(item.getUser_img(),
					(ImageView) convertView.findViewById(R.id.htcy_item_img));
			((CheckBox) convertView.findViewById(R.id.htcy_item_cb))
					.setChecked(list2.contains(item.getF_user_id()));
			return convertView;
		}
	}
}
