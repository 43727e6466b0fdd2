/*
 * Builds a post for a topic from a title, an address prefilled from the saved "addr", and one or
 * more picked photos, then uploads it as a multipart request. onClick opens the picker,
 * onActivityResult decodes each photo and shows it, and send checks there is at least one photo
 * before posting. Before any reply arrives, send fills TalklistCopy, updates the upload state and
 * the home banner, and closes the screen. The static done handler later resets that state and
 * marks every list in "userInfo" for reload.
 */
package com.valletix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.nengmao.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.api.Api;
import com.valletix.entity.A;
import com.valletix.entity.TalklistCopy;
import com.valletix.entity.Zan;
import com.valletix.fragment.MeiLaiShai_Fragment;
import com.valletix.util.ActivityRemov;
import com.valletix.util.ImageItem;
import com.valletix.util.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 参与话题：标题、地点和几张照片发到话题里。发送后页面关闭，上传在后台完成，
 * 话题详情先用 TalklistCopy 显示这条说说，主页的上传提示跟着 A 的上传标志走。
 */
public class CanYuHuaTiActivity extends Activity implements OnClickListener {
	private EditText title, address;
	private LinearLayout imgs;
	private String talk_id;
	/**
	 * Photos are kept in the order picked. Index i becomes request part "img"+i, and send hands
	 * this same list to TalklistCopy.
	 */
	private List<ImageItem> items = new ArrayList<ImageItem>();
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_can_yu_hua_ti);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		// The "talk_id" extra takes priority; without it, the id saved as "sc_talk_id" in
		// "userInfo" is used.
		talk_id = getIntent().getStringExtra("talk_id");
		if (talk_id == null) {
			talk_id = preferences.getString("sc_talk_id", "");
		}
		title = (EditText) findViewById(R.id.canyu_title);
		address = (EditText) findViewById(R.id.canyu_address);
		address.setText(getSharedPreferences("baidu", MODE_PRIVATE).getString("addr", ""));
		imgs = (LinearLayout) findViewById(R.id.canyu_imgs);
		findViewById(R.id.canyu_back).setOnClickListener(this);
		findViewById(R.id.canyu_send).setOnClickListener(this);
		findViewById(R.id.canyu_add).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.canyu_back:
			finish();
			break;
		case R.id.canyu_add:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, 1);
			break;
		case R.id.canyu_send:
			send();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results of this screen's picker (request 1) that carry data are handled.
		// A cancelled pick returns here and changes nothing.
		if (requestCode != 1 || resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bm = null;
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			byte[] b = in.readAllBytes();
			in.close();
			// Large photos are decoded at a reduced size, about 1024 px on the long side.
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the dimensions, not the pixels, so the sample size can be
			// chosen before any bitmap is allocated.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(b, 0, b.length, o);
			// The sample comes from integer division. A 4096x3072 photo gives 4096/1024 = 4 and
			// decodes as 1024x768. Any photo up to 2047 px on its long side gives 1 and decodes at
			// full size.
			o.inSampleSize = Math.max(1, Math.max(o.outWidth, o.outHeight) / 1024);
			o.inJustDecodeBounds = false;
			bm = BitmapFactory.decodeByteArray(b, 0, b.length, o);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This covers both a thrown exception and a decode that returns null for data that is not
		// an image; either way nothing is added.
		if (bm == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			return;
		}
		ImageItem item = new ImageItem();
		item.setBitmap(bm);
		items.add(item);
		// 80 dp is converted to pixels, so it is 160 px at density 2.0. The margin of 5 is in raw
		// pixels.
		int size = (int) (80 * getResources().getDisplayMetrics().density);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.rightMargin = 5;
		ImageView iv = new ImageView(this);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setImageBitmap(bm);
		// Thumbnails go before the add button, the last child.
		imgs.addView(iv, imgs.getChildCount() - 1, lp);
	}

	public void send() {
		// Only the photo count is checked; the title and address may be empty.
		if (items.size() == 0) {
			Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
			return;
		}
		String t = title.getText().toString().trim();
		String addr = address.getText().toString().trim();
		RequestParams params = new RequestParams();
		params.put("user_id", preferences.getString("nick_id", ""));
		params.put("talk_id", talk_id);
		params.put("title", t);
		params.put("address", addr);
		for (int i = 0; i < items.size(); i++) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Each bitmap is re-encoded as JPEG at quality 80 and sent from memory, so the request
			// uses the decoded images rather than the picked files.
			items.get(i).getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, out);
			params.put("img" + i, new ByteArrayInputStream(out.toByteArray()), "img" + i + ".jpg", "image/jpeg");
		}
		// The topic feed draws this copy at its top on its next SetData, once, while canyuhuati
		// is true; the feed reloads when the topic screen resumes.
		TalklistCopy.setImglist(items);
		TalklistCopy.setTitle(t);
		TalklistCopy.setAddress(addr);
		A.setCanyuhuati(true);
		A.setShangchuanzhong(true);
		A.setShangchuanwancheng(true);
		A.setShangchuanzhongtext("正在上传...");
		// The home fragment's banner exists only while the main screen ("2") is open.
		if (ActivityRemov.getList().get("2") != null) {
			MeiLaiShai_Fragment.settext(A.getShangchuanzhongtext());
		}
		// "shuaxinhuati2" is marked now, before any reply; done sets it again along with the other
		// refresh keys.
		preferences.edit().putString("shuaxinhuati2", "1").commit();
		// The application context is used because this activity finishes right after posting. The
		// handler only calls the static done, so it keeps working after the screen is gone.
		new AsyncHttpClient().post(MyApplication.getContext(), Api.SENDTALK_URL, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// A reply with status 1 counts as success. Any other status, or an HTTP failure,
				// reports failure. Both paths run the same cleanup in done.
				Zan zan = new Gson().fromJson(responseString, Zan.class);
				done(zan.getStatus() == 1);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				done(false);
			}
		});
		// Finishing here, not in the callback, lets the user leave while the upload continues.
		finish();
	}

	/**
	 * Ends the upload: the home tab's and the open topic screen's banners hide, and the topic feed
	 * and photo wall, the own posts and the topic lists reload from the server.
	 */
	private static void done(boolean ok) {
		// Resets the first three values that send set. The value set through setShangchuanwancheng
		// is left as it is.
		A.setCanyuhuati(false);
		A.setShangchuanzhong(false);
		A.setShangchuanzhongtext("");
		// Each screen is touched only while ActivityRemov holds it under its key: "2" for the main
		// screen and "1" for the other. Otherwise only the stored markers change.
		if (ActivityRemov.getList().get("2") != null) {
			MeiLaiShai_Fragment.settextgone("");
		}
		if (ActivityRemov.getList().get("1") != null) {
			ActivityRemov.getList().get("1").findViewById(com.baidu.navisdk.R.string.nsdk_string_navi_navi).setVisibility(View.GONE);
		}
		// Goes through the application context because no activity may still be open. All four
		// refresh keys are set to "1" in one commit.
		SharedPreferences.Editor editor = MyApplication.getContext().getSharedPreferences("userInfo", MODE_PRIVATE).edit();
		editor.putString("shuaxinhuati1", "1");
		editor.putString("shuaxinhuati2", "1");
		editor.putString("shuaxin", "1");
		editor.putString("shuaxinshaiyouquan", "1");
		editor.commit();
		Toast.makeText(MyApplication.getContext(), ok ? "上传成功" : "上传失败", Toast.LENGTH_SHORT).show();
	}
}
