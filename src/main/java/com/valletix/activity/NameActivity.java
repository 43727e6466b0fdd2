/*
 * Lets the user change their nickname. onCreate fills the field with the stored "nick_name", and a
 * text watcher enables the save button only when the trimmed text is non-empty and differs from
 * it, while the click handler repeats both checks with a toast. setNick posts the user id and new
 * name to the server and, on status 1, stores the name in "userInfo" and closes the screen.
 */
package com.valletix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.nengmao.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.api.Api;
import com.valletix.entity.SetName;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class NameActivity extends Activity{
	private EditText ed=null;
	private ImageButton set=null;
	private Button login_bt1=null;
	private String TAG="NameActivity";
	/**
	 * The userInfo preferences, opened before setContentView; both the click checks and the
	 * watcher compare against its nick_name.
	 */
	SharedPreferences preferences=null;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	preferences=getSharedPreferences("userInfo",
            Context.MODE_PRIVATE);
	setContentView(R.layout.activity_name);
	ed=(EditText) findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_18);
	ed.setText(preferences.getString("nick_name", ""));//获取以前的昵称
	ed.setFocusable(true);
	ed.setFocusableInTouchMode(true);
	ed.requestFocus();//让昵称框获取焦点
	set=(ImageButton) findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_lack_data_19);
	set.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Checks use trimmed text, so "  Tom " counts as equal to a stored "Tom" and "   "
			// counts as empty.
			if(ed.getText().toString().trim().length()==0){
				Toast.makeText(getApplicationContext(), "昵称不可为空！", Toast.LENGTH_SHORT).show();
			}else if(preferences.getString("nick_name", "").equals(ed.getText().toString().trim())){
				Toast.makeText(getApplicationContext(), "昵称相同不可修改！", Toast.LENGTH_SHORT).show();
			}else{
				//联网发送昵称请求
				  setNick();
			}
		}
	});
	//昵称框监听
	ed.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Example: stored "Tom", typed "Tom2" gives the enabled background; editing back to
			// "Tom" switches to the other background and sets the button unclickable.
			if (ed.getText().toString().trim().length()!=0
					&&!preferences.getString("nick_name", "").equals(ed.getText().toString().trim())) {
				set.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_narrow_both);
				set.setClickable(true);
				set.setEnabled(true);
			} else {
				set.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_narrow_left);
				set.setClickable(false);
			}
		}
	});
	login_bt1 = (Button) findViewById(com.baidu.navisdk.R.string.nsdk_string_rp_data_not_exist);
	login_bt1.setOnClickListener(new OnClickListener() {
        public void onClick(View v) {
        	finish();
        }
    });
}
public void setNick(){
	 // 请求参数
    Map<String, String> params = new HashMap<String, String>();
    SharedPreferences preferences = getSharedPreferences("userInfo",Activity.MODE_PRIVATE);
    // user_id is the stored nick_id, an empty string if none was saved.
    params.put("user_id",""+preferences.getString("nick_id", ""));
    // The trimmed text is sent, and the same text is stored on success, even if the field is
    // edited meanwhile. Local and server values therefore match.
    final String nick=ed.getText().toString().trim();
    params.put("nick_name",""+nick);
    Log.i(TAG, "user_id = "+preferences.getString("nick_id", ""));
    Log.i(TAG, "nick_name = "+ed.getText().toString().trim());
    // 开始请求
    AsyncHttpClient client = new AsyncHttpClient();
    RequestParams requestParams = new RequestParams(params);
    client.post(getApplication(), Api.SETNICK_URL,
    		requestParams,new TextHttpResponseHandler() {
			
			// On a network failure the screen stays open.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				Toast.makeText(getApplication(), "请检查网络！", Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.i(TAG, responseString);
				Gson g=new Gson();
				// The reply is parsed as a SetName; only status 1 counts as success, and anything
				// else leaves the stored name and the field unchanged.
				SetName sname=g.fromJson(responseString, SetName.class);
				if(sname.getStatus()==1){
					Toast.makeText(getApplication(), "修改成功！", Toast.LENGTH_LONG).show();
					SharedPreferences sharedPreferences=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
					Editor editor=sharedPreferences.edit();
					editor.putString("nick_name", nick);
					editor.commit();
					// commit waits for the disk write, so the new name is saved before the screen
					// closes.
					finish();
				}else{
					Toast.makeText(getApplication(), "修改失败！", Toast.LENGTH_LONG).show();
				}
			}
		});
}
}
