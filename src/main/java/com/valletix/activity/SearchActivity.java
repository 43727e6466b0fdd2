/*
 * Drives a search screen that looks up either topics or users, depending on the "sousuo" flag in
 * the "userInfo" preferences. Typed text filters a history list held by SearchAutoAdapter, and the
 * history is stored in its own preferences file as one comma-joined string. A search can start
 * from the search icon, the Enter key or a tap on a history row, and each of these ends in onClick
 * or the key listener. Both check connectivity, save the term to history, and post it to the topic
 * or user endpoint. On success the raw response is written to "userInfo" before the next activity
 * is opened.
 */
package com.valletix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.nengmao.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.adapter.SearchAutoAdapter;
import com.valletix.api.Api;
import com.valletix.entity.Login;
import com.valletix.entity.SCH;
import com.valletix.entity.SearchAutoData;
import com.valletix.util.ActivityRemov;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class SearchActivity extends Activity implements View.OnClickListener {
	private TextView top_tv, bottm_tv, qx;
	private EditText mAutoEdit;
	private SearchAutoAdapter mSearchAutoAdapter;
	private ListView mAutoListView;
	private ImageView mSearchButtoon;
	private LinearLayout is_null;
	public static final String SEARCH_HISTORY = "search_history";
	private ProgressDialog progressDialog;
	/**
	 * Topic-search flag, read once in init; "1" selects the topic endpoint and any other value
	 * selects user search.
	 */
	private String sousuo = "";
	private Button button;
	/**
	 * Lets the "no internet" toast appear only once per activity instance; nothing sets it back to
	 * true.
	 */
	private boolean nonet = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Registers this instance in the shared ActivityRemov registry under key "4", so a later
		// registration with the same key replaces it.
		ActivityRemov.getList().put("4", this);
		init();
	}

	/**
	 * Wires every view and listener. The history row listener calls mSearchButtoon.performClick,
	 * which works because the button is looked up later in this method, before any tap can happen.
	 */
	private void init() {
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		sousuo = sharedPreferences.getString("sousuo", "");
		top_tv = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_cruise_locate_network_error);
		bottm_tv = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_cruise_locate_failed);
		is_null = (LinearLayout) findViewById(com.baidu.navisdk.R.string.nsdk_string_cruise_locate_begin);
		qx = (TextView) findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_32);
		qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity finishes before the keyboard is hidden; the edit text's window
				// token is used because focus may already be gone.
				SearchActivity.this.finish();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mAutoEdit.getWindowToken(), 0);
			}
		});
		mAutoListView = (ListView) findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_33);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer row holds the clear-history button, and the adapter also receives that button
		// so it can show or hide it.
		View view4 = inflater.inflate(R.layout.auto_seach_list_item_f, null);
		button = (Button) view4
				.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_alert_map_data_download);
		mSearchAutoAdapter = new SearchAutoAdapter(SearchActivity.this, -1,
				SearchActivity.this, button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 清空搜索记录
				SharedPreferences sharedPref = getSharedPreferences(
						SEARCH_HISTORY, Context.MODE_PRIVATE);
				SharedPreferences.Editor e = sharedPref.edit();
				// Writes an empty string rather than removing the key, so a later
				// saveSearchHistory reads "" and starts a fresh list.
				e.putString(SEARCH_HISTORY, "");
				e.commit();
				// Empties the adapter's shared item store; re-setting the adapter then redraws the
				// now empty list.
				SearchAutoAdapter.clearObjects();
				mAutoListView.setAdapter(mSearchAutoAdapter);
				mAutoListView.postInvalidate();
				button.setVisibility(View.GONE);
			}
		});
		// The footer is added before setAdapter, so the ListView wraps the adapter with the footer
		// included.
		mAutoListView.addFooterView(view4);
		mAutoListView.setAdapter(mSearchAutoAdapter);
		mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SearchAutoData data = (SearchAutoData) mSearchAutoAdapter
						.getItem(position);
				mAutoEdit.setText(data.getContent());
				mSearchButtoon.performClick();
			}
		});
		mSearchButtoon = (ImageView) findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_31);
		mSearchButtoon.setOnClickListener(this);
		mAutoEdit = (EditText) findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_30);
		// The hint shows the user which kind of search this screen runs.
		if ("1".equals(sousuo)) {
			mAutoEdit.setHint("搜索话题");
		} else {
			mAutoEdit.setHint("搜索晒友");
		}
		mAutoEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every edit re-filters the history suggestions against the current text.
				mSearchAutoAdapter.performFiltering(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Hides the "no results" panel as soon as the user starts editing, so an old
				// empty-result message does not stay on screen.
				is_null.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Runs for every key event, so the connectivity check happens on each key, but a search
		// starts only on the ACTION_DOWN of Enter.
		mAutoEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				ConnectivityManager cwjManager = (ConnectivityManager) SearchActivity.this
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cwjManager.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					if (keyCode == KeyEvent.KEYCODE_ENTER
							&& event.getAction() == KeyEvent.ACTION_DOWN) {
						if (mAutoEdit.getText().toString().trim().length() == 0) {
							Toast.makeText(getApplicationContext(),
									"请输入搜索的内容", Toast.LENGTH_SHORT).show();
						} else {
							saveSearchHistory();
							mSearchAutoAdapter.initSearchHistory();
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							// Reads the flag fresh from preferences instead of using the field. No
							// progress dialog is created on this path, which is why the response
							// handlers check progressDialog for null before cancelling it.
							SharedPreferences sharedPreferences = getSharedPreferences(
									"userInfo", Context.MODE_PRIVATE);
							String sousuo = sharedPreferences.getString(
									"sousuo", "");
							if ("1".equals(sousuo)) {
								MeiLaiShaiJieKou();
							} else {
								YongHuSS();
							}
						}
					}
				} else {
					if (nonet) {
						Toast.makeText(getApplicationContext(), "无互联网连接",
								Toast.LENGTH_SHORT).show();
						nonet = false;
					}
				}
				// Returning false lets the EditText handle the key as well, including Enter.
				return false;
			}
		});
	}

	/**
	 * Handles the search icon and, through the adapter, other clickable history views. Any other
	 * view is expected to carry a SearchAutoData tag, and it only fills the edit text without
	 * searching.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		ConnectivityManager cwjManager = (ConnectivityManager) SearchActivity.this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			if (id == com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_31) {
				if (mAutoEdit.getText().toString().trim().length() == 0) {
					Toast.makeText(getApplicationContext(), "请输入搜索的内容",
							Toast.LENGTH_SHORT).show();
				} else {
					// History is saved and reloaded before the request, so the term appears in
					// suggestions even if the request fails.
					saveSearchHistory();
					mSearchAutoAdapter.initSearchHistory();

					// Only the topic search shows a progress dialog; the user search gives no
					// loading feedback.
					if ("1".equals(sousuo)) {
						progressDialog = new ProgressDialog(this);
						progressDialog.setMessage("努力加载中. . .");
						progressDialog.show();
						MeiLaiShaiJieKou();
					} else {
						YongHuSS();
					}
				}
			} else {
				SearchAutoData data = (SearchAutoData) v.getTag();
				mAutoEdit.setText(data.getContent());
			}
		} else {
			if (nonet) {
				Toast.makeText(getApplicationContext(), "无互联网连接",
						Toast.LENGTH_SHORT).show();
				nonet = false;
			}
		}
	}

	/**
	 * Posts a topic search with type "4" and the trimmed keyword. A status of "0" shows the
	 * empty-result panel, and any other status opens SouSuoHuaTiActivity.
	 */
	private void MeiLaiShaiJieKou() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "4");
		params.put("keyword", mAutoEdit.getText().toString().trim());
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams(params);
		client.post(getApplication(), Api.TALKLIST_URL, requestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						SharedPreferences sharedPreferences = getSharedPreferences(
								"userInfo", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						// The raw response is stored before parsing, so it is saved whatever the
						// status turns out to be.
						editor.putString("loginjiekou3", responseString);
						editor.commit();
						Gson g = new Gson();
						Login login = g.fromJson(responseString, Login.class);
						// Concatenating with "" turns status into a string, so the comparison
						// works whether the entity holds a number or text, and a null status
						// becomes "null", which falls to the else branch.
						if ("0".equals(login.getStatus() + "")) {
							is_null.setVisibility(View.VISIBLE);
							if (progressDialog != null) {
								progressDialog.cancel();
							}
						} else {
							if (progressDialog != null) {
								progressDialog.cancel();
							}
							Intent intent = new Intent(SearchActivity.this,
									SouSuoHuaTiActivity.class);
							startActivity(intent);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						if (progressDialog != null) {
							progressDialog.cancel();
						}
						Toast.makeText(getApplicationContext(), "请检查网络！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Posts a user search with the keyword and the current user's "nick_id" as user_id. A status
	 * of "1" opens SouSuoChengYuanActivity, and any other status shows the empty panel with
	 * user-specific text.
	 */
	private void YongHuSS() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("keyword", mAutoEdit.getText().toString().trim());
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		params.put("user_id", sharedPreferences.getString("nick_id", ""));
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams(params);
		client.post(getApplication(), Api.FINDUSER_URL, requestParams,
				new TextHttpResponseHandler() {
					@SuppressLint("ShowToast")
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						SharedPreferences sharedPreferences = getSharedPreferences(
								"userInfo", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						// Kept under "yonghuss" in "userInfo", written before the status is
						// checked.
						editor.putString("yonghuss", responseString);
						editor.commit();
						Log.i("SearchActivity", responseString);
						Gson g = new Gson();
						SCH sch = g.fromJson(responseString, SCH.class);
						if ("1".equals(sch.getStatus() + "")) {
							Intent intent = new Intent(SearchActivity.this,
									SouSuoChengYuanActivity.class);
							startActivity(intent);
						} else {
							is_null.setVisibility(View.VISIBLE);
							top_tv.setText("木有找到用户...");
							bottm_tv.setText("再搜个试试！");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						Toast.makeText(getApplicationContext(), "请检查网络！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Moves the trimmed term to the front of the comma-joined history and removes its earlier
	 * copy. For example, stored "a,b,c," and text "b" split into [a,b,c] because split drops
	 * trailing empty strings. The earlier "b" is removed, "b" is put at index 0, and "b,a,c," is
	 * written.
	 */
	private void saveSearchHistory() {
		String text = mAutoEdit.getText().toString().trim();
		if (text.length() >= 1) {
			SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
			String longhistory = sp.getString(SEARCH_HISTORY, "");
			sp.edit().putString(SEARCH_HISTORY, "");
			// With an empty store, split returns one empty element, so the list is never empty
			// here, and a first save of "x" writes "x,,".
			String[] tmpHistory = longhistory.split(",");
			ArrayList<String> history = new ArrayList<String>(
					Arrays.asList(tmpHistory));
			if (history.size() > 0) {
				for (int i = 0; i < history.size(); i++) {
					// Only the first match is removed, which is enough because each save keeps the
					// term unique.
					if (text.equals(history.get(i))) {
						history.remove(i);
						break;
					}
				}
				history.add(0, text);
			}
			if (history.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < history.size(); i++) {
					sb.append(history.get(i) + ",");
				}
				sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
			} else {
				sp.edit().putString(SEARCH_HISTORY, text + ",").commit();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Places the cursor after any existing text when the screen returns to the foreground.
		mAutoEdit.setSelection(mAutoEdit.getText().toString().length());
	}
}
