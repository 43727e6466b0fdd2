/*
 * Backs a contact list that splits people into registered users who are not yet friends and phone
 * contacts to invite by SMS. The constructor takes server-side PhoneItem records, and initData
 * merges them with the device contacts from XinZenShaiYouActivity. initData builds the row lists
 * that getCount, getItem and getView index by position. Each row's button is wired through
 * ImgCick, which either posts an add-friend request or opens the SMS app with an invitation. The
 * choice comes from a hidden marker TextView set during getView. initData runs inside the
 * constructor, so the row list exists before any list call reads it.
 */
package com.valletix.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.activity.XinZenShaiYouActivity;
import com.valletix.api.Api;
import com.valletix.entity.AddFriend;
import com.valletix.entity.Peoples;
import com.valletix.entity.PhoneItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class TongXunLuAdapter extends BaseAdapter {
	private Context context;
	private DisplayImageOptions options;
	/**
	 * Server-side records handed in by the caller; the constructor replaces this initial empty
	 * list with its argument.
	 */
	private List<PhoneItem> phoneItems = new ArrayList<>();
	/**
	 * Subset of phoneItems whose is_friend is 0; whether it is empty decides between grouped and
	 * flat layout everywhere below.
	 */
	private List<PhoneItem> phoneItems_1 = new ArrayList<>();
	/**
	 * In grouped mode, one PhoneItem per row, kept index-aligned with list so getView can read
	 * both with the same position.
	 */
	private List<PhoneItem> phoneItems_2 = new ArrayList<>();
	/**
	 * Row keys read by getCount and getItem: header labels and placeholder words in grouped mode,
	 * or the header followed by phone numbers in flat mode.
	 */
	private List<String> list = null;
	/**
	 * Only built in flat mode, holding the display names aligned with list.
	 */
	private List<String> list2 = null;
	/**
	 * Header labels; any row whose item equals one is drawn as a header and disabled. This list
	 * stays empty in flat mode.
	 */
	private List<String> groupkey = new ArrayList<>();
	private List<String> aList = new ArrayList<>();
	private List<String> bList = new ArrayList<>();
	/**
	 * Device contacts, trimmed by initData to those whose number matches no server record.
	 */
	ArrayList<Peoples> arrayList = new ArrayList<>();
	int i = 0;
	int phone = 0;

	public TongXunLuAdapter(Context context, String[] url,
			List<PhoneItem> phoneItems) {
		this.context = context;
		this.phoneItems = phoneItems;
		// The same drawable serves as stub, empty-URI and failure image; images are cached in
		// memory and on disk, decoded as RGB_565 and drawn with corners of radius 5.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.showImageForEmptyUri(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.showImageOnFail(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s)
				.cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new RoundedBitmapDisplayer(5)).build();
		initData();
	}

	public void initData() {
		// Comes from a static accessor, so the contacts must already be loaded there before this
		// adapter is built.
		arrayList = XinZenShaiYouActivity.getPeoples();
		Log.i("txl", arrayList.size() + "  :  arrayList");
		// is_friend 为 0 的放入 phoneItems_1，并从通讯录中去掉已注册的号码
		for (int i = 0; i < phoneItems.size(); i++) {
			if (phoneItems.get(i).getIs_friend() == 0) {
				phoneItems_1.add(phoneItems.get(i));
			}
			// Removes every contact whose number equals this record's user_name; j-- makes the
			// element shifted into slot j get checked next, so duplicate matches all go.
			for (int j = 0; j < arrayList.size(); j++) {
				if (phoneItems.get(i).getUser_name()
						.equals(arrayList.get(j).getNumber())) {
					arrayList.remove(j);
					j--;
				}
			}

		}
		list = new ArrayList<>();
		// Grouped mode needs at least one non-friend record; otherwise only the invite list is
		// shown.
		if (phoneItems_1.size() != 0) {

			// 要显示的分组
			groupkey.add("已加入晒扒");
			groupkey.add("邀请加入晒扒");
			for (int i = 0; i < phoneItems_1.size(); i++) {
				aList.add("昵称");
			}
			// Example: 2 non-friends and 3 remaining contacts give 7 rows, with headers at
			// positions 0 and 3.
			list.add("已加入晒扒");
			list.addAll(aList);
			for (int i = 0; i < arrayList.size(); i++) {
				bList.add("手机号");
			}

			list.add("邀请加入晒扒");
			list.addAll(bList);

			// Placeholder records at each header position keep phoneItems_2 aligned with list;
			// their user_name is a single space.
			PhoneItem p = new PhoneItem();
			p.setNick_name("已加入晒扒");
			p.setUser_name(" ");
			phoneItems_2.add(p);
			for (int i = 0; i < phoneItems_1.size(); i++) {
				phoneItems_2.add(phoneItems_1.get(i));
			}
			PhoneItem p1 = new PhoneItem();
			p1.setNick_name("邀请加入晒扒");
			p1.setUser_name(" ");
			phoneItems_2.add(p1);
			// One entry per remaining contact: its name and number.
			for (int i = 0; i < arrayList.size(); i++) {
				PhoneItem p2 = new PhoneItem();
				p2.setNick_name(arrayList.get(i).getName());
				p2.setUser_name(arrayList.get(i).getNumber());
				phoneItems_2.add(p2);
			}
			Log.i("txl", "arrayList  :  " + arrayList.size());
			int arrayListsize = 0;

			// Any row still lacking a nick_name takes the next remaining contact's name and
			// number, in order.
			for (int i = 0; i < phoneItems_2.size(); i++) {
				if (phoneItems_2.get(i).getNick_name() ==  null) {
					phoneItems_2.get(i)
							.setNick_name(
									arrayList.get(arrayListsize).getName());
					phoneItems_2.get(i).setUser_name(
							arrayList.get(arrayListsize).getNumber());
					arrayListsize++;
				}
			}

		} else {
			// Flat mode: position 0 is the header and each later position pairs a number in list
			// with a name in list2.
			list2 = new ArrayList<>();
			list.add("邀请加入");
			list2.add("邀请加入");
			for (int x = 0; x < arrayList.size(); x++) {
				list.add(arrayList.get(x).getNumber());
				list2.add(arrayList.get(x).getName());
			}
			Log.i("txl", list.size() + "............" + list2.size());
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Works only for grouped headers, because groupkey is empty in flat mode, so the flat
		// header row stays enabled.
		if (groupkey.contains(getItem(position))) {
			// 如果包含在分组key中，将不可点击
			return false;
		}
		return super.isEnabled(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is never reused, so no stale state
		// carries between rows.
		View layout;
		if (phoneItems_1.size() != 0) {
			if (groupkey.contains(getItem(position))) {
				layout = LayoutInflater.from(context).inflate(
						com.example.valletix.R.layout.tongxunlu_item_list_1, null);

				TextView textView = (TextView) layout
						.findViewById(R.string.nsdk_string_rg_menu_its_switch);
				textView.setText(getItem(position) + "");
			} else {
				layout = LayoutInflater.from(context).inflate(
						com.example.valletix.R.layout.tongxunlu_item_list_2, null);

				ImageView imageView = (ImageView) layout
						.findViewById(R.string.nsdk_string_dl_delete);
				ImageView image = (ImageView) layout
						.findViewById(R.string.nsdk_string_od_update_suspend_alert);
				TextView textView = (TextView) layout
						.findViewById(R.string.nsdk_string_rg_menu_its_switch);
				TextView textView2 = (TextView) layout
						.findViewById(R.string.nsdk_string_rg_space_search_failed);
				TextView pd = (TextView) layout.findViewById(com.example.valletix.R.id.pd);
				TextView id = (TextView) layout.findViewById(com.example.valletix.R.id.id);

				textView2.setText("手机联系人： " + phoneItems_2.get(position).getUser_name());
				ImageLoader.getInstance().displayImage(
						phoneItems_2.get(position).getUser_img(), image,
						options);
				textView.setText(phoneItems_2.get(position).getNick_name());
				// The marker makes the click handler send an add-friend request instead of an SMS.
				pd.setText("1");
				// The hidden id view holds the target user id that ImgCick reads when it wires the
				// button.
				id.setText(phoneItems_2.get(position).getUser_id());
				// 通讯录中未注册的号码显示为邀请
				if (getItem(position).equals("手机号")) {
					textView2.setText(phoneItems_2.get(position).getUser_name());
					textView.setText(phoneItems_2.get(position).getNick_name());
					imageView
							.setImageResource(R.drawable.nsdk_drawable_rg_assist_railway);
					ImageView image1 = (ImageView) layout
							.findViewById(R.string.nsdk_string_od_update_suspend_alert);
					image1.setImageResource(R.drawable.nsdk_drawable_rg_fullview_prj_right_selector);
					pd.setText("2");
				}
				// Must come after pd and id are filled, because ImgCick reads id's text
				// immediately while binding.
				ImgCick(layout, phoneItems_2.get(position));

			}
		} else {
			layout = LayoutInflater.from(context).inflate(
					com.example.valletix.R.layout.tongxunlu_item_list_2, null);
			// Flat rows set their colours explicitly, white background and black name, and the
			// header row below overrides them.
			layout.setBackgroundColor(Color.parseColor("#ffffff"));

			ImageView imageView = (ImageView) layout
					.findViewById(R.string.nsdk_string_dl_delete);
			ImageView image = (ImageView) layout
					.findViewById(R.string.nsdk_string_od_update_suspend_alert);
			TextView textView = (TextView) layout
					.findViewById(R.string.nsdk_string_rg_menu_its_switch);
			TextView textView2 = (TextView) layout
					.findViewById(R.string.nsdk_string_rg_space_search_failed);
			TextView pd = (TextView) layout.findViewById(com.example.valletix.R.id.pd);
			textView2.setText(list.get(position));
			textView.setText(list2.get(position));
			imageView.setImageResource(R.drawable.nsdk_drawable_rg_assist_railway);
			ImageView image1 = (ImageView) layout
					.findViewById(R.string.nsdk_string_od_update_suspend_alert);
			image1.setImageResource(R.drawable.nsdk_drawable_rg_fullview_prj_right_selector);
			pd.setText("2");
			textView.setTextColor(Color.parseColor("#000000"));
			// Position 0 is the header: greyed, with number and both images hidden, so its button
			// cannot be clicked.
			if (position == 0) {
				textView.setTextColor(Color.parseColor("#909090"));
				layout.setBackgroundColor(Color.parseColor("#f0f0f0"));
				textView2.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
				image1.setVisibility(View.GONE);
			}
			// Uses the String overload, so flat-mode clicks always open SMS to the row's number.
			ImgCick(layout, list.get(position));
		}
		return layout;
	}

	/**
	 * Checks connectivity once, when the row is bound; with no active network the button gets no
	 * listener and a toast is shown instead.
	 */
	public void ImgCick(View layout, final PhoneItem pi) {
		ConnectivityManager cwjManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			final ImageView imageView = (ImageView) layout
					.findViewById(R.string.nsdk_string_dl_delete);
			final TextView pd = (TextView) layout.findViewById(com.example.valletix.R.id.pd);
			final TextView id = (TextView) layout.findViewById(com.example.valletix.R.id.id);
			final SharedPreferences preferences = context
					.getSharedPreferences("userInfo",
							Context.MODE_PRIVATE);
			// Current user's id from the userInfo preferences, defaulting to an empty string when
			// not stored.
			final String nick_id = preferences.getString("nick_id", "");
			// Captured at bind time, so later changes to the id view do not affect the request.
			final String user_id = id.getText().toString();
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The marker is read at click time, not bind time.
					if (pd.getText().toString().equals("1")) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("user_id", nick_id);
						params.put("f_user_id", user_id);
						AsyncHttpClient client = new AsyncHttpClient();
						RequestParams requestParams = new RequestParams(params);
						client.post(context, Api.ADDFRIEND_URL, requestParams,
								new TextHttpResponseHandler() {

									@Override
									public void onSuccess(int arg0,
											Header[] arg1, String arg2) {
										Gson g = new Gson();
										AddFriend af = g.fromJson(arg2,
												AddFriend.class);
										// Status 0 reports failure and 1 success; any other status
										// produces no feedback.
										switch (af.getStatus()) {
										case 0:
											Toast.makeText(context, "操作失败！",
													Toast.LENGTH_SHORT).show();
											break;
										case 1:
											Toast.makeText(context, "添加成功！",
													Toast.LENGTH_SHORT).show();
											SharedPreferences.Editor editor = preferences.edit();
											// Stores a flag in userInfo after a successful add;
											// commit writes it synchronously before the button is
											// hidden.
											editor.putString("shuaxinhaoyou", "1");
											editor.commit();
											// Hiding the button after success keeps the same
											// request from being sent again from this row.
											imageView.setVisibility(View.GONE);
											break;
										}
									}

									@Override
									public void onFailure(int arg0,
											Header[] arg1, String arg2,
											Throwable arg3) {
										Toast.makeText(context, "操作失败！",
												Toast.LENGTH_SHORT).show();
									}
								});
					} else {
						// The number is appended directly to the smsto URI, and ACTION_SENDTO
						// opens an SMS app addressed to it with the invitation text prefilled.
						Uri smsToUri = Uri.parse("smsto://"
								+ pi.getUser_name());
						Intent mIntent = new Intent(Intent.ACTION_SENDTO,
								smsToUri);
						mIntent.putExtra(
								"sms_body",
								"我正在使用“晒扒”分享我们的照片和视频，你也快来加入吧！登录后就能自动找到我喔～下载地址：http://203.0.113.10/web/");
						// This extra asks the messaging app to close once the message is sent.
						mIntent.putExtra("exit_on_sent", true);
						context.startActivity(mIntent);
					}
				}
			});
		} else {
			Toast.makeText(context, "请检查网络！", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Variant for flat rows: no network check and no marker, every click opens the SMS invitation.
	 */
	public void ImgCick(View layout, final String phone) {

		ImageView imageView = (ImageView) layout
				.findViewById(R.string.nsdk_string_dl_delete);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Uri smsToUri = Uri.parse("smsto://" + phone);
				Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				mIntent.putExtra("sms_body",
						"我正在使用“晒扒”分享我们的照片和视频，你也快来加入吧！登录后就能自动找到我喔～下载地址：http://203.0.113.10/web/");
				mIntent.putExtra("exit_on_sent", true);
				context.startActivity(mIntent);
			}
		});
	}
}
