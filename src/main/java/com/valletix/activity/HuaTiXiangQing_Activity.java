/*
 * Shows one topic's detail screen, identified by the "data" intent extra, with a list and a grid
 * fragment, a QR-code popup and buttons that lead to other screens. onCreate wires the views and
 * calls HuaTiJieKou, which posts to the topic-detail endpoint and caches the reply in the
 * "userInfo" preferences under "huatijiekou". On success it sets ewm and talk_id and starts
 * connectNet on a new thread, which downloads the QR image into mBitmap. The popup shows ewm and
 * saveFileRunnable writes mBitmap to disk, so both depend on that chain having finished. Most
 * state is passed to and from other screens through "userInfo" preference keys.
 */
package com.valletix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.baidu.navisdk.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.api.Api;
import com.valletix.entity.A;
import com.valletix.entity.HuaTiXiangQing;
import com.valletix.fragment.List_GridView_Fragment1;
import com.valletix.fragment.List_GridView_Fragment2;
import com.valletix.util.ActivityRemov;
import com.valletix.util.Tag;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * Activity that hosts the topic screen; the instance registers itself in ActivityRemov under key
 * "1" in onCreate.
 */
@SuppressLint("ShowToast")
public class HuaTiXiangQing_Activity extends Activity  {
	private static final String TAG = "ImagePagerActivity";
	private ProgressDialog mSaveDialog = null;
	private Bitmap mBitmap;
	/**
	 * Computed once when the class loads, from the external storage root plus "/Photo_LJ".
	 */
	private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/Photo_LJ";
	private static boolean HF=true;
	/**
	 * Reads the shared static EditText, so it needs onCreate to have run first; otherwise ed is
	 * still null and this throws NullPointerException. Surrounding spaces are trimmed.
	 */
	public static String GetEdTxt(){
		return  ed.getText().toString().trim();
	}
	/**
	 * Empties the same static EditText; the same onCreate precondition applies.
	 */
	public static void SetEdTxt(){
		ed.setText("");
	}
	private FrameLayout container;
	private FrameLayout container2;
	private int set_zan;
	private int is_set_zan=0;
	private ImageView listiv=null;
	private ImageView iv_1=null;
	private List_GridView_Fragment2 listFragment=null;
	private List_GridView_Fragment1 gridFragment=null;
	/**
	 * The index setFragment should show next: it is 1 after index 0 is shown and 0 after index 1,
	 * so each listiv tap toggles the view.
	 */
	private int  mIndex = 0;
	private Button bt1=null;
	private Button bt2=null;
	/**
	 * Topic id taken from the "data" intent extra; it is sent as talk_id and passed on to the next
	 * screens.
	 */
	private String data="";
	/**
	 * QR-code image URL from the topic reply; it stays "" until HuaTiJieKou succeeds.
	 */
	private String ewm="";
	/**
	 * Topic id as returned by the server; used only to build mFileName.
	 */
	private String talk_id="";
	/**
	 * Static, so GetEdTxt and SetEdTxt can reach the field without an instance; it points at the
	 * view of the most recently created instance.
	 */
	private static EditText ed;
	private ImageView imageView1=null;
	private ImageView speed=null;
	private ViewFlipper viewFilpper;
	/**
	 * True until the first setFragment(0) call commits both fragment transactions.
	 */
	private boolean fragmentsPending=true;
	private RelativeLayout setting_rl;
	/**
	 * Posts user_id and talk_id to TALKDETAIL_URL. The response handler is built here, on the main
	 * thread, so its callbacks run there.
	 */
	public  void HuaTiJieKou(){
		SharedPreferences mSharedPreferences = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		Map<String, String> map = new HashMap<String, String>();
		// The user id is the stored "nick_id", or "" when no one is logged in.
		map.put("user_id", mSharedPreferences.getString("nick_id", "") + "");
		map.put("talk_id",data);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams(map);
		// The full response is cached under "huatijiekou". The bt2 and iv_1 click handlers parse
		// that cache to read is_follow, so they depend on this request having succeeded. It is
		// emptied first, so until then they find no reply, not another topic's.
		mSharedPreferences.edit().putString("huatijiekou", "").commit();
		// Asynchronous: the method returns at once and the cache stays "" until onSuccess commits
		// the reply.
		client.post(this.getApplication(), Api.TALKDETAIL_URL, params, new TextHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			Gson g = new Gson();
			HuaTiXiangQing hx = g.fromJson(responseString,HuaTiXiangQing.class);
			// Any other status (a removed topic) comes without data.
			if (hx.getStatus() != 1) return;
			SharedPreferences mSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			Editor mEditor = mSharedPreferences.edit();
			mEditor.putString("huatijiekou", responseString);
			mEditor.commit();
			// Both values come from the parsed talkinfo and are read later by connectNet on its
			// own thread.
			ewm=hx.getData().getTalkinfo().getQr_code();
			talk_id=hx.getData().getTalkinfo().getTalk_id();
			// The download runs on a separate thread because Android does not allow network I/O on
			// the main thread.
			new Thread(connectNet).start();// 新建后台下载图片线程
		}
		// A failed request is ignored: the cache stays "", the button handlers return early, and
		// ewm stays "".
		@Override
		public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
		}
		});
	}
    /**
     * Runs each time the screen returns to the foreground. It resets shared state that other
     * screens fill, then decides whether iv_1 is shown.
     */
    @SuppressLint("ShowToast") @Override
	protected void onResume() {
    	// setting_rl is assigned in onCreate, which always runs before the first onResume.
    	if(A.isCanyuhuati()){
    		setting_rl.setVisibility(View.VISIBLE);
    	}else{
    		setting_rl.setVisibility(View.GONE);
    	}
    	// Resets "sc_cs" to "0" on every resume.
    	set_sc_cs();
    	// Empties a list held statically by YiYouShaiYouActivity.
    	YiYouShaiYouActivity.getList2().clear();
    	SharedPreferences mSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		// Both cached text fields are emptied so the next screen that reads them starts blank.
		mEditor.putString("sql_ed1txt", "");
		mEditor.putString("sql_ed2txt", "");
		mEditor.commit();
		// The "addr" entry lives in a second preferences file, not "userInfo".
		SharedPreferences sharedPreferences = getSharedPreferences("baidu", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("addr","");
		editor.commit();
		super.onResume();
		// When MoreActivity.BACKINDEX is 0 the screen closes; the flag is then set back to 1 so
		// later resumes keep the screen open.
		if(MoreActivity.BACKINDEX==0){
			Intent it = new Intent(HuaTiXiangQing_Activity.this,MeiLaiShaiActivity.class);
			it.putExtra("wancheng", "");
			finish();
		}
		MoreActivity.BACKINDEX=1;    
        String im= mSharedPreferences.getString("is_img", "");
        String okk= mSharedPreferences.getString("photo_ok", "");
        // If either flag is "1", iv_1 is hidden and "photo_ok" is reset to "0", so a later resume
        // with only "photo_ok" set shows it again. For example is_img "0" and photo_ok "1" hide it
        // once; on the next resume photo_ok is "0" and it is shown again.
        if ("1".equals(im)||"1".equals(okk)) {
        	iv_1.setVisibility(View.INVISIBLE); 
        	Editor mEditor1 = mSharedPreferences.edit();
    		mEditor1.putString("photo_ok", "0");
    		mEditor1.commit();
        }else{
            iv_1.setVisibility(View.VISIBLE);
        }

	}
    /**
     * Sets up the screen. Order matters: the no-title feature is requested before setContentView,
     * views are looked up after it, and setFragment(0) needs listiv, container and container2 to
     * be assigned first.
     */
    @SuppressLint("ShowToast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {				
		    super.onCreate(savedInstanceState);
		     requestWindowFeature(Window.FEATURE_NO_TITLE);
		     // Registers this screen under key "1"; bt1 and the back key check key "2" to decide
		     // whether to open MeiLaiShaiActivity.
		     ActivityRemov.getList().put("1", this);
		     WindowManager.LayoutParams mparams = getWindow().getAttributes();
		     // If the window would open with the keyboard visible, the keyboard is switched to
		     // hidden.
		     if (mparams.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE){
				 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				 mparams.softInputMode=WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
		     }
		     // getExtras() is null when the intent has no extras, so callers must always pass
		     // "data".
		     data=this.getIntent().getExtras().getString("data");
		     SharedPreferences mSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		 	 Editor mEditor = mSharedPreferences.edit();
		 	 mEditor.putString("data_id",data);
		 	 mEditor.commit();
		 	 setContentView(R.layout.nsdk_layout_rg_selectpt_view);
		 	 setting_rl=(RelativeLayout)findViewById(R.string.nsdk_string_navi_navi);
		 	 ed=(EditText)findViewById(R.string.nsdk_string_route_plan_node_my_pos);
		 	 imageView1=(ImageView) findViewById(R.string.nsdk_string_nav_node_my_position);
		 	 container=(FrameLayout)findViewById(R.string.nsdk_string_rg_pick_via_point);
		 	 container2=(FrameLayout)findViewById(R.string.nsdk_string_rg_pick_end_point);
		     // Tapping imageView1 hides the soft keyboard, then opens the full-screen QR popup.
		     imageView1.setOnClickListener(new OnClickListener(){            
			 @Override
			public void onClick(View v) {
				WindowManager wm = getWindowManager();
				WindowManager.LayoutParams mparams = getWindow().getAttributes();
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				mparams.softInputMode=WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
				popup(v.getContext(),wm,v);
			}
		});
		// Leaves the topic: it sets "tuichule" to "0" and opens MeiLaiShaiActivity only when no
		// screen is registered under key "2", then finishes. The back key does the same.
		bt1=(Button) findViewById(R.string.nsdk_string_navi_time_const);        
		bt1.setOnClickListener(new OnClickListener(){
		@Override                
		public void onClick(View v) {
			SharedPreferences mSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			Editor mEditor = mSharedPreferences.edit();
			mEditor.putString("tuichule", "0");
			mEditor.commit();
			Activity activity=ActivityRemov.getList().get("2");
			if(activity==null){
				Intent it = new Intent(HuaTiXiangQing_Activity.this,MeiLaiShaiActivity.class);
				it.putExtra("wancheng", "");
				startActivity(it);
			}
			finish();
			}
		});
		// Opens MoreActivity for this topic, but only for a logged-in user who follows it or has
		// "more_guanzhu" set to "1".
		bt2=(Button) findViewById(R.string.nsdk_string_navi_route_option);     
		bt2.setOnClickListener(new OnClickListener(){
			@Override                   
			public void onClick(View v) {
				SharedPreferences mSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				String re=mSharedPreferences.getString("huatijiekou", "");
	            String more_guanzhu=mSharedPreferences.getString("more_guanzhu", "");
	            Gson g = new Gson();
				HuaTiXiangQing hx = g.fromJson(re,HuaTiXiangQing.class);
				// An empty cache (the topic has not loaded) parses to null.
				if (hx == null) return;
	            String is_follow=hx.getData().getTalkinfo().getIs_follow();
	            // A missing is_follow (null) also fails the "0" check, so it is handled as
	            // followed.
	            if (!"0".equals(is_follow)) {
	            	String account=mSharedPreferences.getString("user_name","");
	            	String nick_id=mSharedPreferences.getString("nick_id","");
	            	// A missing user name or nick id counts as logged out: the login flag is
	            	// cleared and MainActivity is opened.
	            	if("".equals(account)||"".equals(nick_id)){
	      			    Tag.setLogin(false);
	      			    Intent it = new Intent(HuaTiXiangQing_Activity.this,MainActivity.class);
	      			    startActivity(it);
	            	}else{
	            	Intent it = new Intent(HuaTiXiangQing_Activity.this,MoreActivity.class);
				    it.putExtra("talk_id",HuaTiXiangQing_Activity.this.data);
				    startActivity(it);
	            	}
				}else{
					// For a topic the user does not follow, the value "1" in "more_guanzhu" still
					// allows access; any other value only shows a toast asking the user to follow
					// the topic first.
					if("1".equals(more_guanzhu)){
						String account=mSharedPreferences.getString("user_name","");
		            	String nick_id=mSharedPreferences.getString("nick_id","");
		            	if("".equals(account)||"".equals(nick_id)){
		            		 Tag.setLogin(false);
		      			    Intent it = new Intent(HuaTiXiangQing_Activity.this,MainActivity.class);
		      			    startActivity(it);
		            	}else{
		            	 Intent it = new Intent(HuaTiXiangQing_Activity.this,MoreActivity.class);
		 				 it.putExtra("talk_id",HuaTiXiangQing_Activity.this.data);
		 				 startActivity(it);
		            	}
					}else{
						 Toast.makeText(getApplicationContext(), "请先关注话题！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});      
		listiv=(ImageView)this.findViewById(R.string.nsdk_string_nav_node_home);
		// First call with index 0: it shows container and sets mIndex to 1.
		setFragment(mIndex);
		listiv.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v) {
			setFragment(mIndex);	
			}
		});
		iv_1=(ImageView)this.findViewById(R.string.nsdk_string_route_option_anolog_navi);
		// Opens CanYuHuaTiActivity, but only while "is_img" is "0"; for other values the tap
		// instead turns iv_1's clicks off.
		iv_1.setOnClickListener(new OnClickListener() {
		@Override
			public void onClick(View v) {
			    SharedPreferences mSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			    String re=mSharedPreferences.getString("huatijiekou", "");
	            String is_img=mSharedPreferences.getString("is_img", "");
	            String more_guanzhu=mSharedPreferences.getString("more_guanzhu", "");
	            Gson g = new Gson();
	            if ("0".equals(is_img)) {
					HuaTiXiangQing hx = g.fromJson(re,HuaTiXiangQing.class);
					if (hx == null) return;
	            	String is_follow=hx.getData().getTalkinfo().getIs_follow();
	        		// The followed path passes the topic id through the "sc_talk_id" preference;
	        		// the "more_guanzhu" path passes it as the "talk_id" extra.
	        		if (!"0".equals(is_follow)) {
					    Intent it = new Intent(HuaTiXiangQing_Activity.this,CanYuHuaTiActivity.class);
					    SharedPreferences mSharedPreferences3 = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
					    Editor mEditor3 = mSharedPreferences3.edit();
					    mEditor3.putString("sc_talk_id",data);
					    mEditor3.commit();
					    startActivity(it);
					}else{
						if("1".equals(more_guanzhu)){
							String account=mSharedPreferences.getString("user_name","");
			            	String nick_id=mSharedPreferences.getString("nick_id","");
			            	if("".equals(account)||"".equals(nick_id)){
			            		 Tag.setLogin(false);
			      			    Intent it = new Intent(HuaTiXiangQing_Activity.this,MainActivity.class);
                                startActivity(it);
			            	}else{
			            	 Intent it = new Intent(HuaTiXiangQing_Activity.this,CanYuHuaTiActivity.class);
			 				 it.putExtra("talk_id",HuaTiXiangQing_Activity.this.data);
			 				 startActivity(it);
			            	}
			            	
						}else{
							 Toast.makeText(getApplicationContext(), "请先关注话题！", Toast.LENGTH_SHORT).show();
						}
					}	
           }else{
             // After this tap, iv_1 no longer receives clicks.
             iv_1.setClickable(false);
           }  						
		}
		});
		HuaTiJieKou();	
	}
    /**
     * Shows the list (index 0, container) or the grid (index 1, container2) and stores the
     * opposite index in mIndex. A stored "is_follow" of "1" forces the fragment for the requested
     * index to be rebuilt and is then reset to "0". So a follow change made elsewhere reloads only
     * the view that is shown next.
     */
    public void setFragment(int index){
    	SharedPreferences mSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    	String is_follow=mSharedPreferences.getString("is_follow", "");
		switch(index){
			case 0:
				// A fresh List_GridView_Fragment2 replaces the current one in container; the check
				// below then keeps it, provided gridFragment already exists.
				if("1".equals(is_follow)){
	        		listFragment = new List_GridView_Fragment2();
	        		getFragmentManager().beginTransaction().replace(R.string.nsdk_string_rg_pick_via_point, listFragment).commit();
					Editor mEditor = mSharedPreferences.edit();
					mEditor.putString("is_follow", "0");
					mEditor.commit();
	        	}
				// listFragment holds a List_GridView_Fragment2 for container, and gridFragment holds a
				// List_GridView_Fragment1 for container2.
				if(listFragment == null || gridFragment == null){
					listFragment = new List_GridView_Fragment2();
					gridFragment = new List_GridView_Fragment1();
				}
				mIndex = 1;
				listiv.setImageResource(R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector);
				container.setVisibility(View.VISIBLE);
				container2.setVisibility(View.GONE);
				// fragmentsPending makes the two replace transactions happen only on the first call.
				// Later calls just switch visibility.
				if(fragmentsPending){
				getFragmentManager().beginTransaction().replace(R.string.nsdk_string_rg_pick_via_point, listFragment).commit();
				getFragmentManager().beginTransaction().replace(R.string.nsdk_string_rg_pick_end_point, gridFragment).commit();
				fragmentsPending=false;
				}
				break;
			case 1:
				listiv.setImageResource(R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector_night);
				// A new grid fragment object is created on every call, but it is attached only
				// when "is_follow" is "1". Otherwise the fragment already in container2 stays on
				// screen.
				gridFragment = new List_GridView_Fragment1();
				if("1".equals(is_follow)){
					getFragmentManager().beginTransaction().replace(R.string.nsdk_string_rg_pick_end_point, gridFragment).commit();
					Editor mEditor = mSharedPreferences.edit();
					mEditor.putString("is_follow", "0");
					mEditor.commit();
	        	}
				container.setVisibility(View.GONE);
				container2.setVisibility(View.VISIBLE);
				// For example: onCreate calls setFragment(0), so mIndex is 1; a tap calls
				// setFragment(1), which shows the grid and sets mIndex to 0; the next tap shows
				// the list again.
				mIndex = 0;
			break;
			}
		}
    private DisplayImageOptions options;
	/**
	 * Shows a popup the size of the display. It contains the QR image loaded from ewm, a save
	 * action and a close button.
	 */
	@SuppressLint("InflateParams")
	public void popup(Context context, WindowManager wm,View view) {
	   LayoutInflater l=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   // The same placeholder image is shown while loading, for an empty URL (ewm is still ""
	   // before the topic loads) and on failure. The image is cached in memory and on disk and
	   // decoded as RGB_565 with sampled scaling.
	   options = new DisplayImageOptions.Builder()	                
			   .showStubImage(R.drawable.nsdk_drawable_rg_ic_turn_tollgate_s)
		       .showImageForEmptyUri(R.drawable.nsdk_drawable_rg_ic_turn_tollgate_s)
		       .showImageOnFail(R.drawable.nsdk_drawable_rg_ic_turn_tollgate_s)
		       .cacheInMemory()
		       .cacheOnDisc()
		       .bitmapConfig(Bitmap.Config.RGB_565)
		       .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		       .build();
	   LayoutInflater inflater = LayoutInflater.from(HuaTiXiangQing_Activity.this);
	   int width = wm.getDefaultDisplay().getWidth();
	   int height = wm.getDefaultDisplay().getHeight();
	   final PopupWindow popup = new PopupWindow(view);
	   popup.setWidth(width);
	   popup.setHeight(height);
	   // Layouts and ids from the app's own R class are used here, next to the imported R.
	   View popView = inflater.inflate(com.example.valletix.R.layout.popupwindow_3, null);
	   ImageView iv=(ImageView) popView.findViewById(R.string.nsdk_string_dl_newver_dlg_btn_confirm);
	   TextView xiazai=(TextView) popView.findViewById(R.string.nsdk_string_rp_toast_offline_avoid_tafficjam_error);
	   // Saving runs on a new thread each tap. It writes mBitmap, so it reports failure until
	   // connectNet has decoded the image.
	   xiazai.setOnClickListener(new OnClickListener() {
	       @Override
	       public void onClick(View v) {
	    	   new Thread(saveFileRunnable).start();
	       }
	   });
	   iv.setScaleType(ImageView.ScaleType.CENTER_CROP); 
	   // Loaded asynchronously through the shared ImageLoader instance; it needs that loader to
	   // have been configured beforehand.
	   ImageLoader.getInstance().displayImage(ewm, iv,options);	 	
	   popup.setContentView(popView);
	   viewFilpper = (ViewFlipper) popView.findViewById(com.example.valletix.R.id.viewFlipper);
	   // 60000 ms, so the flipper switches views once a minute.
	   viewFilpper.setFlipInterval(60000);
	   popup.setAnimationStyle(R.style.RGAnimationMenu);
	   // Focusable, so the popup takes touch and back-key input until it is dismissed.
	   popup.setFocusable(true);
	   popup.showAtLocation(view, Gravity.CENTER, 0, 0);
	   viewFilpper.startFlipping();	
       speed=(ImageView) popView.findViewById(com.example.valletix.R.id.speed);
       // The speed view closes the popup through tuichu.
       speed.setOnClickListener(new OnClickListener() {   	                
	       @Override
	       public void onClick(View v) {
	       tuichu(popup);
		   }
		});
	}
	/**
	 * Shared dismiss helper for both popups.
	 */
	public void tuichu(PopupWindow popup){
			popup.dismiss();
	}
	/**
	 * Runs on a worker thread. mSaveMessage is set before the message is sent, so messageHandler
	 * always reads the result of this save.
	 */
	private Runnable saveFileRunnable = new Runnable(){
		@Override
		public void run() {
			try {
				saveFile(mBitmap, mFileName);
 			    mSaveMessage = "图片保存成功！";
			} catch (IOException e) {
				mSaveMessage = "图片保存失败！";
				e.printStackTrace();
			}
			messageHandler.sendMessage(messageHandler.obtainMessage());
		}
	};
	private String mFileName;
	private Button mBtnSave;
	private String mSaveMessage;
	/**
	 * Created with the activity on the main thread, so handleMessage shows the save result toast
	 * there.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Log.d("HuaTiXiangQing_Activity", mSaveMessage);
			Toast.makeText(HuaTiXiangQing_Activity.this, mSaveMessage, Toast.LENGTH_SHORT).show();
		}
	};
    /**
     * Writes "sc_cs" = "0" to "userInfo"; onResume calls it on every resume.
     */
    public void set_sc_cs(){
    	SharedPreferences mSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		mEditor.putString("sc_cs", "0");
		mEditor.commit();
    }
    
	private ImageView mImageView;
	private String filePath;
	/**
	 * 从服务器抓取数据的线程方法
	 */
	private Runnable connectNet = new Runnable() {
		// Downloads the QR image from ewm, after HuaTiJieKou has set ewm and talk_id. It fetches
		// the bytes through getImage and then decodes a second stream from the same URL into
		// mBitmap.
		@Override
		public void run() {
			try {
				filePath = ewm;
				Log.i("aaaa", filePath+" filePath");
				// The saved file name is talk_id + "_test.JPEG", for example "12_test.JPEG".
				mFileName=talk_id+"_test.JPEG";
				byte[] data = getImage(filePath);
				URL aryURI = new URL(filePath); // 实例化一个URL对象，并用网址当做参数传入构造函数
				//得到图片的流，并做一些缩放的处理
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				// Sample size 2 halves each side, so an 800x600 image is decoded as 400x300, a
				// quarter of the pixels.
				options.inSampleSize = 2;
				InputStream is = aryURI.openStream();
				mBitmap = BitmapFactory.decodeStream(is, null, options);
				is.close();
				// A non-200 reply from getImage sends message 2, which handler shows as an "Image
				// error!" toast.
				if (data == null) {
					handler.sendEmptyMessage(2); // 发送空信息
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including a malformed or empty URL, sends message 1, which
				// handler ignores.
				handler.sendEmptyMessage(1); // 发送失败信息
			}
		}

	};
	/**
	 * Maps download results to the UI: what 1 is silent and every other value shows the error
	 * toast.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				break;  
			default:
				Toast.makeText(HuaTiXiangQing_Activity.this, "Image error!", Toast.LENGTH_SHORT).show(); // 提示没有图片资源
			break;
			}
		}

	};
	/**
	 * 通过GET请求读取图片数据
	 * 
	 * @param path
	 *            求得image资源的链接路径
	 * @return byte[] 得到image信息的比特数组
	 * @throws Exception
	 */
	public  byte[] getImage(String path) throws Exception {
		// Connects with a 5000 ms timeout and returns the whole body only when the status is 200;
		// any other status gives null.
		URL url = new URL(path); // 创建一个URL对象

		HttpURLConnection conn = (HttpURLConnection) url.openConnection(); // 返回一个URLConnection对象，它表示到URL所引用的远程对象的连接
		conn.setConnectTimeout(5 * 1000); // 设置连接超时为5秒
		conn.setRequestMethod("GET"); // 设置请求方式为GET
		InputStream inStream = conn.getInputStream(); // 通过输入流获取图片信息

		if (conn.getResponseCode() == 200) {
			return readStream(inStream); // 得到图片的二进制数据，以二进制封装得到数据，具有通用性
		} else {
			return null;
		}
	}
	/**
	 * 通过GET请求获取图片的输入流
	 * 
	 * @param path
	 *            路径
	 * @return InputStream 输入图片流信息
	 * @throws Exception
	 */
	public  InputStream getImageStream(String path) throws Exception {
		// Like getImage, but returns the open stream for status 200, and null otherwise. The
		// caller must close the stream.
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == 200) {
			return conn.getInputStream();
		} else {
			return null;
		}
	}
	/**
	 * 把流里面的信息读取出来，并且通过ByteArrayOutputStream在内存里面转化成字节数组
	 * 
	 * @param inStream
	 * @return byte[] 数组信息
	 * @throws Exception
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		// outSteam里面是字节数组
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		// Reads in 1024-byte chunks; a 2500-byte stream is read as 1024, 1024 and 452 bytes before
		// read returns -1.
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		// Both streams are closed here, so callers must not reuse inStream.
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}
	/**
     * 把图片以JPEG格式保存到ALBUM_PATH目录，文件名取mFileName
     */
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        // No image yet (download failed or not done): reported as a failed save.
        if (bm == null) throw new IOException("no image");
        // mkdir creates only the last folder, so this needs the external storage root to exist.
        File dirFile = new File(ALBUM_PATH);
        if(!dirFile.exists()){
            dirFile.mkdir();
        }
        // The path uses the mFileName field set by connectNet, for example ALBUM_PATH +
        // "/12_test.JPEG"; an existing file with that name is overwritten.
        File myCaptureFile = new File(ALBUM_PATH +"/"+mFileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        // Quality 80 on the 0 to 100 JPEG scale.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
    }
    /**
     * Shows a second full-screen popup from popupwindow_5. A tap on the speed button or anywhere
     * on its content closes it.
     */
    public void popup2(Context context, WindowManager wm,View view) {
   	    LayoutInflater l=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   	    LayoutInflater inflater = LayoutInflater.from(context);
   	    int width = wm.getDefaultDisplay().getWidth();
   	    int height = wm.getDefaultDisplay().getHeight();
   	  
   		final PopupWindow popup = new PopupWindow(view);
   	    popup.setWidth(width);
   	    popup.setHeight(height);
   	    View popView = inflater.inflate(com.example.valletix.R.layout.popupwindow_5, null);
   	    popup.setContentView(popView);
   	    viewFilpper = (ViewFlipper) popView.findViewById(com.example.valletix.R.id.viewFlipper);
   		viewFilpper.setFlipInterval(60000);
   		popup.setAnimationStyle(R.style.RGAnimationMenu);
   		popup.setFocusable(true);
   		popup.showAtLocation(view, Gravity.CENTER, 0, 0);
   		viewFilpper.startFlipping();	
        Button b = (Button) popView.findViewById(com.example.valletix.R.id.speed);
        b.setOnClickListener(new OnClickListener() {	                
            @Override
			public void onClick(View v) {
			tuichu(popup);
			}
		});

	    popView.setOnClickListener(new OnClickListener() {
	    	    @Override
				public void onClick(View v) {
	    			tuichu(popup);
	    		}
	    });
	}



	/**
	 * Called on every focus change, gained or lost; the "popup_3" preference limits the popup to
	 * one showing.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		SharedPreferences mSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Once "popup_3" is "1" it stays set, so the popup appears only the first time it is
		// shown, across later launches too.
		if (TextUtils.isEmpty(mSharedPreferences.getString("popup_3",""))) {
			WindowManager wm = getWindowManager();
			popup2(getApplication(),wm,imageView1);
			Editor mEditor = mSharedPreferences.edit();
			mEditor.putString("popup_3", "1");
			mEditor.commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Keys other than back go straight to the default handling.
		 if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
		 SharedPreferences mSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		 Editor mEditor = mSharedPreferences.edit();
		 mEditor.putString("tuichule", "0");
		 mEditor.commit();
		 // Same exit logic as bt1: open MeiLaiShaiActivity only if no screen is registered under
		 // key "2", then finish.
		 Activity activity=ActivityRemov.getList().get("2");
		 if(activity==null){
			Intent it = new Intent(HuaTiXiangQing_Activity.this,MeiLaiShaiActivity.class);
			it.putExtra("wancheng", "");
			startActivity(it);
		 }
		 finish();
		 // The back key still goes to the default handling after finish().
		 return super.onKeyDown(keyCode, event);
	 }  

}
