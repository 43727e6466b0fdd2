/*
 * Shows a list built from the server's reply to a contact post of the "str" extra, with a back
 * button that finishes the screen. onCreate starts the POST through SetSina, then finds the views
 * and adds a header row. The response handler later fills the list with SinaWiBoAdapter, or, when
 * the reply carries no data, hides the list and shows the is_null view.
 */
package com.valletix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nengmao.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.adapter.SinaWiBoAdapter;
import com.valletix.api.Api;
import com.valletix.entity.SineWiBo;
import com.valletix.entity.SineWiBoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class SineWiBoActivity extends Activity {

	private	ListView listView;//新浪微博好有展示列表
	private SinaWiBoAdapter adapter;
	private Button login_bt1;
	private TextView is_null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sine_wi_bo);
		Intent intent = getIntent();
		String str=intent.getStringExtra("str");
		// The request is sent before listView and is_null are looked up; the response handler that
		// uses them runs later, after onCreate has assigned them.
		SetSina(str);
		listView=(ListView) findViewById(R.id.sinawibo_listview);
		is_null=(TextView) findViewById(R.id.is_null);
		login_bt1=(Button) findViewById(R.id.login_bt1);
		login_bt1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//头部数据
		LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view= inflater2.inflate(R.layout.sina_heard, null);
		// The header is added here, before the response handler calls setAdapter.
		listView.addHeaderView(view);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sine_wi_bo, menu);
		return true;
	}
	public void SetSina(String Sinastr){
		HashMap<String, String> parem = new HashMap<String, String>();
		SharedPreferences us = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		// user_id comes from the stored "nick_id", which logout blanks, so a logged-out user sends
		// an empty id.
		parem.put("user_id", "" + us.getString("nick_id", ""));
		parem.put("type","2");
		// type is fixed at "2"; phones carries the caller's string unchanged.
		parem.put("phones", Sinastr);
		
		AsyncHttpClient client = new AsyncHttpClient();// 实例化网络请求对象
		RequestParams params = new RequestParams(parem);
		client.post(getApplicationContext(), Api.POSTCONTACT_URL, params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {// 当有返回值的时候
						Log.i("SineWiBoActivity", responseString);
						Gson g = new Gson();
						SineWiBo bj = g.fromJson(responseString,
								SineWiBo.class);// 解析json数据
						List<SineWiBoItem>	lists= bj.getData();
						// A reply without data switches to the empty view instead of showing an
						// empty list.
						if(lists==null){
							List<SineWiBoItem> listsa= new ArrayList<SineWiBoItem>();
							is_null.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}else{
							adapter=new SinaWiBoAdapter(SineWiBoActivity.this, lists);
							listView.setAdapter(adapter);
						}
						}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
					}
				});
	
	}
}
