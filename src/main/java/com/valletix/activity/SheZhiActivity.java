/*
 * Settings screen that wires each row and button to one click handler, shows the size of the app's
 * "/shaiba" cache folder and offers to delete it. onCreate measures the folder with
 * getEnabledCacheDir and getFileSize and shows the result through formatFileSize. The clear-cache
 * dialog deletes that same folder with deleteDirectory. Logout and leaving the screen both write
 * the "tuichule" entry of the "userInfo" preferences: "1" on logout, and "0" on the back button or
 * any key press.
 */
package com.valletix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R.string;
import com.example.nengmao.R;
import com.valletix.util.MyApplication;

import java.io.File;
import java.text.DecimalFormat;

public class SheZhiActivity extends Activity implements View.OnClickListener{

	private Button bt1 = null;
	//退出登录
	private Button logout = null;
	private RelativeLayout layout1 = null;
	private RelativeLayout layout2 = null;
	private RelativeLayout layout3 = null;
	private RelativeLayout layout4 = null;
	//清除缓存布局
	private RelativeLayout layout_delete = null;
	private TextView huancun = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_she_zhi);
		// Every view here is looked up by a constant from the imported R.string class, and onClick
		// switches on those same constants, so an id changed in one place must be changed in the
		// other.
		bt1 = (Button) this.findViewById(string.nsdk_string_cruise_voice_speed_close);
		bt1.setOnClickListener(this);
		//退出登录
		logout = (Button) this.findViewById(string.nsdk_string_rg_menu_status_on);
		logout.setOnClickListener(this);
		
		layout1 = (RelativeLayout) this.findViewById(string.nsdk_string_rg_nav_gps_over);
		layout1.setOnClickListener(this);
		
		layout2 = (RelativeLayout) this.findViewById(string.nsdk_string_rg_menu_voice_mode_simple);
		layout2.setOnClickListener(this);
		
		
		//清楚缓存布局
		layout_delete = (RelativeLayout) this.findViewById(string.nsdk_string_cruise_voice_camera);
		layout_delete.setOnClickListener(this);
		
		huancun = (TextView) this.findViewById(string.nsdk_string_cruise_voice_camera_open);
		
		long size = 0L;
		
		try {
			// Any exception leaves size at 0, which formatFileSize shows as "0.00B".
			size = getFileSize(getEnabledCacheDir(this, "/shaiba"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		huancun.setText(formatFileSize(size));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.she_zhi, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		// Each case matches an id that got a listener in onCreate; huancun has no listener and
		// never reaches here.
		switch (v.getId()) {
		case string.nsdk_string_rg_nav_gps_over:
			Intent intent = new Intent(SheZhiActivity.this,GuanYuShaiBaActivity.class);
			startActivity(intent);
			break;
		case string.nsdk_string_rg_menu_voice_mode_simple:
			Intent intent1 = new Intent(SheZhiActivity.this,YiJianFanKuiActivity.class);
			startActivity(intent1);
			break;
		case string.nsdk_string_rg_menu_status_on:
			
			// Logout blanks each stored account field rather than removing the keys, sets
			// "tuichule" to "1" and commits synchronously, so the next screen already reads the
			// cleared values.
			SharedPreferences user=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			Editor et=user.edit();
			et.putString("user_name", "");//用户名
			et.putString("password", "");//密码
			et.putString("user_img", "");//头像
			et.putString("nick_id", "");//id
			et.putString("nick_name", "");//昵称
			et.putString("login_ok","");//登录情况
			et.putString("tuichule","1");
			et.commit();
			
			// The saved search history is reset to an empty string as well.
			SharedPreferences share=getSharedPreferences("search_history", Context.MODE_PRIVATE);
			Editor edit=share.edit();
			edit.putString("search_history", "");
			edit.commit();
			
			// This activity is not finished, so it stays on the back stack under the started
			// screen.
			Intent intent2 = new Intent(SheZhiActivity.this,MeiLaiShaiActivity.class);
			intent2.putExtra("wancheng","");
			startActivity(intent2);
			break;
		case string.nsdk_string_cruise_voice_speed_close:
			// The back button stores "tuichule" as "0" before closing, the same write onKeyDown
			// makes.
			SharedPreferences user2=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			Editor et2=user2.edit();
			et2.putString("tuichule","0");
			et2.commit();
			finish();
			break;
		case string.nsdk_string_cruise_voice_camera:
			showClearCacheDialog();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Runs for every key, not only Back, so any key press resets "tuichule" to "0"
				// before the default handling, which finishes the activity on Back.
				SharedPreferences user2=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				Editor et2=user2.edit();
				et2.putString("tuichule","0");
				et2.commit();
		return super.onKeyDown(keyCode, event);
	}
	/** 
     * 取得文件夹大小 
     */  
    public static long getFileSize(File f) throws Exception  
    {  
        // Sums file lengths depth-first, recursing into subfolders; for example, a folder holding
        // a 500-byte file and a subfolder with a 300-byte file gives 800. If f is not a readable
        // directory, listFiles returns null and the loop throws NullPointerException, which
        // onCreate catches.
        long size = 0;  
        File flist[] = f.listFiles();  
        for (int i = 0; i < flist.length; i++)  
        {  
            if (flist[i].isDirectory())  
            {  
                size = size + getFileSize(flist[i]);  
            } else  
            {  
                size = size + flist[i].length();  
            }  
        }  
        return size;  
    }  
    public static boolean deleteDirectory(String filePath) {
		boolean flag = false;
		// Appending the separator makes "a/b" and "a/b/" name the same directory.
		if (!filePath.endsWith(File.separator)) {
			filePath = filePath + File.separator;
		}
		File dirFile = new File(filePath);
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return flag;
		}
		flag = true;
		// Children are removed first, stopping at the first failed deletion, because a directory
		// can only be deleted once it is empty. The directory itself is then deleted too, so the
		// cache folder is gone until getEnabledCacheDir recreates it.
		File[] files = dirFile.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				flag = deleteFiles(files[i].getAbsolutePath());
				if (!flag)
					break;
			} else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag)
			return false;
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}
   public static void createDirFile(String testFilePath) {
		File testFile = new File(testFilePath);
		// mkdirs also creates missing parent folders; its result is not checked.
		if (!testFile.exists())
			testFile.mkdirs();
	}

	public static boolean deleteFiles(String filePath) {
		File file = new File(filePath);
		// Returns true only when a regular file existed and was deleted; directories and missing
		// paths give false.
		if (file.isFile() && file.exists()) {
			return file.delete();
		}
		return false;
	}
	
	/** 选择变量为SDCard的缓存路径 ， 获取可用的cache 路劲 */
	public static File getEnabledCacheDir(Context context,String cacheDir){
		String path = "";
		// Picks the external cache dir when external storage is mounted, otherwise the internal
		// one, both taken from the context returned by MyApplication.getContext().
		if(isExternalStorageRWable()){
			path = MyApplication.getContext().getExternalCacheDir().getPath();
			} else {
				path =MyApplication.getContext().getCacheDir().getPath();
			} 
		// cacheDir is appended unchanged, so it must start with a separator, as "/shaiba" does;
		// missing folders are created before returning.
		File file = new File(path + cacheDir); 
		if(!file.exists()) file.mkdirs();
		return file;
	}
	
	/** 判断SDCard是否可用 */
	
	public static boolean isExternalStorageRWable() { 
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()); 
	}
    // 转换文件大小   
	
	public static String formatFileSize(long fileS) {  
		DecimalFormat df = new DecimalFormat("0.00");  
		String fileSizeString = "";  
		// The thresholds are powers of 1024. For example, 1536 bytes falls in the second branch
		// and gives "1.50KB", and 0 gives "0.00B".
		if (fileS < 1024) {     
			fileSizeString = df.format((double) fileS) + "B";  
		} else if (fileS < 1048576) {     
			fileSizeString = df.format((double) fileS / 1024) + "KB"; 
			} else if (fileS < 1073741824) {    
				fileSizeString = df.format((double) fileS / 1048576) + "MB";  
				} else {    
					fileSizeString = df.format((double) fileS / 1073741824) + "GB";   }   
		return fileSizeString;  
	}
	public void showClearCacheDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the user must pick one of the two buttons to close it.
		builder.setCancelable(false);
		builder.setMessage("是否清除缓存");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Recomputes the same base path as getEnabledCacheDir, so it deletes the folder
				// that onCreate measured.
				String path = "";
				if(isExternalStorageRWable()){
					path = MyApplication.getContext().getExternalCacheDir().getPath();
					} else {
						path =MyApplication.getContext().getCacheDir().getPath();
						} 
				deleteDirectory(path+"/shaiba");
				// The label is set to a fixed "0.00MB" whatever deleteDirectory returned.
				huancun.setText("0.00MB");
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}
}
