package com.valletix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.baidu.navisdk.R;
import com.example.nengmao.DianZanActivity;
import com.google.gson.Gson;
import com.valletix.activity.CanYuHuaTiActivity;
import com.valletix.activity.HaoYouGeRenZhongXinActivity;
import com.valletix.activity.HuaTiXiangQing_Activity;
import com.valletix.activity.TuWenXiangQingActivity;
import com.valletix.entity.A;
import com.valletix.entity.GoodlistItem;
import com.valletix.fragment.List_GridView_Fragment2;
import com.valletix.view.ImagePagerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class TmpPartASmokeTest extends AppTestBase {
	static void shot(Activity a, String name) {
		View v = a.getWindow().getDecorView();
		waitFor(() -> true);
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new android.graphics.Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/l/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); } catch (Exception e) { throw new RuntimeException(e); }
	}

	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append(((TextView) v).getText()).append("|");
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	HuaTiXiangQing_Activity openTopic(String id) {
		prefs("userInfo").edit().putString("popup_3", "1").commit();
		Intent it = new Intent().putExtra("data", id);
		final HuaTiXiangQing_Activity a = Robolectric.buildActivity(HuaTiXiangQing_Activity.class, it).setup().get();
		final LinearLayout main = (LinearLayout) a.findViewById(R.string.nsdk_string_dl_state_sdcard_error);
		waitFor(() -> main.getChildCount() > 0);
		return a;
	}

	@Test
	public void wallPagerLikeDelete() {
		login("1", "13800000001", "小明");
		HuaTiXiangQing_Activity a = openTopic("101");
		a.findViewById(R.string.nsdk_string_nav_node_home).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.string.nsdk_string_rg_pick_end_point).getVisibility());
		ViewGroup c2 = (ViewGroup) a.findViewById(R.string.nsdk_string_rg_pick_end_point);
		final ListView lv = (ListView) c2.getChildAt(0);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View row = lv.getAdapter().getView(0, null, lv);
		GridView g = (GridView) row.findViewById(R.string.nsdk_string_rp_toast_route_node_not_complete);
		shot(a, "wall");
		System.out.println("wall rows " + lv.getAdapter().getCount() + " first row " + texts(row) + " cells " + g.getAdapter().getCount());
		g.performItemClick(null, 0, 0);
		Intent pi = shadowOf(a).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pi.getComponent().getClassName());
		ImagePagerActivity p = Robolectric.buildActivity(ImagePagerActivity.class, pi).setup().get();
		shot(p, "pager");
		System.out.println("pager " + texts(p.getWindow().getDecorView()));
		TextView zan = (TextView) p.findViewById(com.example.nengmao.R.id.image_pager_zan);
		String before = zan.getText().toString();
		p.findViewById(com.example.nengmao.R.id.image_pager_zan_ll).performClick();
		System.out.println("zan " + before + " -> " + zan.getText());
		p.findViewById(com.example.nengmao.R.id.image_pager_pl_ll).performClick();
		Intent ti = shadowOf(p).getNextStartedActivity();
		assertEquals(TuWenXiangQingActivity.class.getName(), ti.getComponent().getClassName());
		System.out.println("detail talk_id " + ti.getStringExtra("talk_id") + " set_zan " + ti.getIntExtra("set_zan", -1));
		View del = p.findViewById(com.example.nengmao.R.id.image_pager_delete);
		System.out.println("delete visible " + (del.getVisibility() == View.VISIBLE));
		if (del.getVisibility() == View.VISIBLE) {
			int n = server.store().posts.stream().mapToInt(x -> x.photos.size()).sum();
			del.performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("删除"));
			System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " photos " + n + " -> " + server.store().posts.stream().mapToInt(x -> x.photos.size()).sum());
		}
	}

	@Test
	public void dianZan() {
		GoodlistItem[] g = new Gson().fromJson("[{\"user_id\":\"2\",\"user_img\":\"\"},{\"user_id\":\"3\",\"user_img\":\"\"}]", GoodlistItem[].class);
		List_GridView_Fragment2.setGoodlist(Arrays.asList(g));
		DianZanActivity d = Robolectric.buildActivity(DianZanActivity.class).setup().get();
		ListView lv = (ListView) d.findViewById(com.example.nengmao.R.id.dianzan_lv);
		assertEquals(2, lv.getAdapter().getCount());
		shot(d, "dianzan");
		lv.performItemClick(null, 1, 1);
		Intent i = shadowOf(d).getNextStartedActivity();
		assertEquals(HaoYouGeRenZhongXinActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("3", i.getStringExtra("userId"));
	}

	@Test
	public void post() throws Exception {
		login("1", "13800000001", "小明");
		HuaTiXiangQing_Activity a = openTopic("101");
		a.findViewById(R.string.nsdk_string_route_option_anolog_navi).performClick();
		Intent ci = shadowOf(a).getNextStartedActivity();
		System.out.println("camera -> " + ci);
		ActivityController<CanYuHuaTiActivity> cc = Robolectric.buildActivity(CanYuHuaTiActivity.class, ci).setup();
		CanYuHuaTiActivity c = cc.get();
		c.findViewById(com.example.nengmao.R.id.canyu_add).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(c).getNextStartedActivityForResult();
		File f = File.createTempFile("pick", ".png");
		Bitmap bm = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
		try (FileOutputStream o = new FileOutputStream(f)) { bm.compress(Bitmap.CompressFormat.PNG, 100, o); }
		shadowOf(c).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		LinearLayout imgs = (LinearLayout) c.findViewById(com.example.nengmao.R.id.canyu_imgs);
		shot(c, "canyu");
		System.out.println("imgs children " + imgs.getChildCount() + " toast " + ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(com.example.nengmao.R.id.canyu_title)).setText("山顶日出");
		((EditText) c.findViewById(com.example.nengmao.R.id.canyu_address)).setText("香山");
		c.findViewById(com.example.nengmao.R.id.canyu_send).performClick();
		assertTrue(c.isFinishing());
		waitFor(() -> !A.isCanyuhuati());
		System.out.println("toast " + ShadowToast.getTextOfLatestToast());
		HuaTiXiangQing_Activity b = openTopic("101");
		String t = texts(b.findViewById(R.string.nsdk_string_dl_state_sdcard_error));
		shot(b, "feed");
		System.out.println("feed " + t);
		assertTrue(t.contains("山顶日出"));
	}

	@Test
	public void popupsAndTwins() {
		login("1", "13800000001", "小明");
		Intent it = new Intent().putExtra("data", "101");
		HuaTiXiangQing_Activity a = Robolectric.buildActivity(HuaTiXiangQing_Activity.class, it).setup().get();
		final LinearLayout main = (LinearLayout) a.findViewById(R.string.nsdk_string_dl_state_sdcard_error);
		waitFor(() -> main.getChildCount() > 0);
		a.onWindowFocusChanged(true);
		System.out.println("popup_3 " + prefs("userInfo").getString("popup_3", ""));
		a.findViewById(R.string.nsdk_string_nav_node_my_position).performClick();
		android.widget.PopupWindow pw = org.robolectric.shadows.ShadowPopupWindow.class != null ? shadowOf(android.os.Looper.getMainLooper()) == null ? null : null : null;
		View row = main.getChildAt(1);
		row.findViewById(R.string.nsdk_string_rp_toast_fail_calc_cancel).performClick();
		View bar = a.findViewById(R.string.nsdk_string_nav_node_company);
		System.out.println("comment bar visible " + (bar.getVisibility() == View.VISIBLE));
		((EditText) a.findViewById(R.string.nsdk_string_route_plan_node_my_pos)).setText("不错");
		a.findViewById(R.string.nsdk_string_route_plan_map_point).performClick();
		System.out.println("row after comment " + texts(row));
		shot(a, "comment");
		java.util.ArrayList<String> l = new java.util.ArrayList<String>(Arrays.asList("a", "b"));
		Robolectric.buildActivity(com.valletix.activity.ImageShowActivity.class, new Intent().putStringArrayListExtra("images", l)).setup();
		Robolectric.buildActivity(com.valletix.activity.HuaTiXiangQing_Activity2.class).setup();
	}
}
