/*
 * Lists user-search results and opens the chosen user's profile, passing that row's user id as
 * extra "userId".
 */
package com.valletix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.nengmao.R;
import com.valletix.adapter.SouSuoChengYuanAdapter;
import com.valletix.entity.SCHShaiYou;

/**
 * User-search results. SearchActivity caches the reply under "yonghuss", which the adapter reads;
 * a row opens that user's profile.
 */
public class SouSuoChengYuanActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sou_suo_cheng_yuan);
		findViewById(R.id.sousuo_cy_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView lv = (ListView) findViewById(R.id.sousuo_cy_listview);
		final SouSuoChengYuanAdapter adapter = new SouSuoChengYuanAdapter(this, null);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SouSuoChengYuanActivity.this,
						HaoYouGeRenZhongXinActivity.class);
				// The result of getItem is cast to SCHShaiYou, so the adapter must return that
				// type for every row.
				intent.putExtra("userId", ((SCHShaiYou) adapter.getItem(position)).getUser_id());
				startActivity(intent);
			}
		});
	}
}
