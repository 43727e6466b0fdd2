/*
 * Shows a list of entries from a login reply cached as JSON under "loginjiekou3" in the "userInfo"
 * preferences, with a back button that finishes the screen. The activity registers itself in
 * ActivityRemov's list under key "3" before building its views.
 */
package com.valletix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.example.nengmao.R;
import com.google.gson.Gson;
import com.valletix.adapter.SouSuoHuaTiAdaoter;
import com.valletix.entity.Login;
import com.valletix.entity.LoginItem;
import com.valletix.util.ActivityRemov;

import java.util.List;

public class SouSuoHuaTiActivity extends Activity {

	private ListView lv = null;
	private Button bt1 = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sou_suo_hua_ti);
		ActivityRemov.getList().put("3", this);
		init();
	}

	@SuppressLint("ShowToast") 
	public void init(){
		bt1 = (Button) this.findViewById(R.id.sousuo_back);
		bt1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SouSuoHuaTiActivity.this.finish();
			}
		});
		lv = (ListView) this.findViewById(R.id.sousuo_hua_listview);
		SharedPreferences share=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// A missing key yields "", which Gson parses to null, so both branches below are skipped
		// and the list stays empty.
		String result = share.getString("loginjiekou3", "");
		Log.i("abc", result);
		Gson g = new Gson();
		Login login = g.fromJson(result, Login.class);
		// Status 1 fills the list from getData; any other status shows the reply's info text as a
		// toast.
		if(login != null && login.getStatus()==1){
			List<LoginItem> loginItemsAll = login.getData();
			lv.setAdapter(new SouSuoHuaTiAdaoter(SouSuoHuaTiActivity.this, loginItemsAll));
		}else if(login != null){
			Toast.makeText(getApplicationContext(), login.getInfo(), Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sou_suo_hua_ti, menu);
		return true;
	}

}
