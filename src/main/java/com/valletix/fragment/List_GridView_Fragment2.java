/*
 * Shows one topic's detail feed. Init posts paged requests of five to Api.TALKDETAIL_URL for the
 * topic id read from the "userInfo" preferences, adds each successful page to talklistAll,
 * flattens it into talklist and has SetData redraw main_llayout in full. SetData builds a header
 * with topic info, member avatars and a join button, an optional row for a just-uploaded post, and
 * then one row per post. Pull-down reloads page 1 and pull-up asks for the next page; both close
 * the static mPullToRefreshView when done. Row click handlers call JK methods and update their own
 * row in place. Init needs onCreateView to have run first, because its callback uses the views and
 * lists created there.
 */
package com.valletix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.baidu.navisdk.R;
import com.example.nengmao.DianZanActivity;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.activity.HaoYouGeRenZhongXinActivity;
import com.valletix.activity.HuaTiChengYuan_2Activity;
import com.valletix.activity.MainActivity;
import com.valletix.activity.TianJiaShaiYouActivity;
import com.valletix.adapter.TableViewAdapter;
import com.valletix.api.Api;
import com.valletix.api.JK;
import com.valletix.entity.A;
import com.valletix.entity.Comment;
import com.valletix.entity.GoodlistItem;
import com.valletix.entity.HuaTiXiangQing;
import com.valletix.entity.HuaTiXiangQingSelect;
import com.valletix.entity.Talklist;
import com.valletix.entity.TalklistCopy;
import com.valletix.entity.TalklistItem;
import com.valletix.entity.Userlist;
import com.valletix.util.CircularImage;
import com.valletix.util.DateTimeUtil;
import com.valletix.util.ImageItem;
import com.valletix.util.MyApplication;
import com.valletix.util.PullToRefreshView;
import com.valletix.util.Tag;
import com.valletix.view.ImagePagerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 详情界面 GridView Fragment
 */
public class List_GridView_Fragment2 extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener
{
    /**
     * Set to "0" when the server reports the topic as not joined and to "1" once it is joined. The
     * member-count label and the member icon read it at click time and pass it to
     * HuaTiChengYuan_2Activity.
     */
    private String is_yaoqing;//是否邀请
    /**
     * Holds "true" when the logged-in nick_id equals the topic owner's user_id and "false"
     * otherwise. It is set on every SetData and passed to the member screen along with is_yaoqing.
     */
    String is_delete;//是否删除
    /**
     * Copied from the topic info on each SetData and written under the "is_img" preference key.
     * is_comment below is handled the same way under "is_comment".
     */
    private String is_img;
    private String is_comment;
    /**
     * Picks which end of the pull view onRefreshComplete closes. The header path sets it to true
     * and the footer path sets it to false before calling Init.
     */
    private boolean headerRefresh;
    /**
     * Static, so every instance shares it and the view from the latest onCreateView wins. The
     * static onRefreshComplete has no other way to reach the view.
     */
    private static PullToRefreshView mPullToRefreshView;
    /**
     * The last parsed response. SetData reads every header field from it, so SetData can only run
     * after at least one Init has succeeded with status 1.
     */
    HuaTiXiangQing xiangQing;
    /**
     * Sent as talk_id on every request. It is read from preferences in onAttach and then
     * overwritten in SetData with the talk_id the server returns.
     */
    String data = "";// 详情话题id
    /**
     * Lets the "no more data" toast appear at most once per fragment instance, since nothing sets
     * it back to true.
     */
    private boolean nullSJ = true;

    private TextView talk_name;// 详情界面标题
    private TextView nichen;// 详情界面昵称
    private TextView user_count;// 参与成员数
    private CircularImage user_img;// 用户头像
    /**
     * The page of post groups from the latest response. It is replaced on each success and emptied
     * before a pull-down reload.
     */
    private List<List<Talklist>> list1 = new ArrayList<List<Talklist>>();
    private List<List<TalklistItem>> talklistItems;// 多图片上传
    private TableViewAdapter adapter;// 适配器
    /**
     * Flat list of all loaded posts in display order. It is created in onCreateView and rebuilt
     * from talklistAll after each non-empty page; getEdit compares a row's index in it with its
     * size to spot the last row.
     */
    private List<Talklist> talklist;
    List<List<Talklist>> lists;
    ListView lv;
    private LayoutInflater myinflater;
    private ImageView iv;
    private ImageView htxq_iv1;
    private ImageView htxq_iv2;
    private ImageView htxq_iv3;
    private ImageView htxq_iv4;
    private ImageView htxq_iv5;
    private ImageView htxq_iv6;
    private ImageView imageView1;
    private ImageView tixing;
    String user_id;
    private ImageView chengyuan;
    private ImageView jiantou;
    private ScrollView myscrollview;
    /**
     * Screen width in pixels, used to size pictures. A single picture gets width*3/7 by width/2
     * and grid cells are width/4 square, so a 1080 px screen gives 462 by 540 and 270 by 270.
     */
    int width;
    private LinearLayout main_llayout;
    private ImageView loading_iv_ht;// 加载图片
    private LinearLayout loading_layout_ht;// 加载界面
    /**
     * True until the first onResume has loaded a page. Later resumes reload only when the
     * "shuaxinhuati2" flag asks for it.
     */
    private boolean one_get = true;// 初始标识符
    /**
     * All pages of this topic loaded so far. It is cleared only when page 1 is loaded.
     */
    private List<List<Talklist>> talklistAll = new ArrayList<List<Talklist>>();
    /**
     * Static handoff of one post's full like list. MyDianZan stores it through setGoodlist right
     * before starting DianZanActivity, and getGoodlist returns whatever was stored last.
     */
    private static List<GoodlistItem> goodlist = new ArrayList<GoodlistItem>();
    private ViewFlipper viewFilpper;
    private View v;// 布局
    private View view_heard;
    private int zan_is;

    /**
     * Built in onAttach and passed to most ImageLoader calls here. It uses one placeholder
     * drawable for loading, empty URI and failure, caches in memory and on disk, and decodes to
     * RGB_565 bitmaps.
     */
    private DisplayImageOptions options;

    /**
     * 异步加载图片
     */
    @Override
    public void onAttach(Activity activity) {
        // Runs before onCreateView, so the topic id under "data_id" is ready for the first Init. A
        // missing key gives the empty default.
        data = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("data_id", "");
        // A fresh options object is built on each attach; the image rows drawn later all use it.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.nsdk_drawable_rg_ic_turn_via_1_s) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory() // 设置下载的图片是否缓存在内存中
                .cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        super.onAttach(activity);
    }

    public static List<GoodlistItem> getGoodlist() {
        return goodlist;
    }

    public static void setGoodlist(List<GoodlistItem> goods) {
        // Replaces the shared reference without copying the list, so later changes to the passed
        // list show through getGoodlist.
        goodlist = goods;
    }

    // 初始化数据详情
    public void Init(final int page) {
        // 数据格式
        Map<String, String> params = new HashMap<String, String>();
        // page_line is fixed at "5". The "no more data" check in onSuccess compares the number of
        // returned groups with that same 5.
        params.put("talk_id", data);
        params.put("page_num", page + "");
        params.put("page_line", "5");
        // Falls back to the application context when onCreateView has not yet set preferences, so
        // the request can still read the user id.
        if (preferences == null) {
            preferences = MyApplication.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        }
        // The viewer's nick_id is sent as user_id; with no login it is the empty default.
        params.put("user_id", "" + preferences.getString("nick_id", ""));
        AsyncHttpClient client = new AsyncHttpClient();
        // The map's four entries are sent as form parameters of the POST.
        RequestParams requestParams = new RequestParams(params);
        // 开始异步获取数据
        client.post(MyApplication.getContext(), Api.TALKDETAIL_URL,requestParams,new TextHttpResponseHandler() {

            // 成功异步加载数据
            @SuppressLint("ShowToast")
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                // 使用gson
                Gson g = new Gson();
                // Only status 1 is acted on. Any other status leaves the loading layout, the feed
                // and the refresh indicator unchanged.
                xiangQing = g.fromJson(responseString, HuaTiXiangQing.class);
                if (xiangQing.getStatus() == 1) {
                    // The response holds posts grouped in inner lists, and list1 keeps that
                    // grouping. The same list is handed to HuaTiXiangQingSelect.setTalklist.
                    list1 = xiangQing.getData().getTalklist();
                    HuaTiXiangQingSelect.setTalklist(list1);
                    talklistItems = new ArrayList<List<TalklistItem>>();
                    talklistItems = xiangQing.getData().getImglist();
                    loading_layout_ht.setVisibility(View.GONE);
                    // Page 1 starts a fresh accumulation, so a pull-down, a flagged resume or a
                    // delete drops every page loaded before it.
                    if (page == 1) {
                        // 清空原有数据
                        talklistAll.clear();
                    }
                    // An empty page leaves the drawn feed as it is and records its number as
                    // maxPage; an empty first page still draws the header (a topic with no posts).
                    if (list1 != null && list1.size() > 0) {
                        // Example: with talklistAll holding [[a, b], [c]] and a new page [[d]],
                        // talklist becomes [a, b, c, d]. The whole feed is then redrawn, not only
                        // the new rows.
                        talklistAll.addAll(list1);
                        talklist.clear();
                        // 遍历出每条说说
                        for (int i = 0; i < talklistAll.size(); i++) {
                            for (int j = 0; j < talklistAll.get(i).size(); j++) {
                                talklist.add(talklistAll.get(i).get(j));
                            }
                        }
                        // 清空所有view，重新赋值
                        main_llayout.removeAllViews();
                        // SetData draws the header and every post in talklist into the now empty
                        // main_llayout.
                        SetData(talklist, myinflater);
                    } else {
                        // 说明已经加载完所有数据
                        maxPage = page;
                        // An empty first page still needs the header, so talklist is cleared and
                        // SetData draws the header with no post rows.
                        if (page == 1) {
                            talklist.clear();
                            main_llayout.removeAllViews();
                            SetData(talklist, myinflater);
                        }
                    }

                    // List sizes count groups, not posts. On any page after the first, fewer than
                    // five groups (zero included) means the end was reached. For example, page 3
                    // returning 2 groups shows the toast, if nullSJ still allows it.
                    if (list1 != null
                            && (list1.size() < 5 || list1.size() == 0)
                            && page != 1) {
                        if (nullSJ) {
                            nullSJ = false;
                            Toast.makeText(getActivity(), "没有更多数据了",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Closes the end chosen by headerRefresh and stamps the last-updated time.
                    onRefreshComplete(headerRefresh);
                }
            }

            // The refresh indicator is not closed here, because both refresh callbacks already
            // close it right after they call Init.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // The next pull-up asks for the failed page again.
                List_GridView_Fragment2.this.page = page - 1;
                // The loading layout is hidden on failure just as on success.
                loading_layout_ht.setVisibility(View.GONE);
                // Uses the application context, so the toast does not depend on the fragment still
                // being attached.
                Toast.makeText(MyApplication.getContext(), "请检查网络！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 用于创建和解析布局的xml文件，对这个文件进行解析得到一个view
     * 重写父类方法
     * inflater：创建和解析布局的文件流，最后将其转换成一个view
     * container：view的父类对象，没有的话传空，有的话可以用来调整布局
     * savedInstanceState：用来存储上次结束时的状态
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        v = inflater.inflate(com.example.nengmao.R.layout.list_gridview, container, false);
        preferences = getActivity().getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        // 加载进度条
        loading_iv_ht = (ImageView) v
                .findViewById(R.string.nsdk_string_dl_waiting_update_all);
        loading_layout_ht = (LinearLayout) v
                .findViewById(R.string.nsdk_string_dl_waiting_download_all);
        // The background must be an animation drawable for the cast below. The animation keeps
        // running and is only hidden when loading_layout_ht goes GONE.
        loading_iv_ht
                .setBackgroundResource(R.anim.nsdk_anim_rg_down_in);
        ad = (AnimationDrawable) loading_iv_ht.getBackground();
        ad.start();

        myscrollview=(ScrollView)v.findViewById(R.string.nsdk_string_dl_state_wifi_error);

        // Any touch on the scroll view hides the keyboard and the comment input and brings back
        // the other four bar items. Returning false lets the scroll view still handle the touch.
        myscrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The bar is looked up in the host activity, so this fragment only works inside an
                // activity whose layout contains it.
                RelativeLayout layout = (RelativeLayout) getActivity()
                        .findViewById(R.string.nsdk_string_navi_destination_bubble_format);
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // hideSoftInputFromWindow needs the window token of the input view to close the
                // keyboard opened for it.
                imm.hideSoftInputFromWindow(layout
                                .findViewById(R.string.nsdk_string_nav_node_company).getWindowToken(),
                        0);
                layout.findViewById(R.string.nsdk_string_nav_node_company).setVisibility(View.INVISIBLE);
                layout.findViewById(R.string.nsdk_string_navi_dist_const).setVisibility(View.VISIBLE);
                layout.findViewById(R.string.nsdk_string_nav_node_home).setVisibility(View.VISIBLE);
                layout.findViewById(R.string.nsdk_string_nav_node_my_position).setVisibility(View.VISIBLE);
                layout.findViewById(R.string.nsdk_string_route_option_anolog_navi).setVisibility(View.VISIBLE);
                return false;
            }
        });

        main_llayout = (LinearLayout) v
                .findViewById(R.string.nsdk_string_dl_state_sdcard_error);
        // Kept for the network callback, which calls SetData later and has no inflater of its own.
        myinflater = inflater;
        // Must come after the main_llayout lookup, because SoftListener registers on that view's
        // tree observer.
        SoftListener();
        // Created here rather than at declaration. Init's callback clears and refills this list,
        // which is why Init depends on onCreateView having run.
        talklist = new ArrayList<Talklist>();
        // 获取屏幕宽度
        WindowManager wm = getActivity().getWindowManager();
        // Width in pixels from the default display, read once per view creation.
        width = wm.getDefaultDisplay().getWidth();

        // 下拉刷新
        mPullToRefreshView = (PullToRefreshView) v
                .findViewById(R.string.nsdk_string_od_network_unconnected);
        // This fragment receives both pull-down and pull-up events.
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        return v;
    }



    /**
     * onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        // Clears the list returned by A.getGlItems() on every resume, before any reload.
        A.getGlItems().clear();
        // onResume comes after onCreateView, so the first load starts only once the views and
        // talklist exist.
        if (one_get) {
            Init(page);
            one_get = false;
        } else {
            SharedPreferences preferences = getActivity()
                    .getSharedPreferences("userInfo",Context.MODE_PRIVATE);
            // Another screen sets "shuaxinhuati2" to "1" to ask for a reload. It is set back to
            // "0" right after, so one request gives exactly one reload from page 1.
            if ("1".equals(preferences.getString("shuaxinhuati2", ""))) {
                page = 1;
                Init(page);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("shuaxinhuati2", "0");
                // commit writes synchronously, so a quick second resume already sees "0".
                editor.commit();
            }
        }

    }

    /**
     * Adds a row for the viewer's own just-uploaded post, built from TalklistCopy with local
     * bitmaps, when A.isCanyuhuati() and A.isShangchuanwancheng() are both true. The second flag
     * is reset afterwards so the row is added once. When A.isCanyuhuati() is false, the upload
     * flag is set to true here.
     */
    public void addView() {
        if (!A.isCanyuhuati()) {
            A.setShangchuanwancheng(true);
        }
        if (A.isCanyuhuati() && A.isShangchuanwancheng()) {

            // Inflates the same row layout SetData uses for posts, so the view lookups below find
            // the same parts.
            View view = myinflater.inflate(
                    com.example.nengmao.R.layout.activity_list_view_table2_2, null);
            // 添加多张图片
            LinearLayout linAddImg = (LinearLayout) view
                    .findViewById(R.string.nsdk_string_rp_toast_fail_no_start);
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout layout = new LinearLayout(v.getContext());
            layout.setLayoutParams(parms);
            layout.setOrientation(LinearLayout.HORIZONTAL);

            // Picture layout rules: exactly one picture is shown large, exactly four form a 2 by 2
            // grid, and any other non-zero count goes in rows of three. Zero pictures add nothing.
            List<ImageItem> items = TalklistCopy.getImglist();

            // 判断集合的大小，加到相应位置上
            if (items.size() == 1) {
                LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(
                        width * 3 / 7, width / 2);
                ImageView imageView = new ImageView(v.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(parms2);
                imageView.setImageBitmap(items.get(0).getBitmap());

                linAddImg.addView(imageView);
            } else if (items.size() == 4) {
                LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(
                        width / 4, width / 4);
                // One params object is shared by all four pictures; setMargins sets the same
                // values on that shared object each time.
                for (int k = 0; k < 4; k++) {
                    ImageView imageView = new ImageView(v.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    parms2.setMargins(0, 5, 5, 0);
                    imageView.setLayoutParams(parms2);
                    layout.addView(imageView);
                    imageView.setImageBitmap(items.get(k).getBitmap());

                    // A row is added after every second picture: at k = 1 the row of pictures 0
                    // and 1, and at k = 3 the row of 2 and 3. A fresh row is started each time.
                    if ((k + 1) % 2 == 0) {
                        linAddImg.addView(layout);
                        // 创建新的底层LinearLayout
                        layout = new LinearLayout(v.getContext());
                        layout.setLayoutParams(parms);
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                    }
                }
            } else {
                if (items.size() != 0) {
                    LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(
                            width / 4, width / 4);
                    for (int j = 0; j < items.size(); j++) {
                        ImageView imageView = new ImageView(v.getContext());
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        parms2.setMargins(0, 0, 5, 0);
                        imageView.setLayoutParams(parms2);
                        layout.addView(imageView);
                        imageView.setImageBitmap(items.get(j).getBitmap());

                        // 判断要不要换行，是不是最后一个

                        if ((j + 1) % 3 == 0) {
                            // Full rows of three are added each time the count reaches a multiple
                            // of three. Rows after the first get 5 px of top padding.
                            linAddImg.addView(layout);
                            // 创建新的底层LinearLayout
                            layout = new LinearLayout(v.getContext());
                            layout.setLayoutParams(parms);
                            layout.setPadding(0, 5, 0, 0);
                            layout.setOrientation(LinearLayout.HORIZONTAL);
                        }

                        // A partial last row is added at the final index. With 5 pictures, the row
                        // of 0, 1, 2 goes in at j = 2 and the row of 3, 4 at j = 4. With 6
                        // pictures, rows go in at j = 2 and j = 5, and this check is skipped.
                        if (items.size() % 3 != 0) {
                            if (j == items.size() - 1) {
                                linAddImg.addView(layout);
                            }
                        }
                    }
                }
            }
            // 添加地址
            LinearLayout llayout_1 = (LinearLayout) view
                    .findViewById(R.string.nsdk_string_rp_toast_fail_low_version);
            TextView addrs = (TextView) view
                    .findViewById(R.string.nsdk_string_rp_toast_fail_wrong_version);
            // The address row is shown only when the address is non-null and is neither the empty
            // string nor one of the two placeholder labels.
            if (!"".equals(TalklistCopy.getAddress())
                    && TalklistCopy.getAddress() != null
                    && !"所在位置".equals(TalklistCopy.getAddress())
                    && !"当前位置".equals(TalklistCopy.getAddress())) {
                llayout_1.setVisibility(View.VISIBLE);
                addrs.setText(TalklistCopy.getAddress());

            } else {
                llayout_1.setVisibility(View.GONE);
            }
            // 添加详情描述
            TextView title = (TextView) view
                    .findViewById(R.string.nsdk_string_rp_toast_calc_route_failed);
            title.setText(TalklistCopy.getTitle());
            // 删除
            TextView tv1 = (TextView) view
                    .findViewById(R.string.nsdk_string_rp_toast_fail_dest2_deviate);
            // The viewer's fresh post gets no delete control in this row.
            tv1.setVisibility(View.INVISIBLE);
            // 时间
            TextView time = (TextView) view
                    .findViewById(R.string.nsdk_string_rp_toast_fail_dest3_deviate);
            // The fresh post shows the literal "刚刚" instead of a server time.
            time.setText("刚刚");
            // 时间几月几日
            TextView time_tv1 = (TextView) view
                    .findViewById(R.string.nsdk_string_route_plan_mod_toll);
            TextView time_tv2 = (TextView) view
                    .findViewById(R.string.nsdk_string_route_plan_mod_avoid_trafficjam);
            // Both date labels are blanked for the fresh post instead of showing a day and month.
            time_tv2.setText("");
            time_tv1.setText("");
            // 显示头像
            CircularImage base_btn = (CircularImage) view
                    .findViewById(R.string.nsdk_string_rp_toast_set_end_failed);
            SharedPreferences preferences = getActivity()
                    .getSharedPreferences("userInfo",Context.MODE_PRIVATE);
            // The viewer's own avatar URL comes from the "user_img" preference.
            ImageLoader.getInstance().displayImage(
                    preferences.getString("user_img", ""), base_btn,
                    options);
            // SetData calls addView right after clearing main_llayout and then inserts the header
            // at index 0. This row therefore ends up just below the header, above the loaded
            // posts.
            main_llayout.addView(view);
            // Reset so the next redraw of the feed does not add the fresh row again.
            A.setShangchuanwancheng(false);
        }

    }

    // 加载界面的效果
    private AnimationDrawable ad = null;

    // 设置当前页
    private int page = 1;

    /**
     * After a one-second delay, the outer task posts the inner task and then closes the footer. It
     * also calls onRefreshComplete with headerRefresh as left by any earlier pull. The inner task
     * runs afterwards, sets headerRefresh to false and requests the next page.
     */
    @SuppressLint("ShowToast")
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // post queues the task behind the current one, so the two completion calls below
                // run before Init.
                mPullToRefreshView.post(new Runnable() {
                    @Override
                    public void run() {
                        headerRefresh = false;
                        // Init receives the next page. With page at 1, it requests page 2 and
                        // leaves page at 2.
                        Init(++page);
                        // 停止刷新
                        onRefreshComplete(headerRefresh);

                    }
                });

                mPullToRefreshView.onFooterRefreshComplete();

                onRefreshComplete(headerRefresh);
            }
        }, 1000);
    }

    // 最大显示页
    private int maxPage = -1;
    /**
     * The "userInfo" preferences, set in onCreateView or lazily in Init. SetData, getEdit and the
     * row handlers read nick_id from it.
     */
    private SharedPreferences preferences = null;

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        // maxPage stays -1 until a page comes back empty. After that, a pull-down is ignored
        // (its header closes at once) whenever maxPage is 0 or 1, since page was just set to 1.
        if (maxPage >= 0) {
            if (page >= maxPage) {
                mPullToRefreshView.onHeaderRefreshComplete();
                return;
            }
        }
        // After a one-second delay, marks the reload as a header refresh, empties list1 and
        // requests page 1. The header is closed at once, and closed again with a fresh time stamp
        // when the response arrives.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                headerRefresh = true;
                list1.clear();
                Init(page);
                // 停止刷新
                onRefreshComplete(headerRefresh);

            }
        }, 1000);
    }

    /**
     * Static so callbacks can reach it without an instance. It works on the shared
     * mPullToRefreshView and sets its last-updated label from DateTimeUtil.formatMDHM().
     */
    public static void onRefreshComplete(boolean headerRefresh) {
        if (headerRefresh) {
            mPullToRefreshView.onHeaderRefreshComplete();
        } else {
            mPullToRefreshView.onFooterRefreshComplete();
        }
        mPullToRefreshView.setLastUpdated(DateTimeUtil.formatMDHM());
    }

    // 设置数据
    @SuppressWarnings({"deprecation", "unused"})
    @SuppressLint({"InflateParams", "ShowToast"})
    public void SetData(final List<Talklist> talklist,final LayoutInflater inflater) {
        // Called first on a cleared main_llayout, so the fresh-post row sits right under the
        // header added at index 0 below.
        addView();
        // A purview of "3" hides one item of the host activity's bar.
        if("3".equals(xiangQing.getData().getTalkinfo().getPurview())){
            RelativeLayout layout = (RelativeLayout) getActivity()
                    .findViewById(R.string.nsdk_string_navi_destination_bubble_format);
            layout.findViewById(R.string.nsdk_string_nav_node_my_position).setVisibility(View.INVISIBLE);
        }
        // 设置头
        View view_heard = inflater.inflate(com.example.nengmao.R.layout.list_header, null);
        // A new header is inflated on every redraw, and the header fields are pointed at its
        // views. The previous header's views leave with removeAllViews.
        nichen = (TextView) view_heard
                .findViewById(R.string.nsdk_string_route_plan_mod_toll);
        talk_name = (TextView) view_heard
                .findViewById(R.string.nsdk_string_route_plan_mod_avoid_trafficjam);
        user_count = (TextView) view_heard.findViewById(com.example.nengmao.R.id.htxq_tvtv);
        user_img = (CircularImage) view_heard
                .findViewById(R.string.nsdk_string_rg_nav_direction_unknown);

        htxq_iv1 = (ImageView) view_heard
                .findViewById(R.string.nsdk_string_dl_newerguide_dlg_msg);
        htxq_iv2 = (ImageView) view_heard
                .findViewById(R.string.nsdk_string_dl_newerguide_dlg_tip_0flow);
        htxq_iv3 = (ImageView) view_heard.findViewById(com.example.nengmao.R.id.htxq_iv3);
        htxq_iv4 = (ImageView) view_heard.findViewById(com.example.nengmao.R.id.htxq_iv4);
        htxq_iv5 = (ImageView) view_heard.findViewById(com.example.nengmao.R.id.htxq_iv5);
        htxq_iv6 = (ImageView) view_heard.findViewById(com.example.nengmao.R.id.htxq_iv6);
        imageView1 = (ImageView) view_heard
                .findViewById(R.string.nsdk_string_dl_newver_dlg_btn_confirm);
        tixing = (ImageView) view_heard
                .findViewById(R.string.nsdk_string_dl_newerguide_dlg_title);
        chengyuan = (ImageView) view_heard
                .findViewById(R.string.nsdk_string_dl_newver_dlg_msg);

        jiantou = (ImageView) view_heard.findViewById(com.example.nengmao.R.id.jiantou);
        // 是否加入
        iv = (ImageView) view_heard
                .findViewById(R.string.nsdk_string_dl_newver_dlg_title);
        // The "+成员" label is set only when the topic has no members, so that case opens
        // TianJiaShaiYouActivity to add some; otherwise the member list opens. The chengyuan icon
        // below does the same.
        user_count.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("+成员".equals(user_count.getText())) {// 成员未设置
                    Intent intent = new Intent(getActivity(),
                            TianJiaShaiYouActivity.class);
                    intent.putExtra("addfrid", "huati");
                    intent.putExtra("talk_id", data);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(),
                            HuaTiChengYuan_2Activity.class);
                    intent.putExtra("talk_id", data);
                    intent.putExtra("is_yaoqing", is_yaoqing);
                    intent.putExtra("is_delete", is_delete);
                    startActivity(intent);
                }
            }
        });
        chengyuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("+成员".equals(user_count.getText())) {// 成员未设置
                    Intent intent = new Intent(getActivity(),
                            TianJiaShaiYouActivity.class);
                    intent.putExtra("addfrid", "huati");
                    intent.putExtra("talk_id", data);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(),
                            HuaTiChengYuan_2Activity.class);
                    intent.putExtra("talk_id", data);
                    intent.putExtra("is_yaoqing", is_yaoqing);
                    intent.putExtra("is_delete", is_delete);
                    startActivity(intent);
                }
            }
        });
        // 加入话题
        final SharedPreferences.Editor editor = preferences.edit();

        // The join button appears only when the server reports is_follow "0". "0" is also stored
        // under the shared is_follow and more_guanzhu keys.
        if ("0".equals(xiangQing.getData().getTalkinfo().getIs_follow())) {// 未加入
            is_yaoqing = "0";
            iv.setVisibility(View.VISIBLE);
            editor.putString("is_follow", "0");
            editor.putString("more_guanzhu", "0");
            editor.commit();
            // Joining needs a stored user_name and nick_id. Without them, Tag.setLogin(false) is
            // called and MainActivity opens instead.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences preferences = getActivity()
                            .getSharedPreferences("userInfo",Context.MODE_PRIVATE);
                    String account = preferences.getString("user_name", "");
                    String nick_id = preferences.getString("nick_id", "");
                    if ("".equals(account) || "".equals(nick_id)) {// 用户名或id为空时
                        Tag.setLogin(false);
                        Intent intent = new Intent(getActivity(),MainActivity.class);
                        startActivity(intent);
                    } else {

                        // If JK.Talkfollow returns true, the count shown is the server's
                        // user_count plus one, so "12" becomes "共13人参与". The "shuaxin" and
                        // "shuaxinshaiyouquan" flags are set to "1", and the button hides so this
                        // header offers no second join.
                        if (JK.Talkfollow(getActivity(),data)) {
                            user_count.setText("共"
                                    + (Integer.parseInt(xiangQing.getData().getTalkinfo()
                                    .getUser_count()) + 1) + "人参与");
                            is_yaoqing = "1";
                            // 设置SharedPreferences
                            editor.putString("is_follow", "1");
                            editor.putString("more_guanzhu", "1");
                            // 添加刷新令牌
                            editor.putString("shuaxin", "1");
                            editor.putString("shuaxinshaiyouquan", "1");
                            editor.commit();
                            iv.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {// 已加入
            is_yaoqing = "1";
            iv.setVisibility(View.GONE);
        }

        if ("1".equals(preferences.getString("is_follow", ""))) {
            iv.setVisibility(View.GONE);
        }
        nichen.setText(xiangQing.getData().getTalkinfo().getNick_name());
        talk_name.setText(xiangQing.getData().getTalkinfo().getTalk_name());
        // Set here for every topic. The zero-member case below replaces it with "+成员" and hides
        // it.
        user_count.setText("共"
                + xiangQing.getData().getTalkinfo().getUser_count() + "人参与");
        // Later requests use the talk_id the server returned, not the preference value read in
        // onAttach.
        data = xiangQing.getData().getTalkinfo().getTalk_id();
        // Publishes the topic owner's id to List_GridView_Fragment1 through its static setter.
        List_GridView_Fragment1.setUser_id(xiangQing.getData()
                .getTalkinfo().getUser_id());
        // Reads the user_id field at click time. That field is assigned a few lines below from the
        // same topic info.
        user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        HaoYouGeRenZhongXinActivity.class);
                intent.putExtra("userId", user_id);
                startActivity(intent);
            }
        });

        // Only the topic owner sees imageView1, and is_delete records the same result for the
        // member screen.
        if (preferences.getString("nick_id", "").equals(
                xiangQing.getData().getTalkinfo().getUser_id())) {// 如果与登陆用户一致，则显示删除图标
            imageView1.setVisibility(View.VISIBLE);
            is_delete = "true";
        } else {
            imageView1.setVisibility(View.INVISIBLE);
            is_delete = "false";
        }
        user_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 异步加载图片
        ImageLoader.getInstance().displayImage(
                xiangQing.getData().getTalkinfo().getUser_img(), user_img,
                options);

        List<Userlist> list = xiangQing.getData().getTalkinfo()
                .getUserlist();
        user_id = xiangQing.getData().getTalkinfo().getUser_id();
        is_img = xiangQing.getData().getTalkinfo().getIs_img();

        // is_comment and is_img from the topic info are stored in preferences on every redraw.
        is_comment = xiangQing.getData().getTalkinfo().getIs_comment();
        editor.putString("is_comment", is_comment);
        editor.putString("is_img", is_img);
        editor.commit();

        // A missing member list counts as empty, which leads to case 0 below.
        if (list == null) {
            list = new ArrayList<Userlist>();
        }
        // Shows one avatar view per member, up to six. Each shown avatar opens that member's
        // profile through MyFiredClick, and the remaining views are hidden.
        switch (list.size()) {
            // No members: all avatars are hidden, the count label is replaced by "+成员" and hidden,
            // tixing and chengyuan are shown and jiantou is hidden. The other cases leave those
            // three views as inflated.
            case 0:
                htxq_iv1.setVisibility(View.GONE);
                htxq_iv2.setVisibility(View.GONE);
                htxq_iv3.setVisibility(View.GONE);
                htxq_iv4.setVisibility(View.GONE);
                htxq_iv5.setVisibility(View.GONE);
                htxq_iv6.setVisibility(View.GONE);
                user_count.setText("+成员");
                user_count.setVisibility(View.GONE);
                tixing.setBackgroundResource(com.example.nengmao.R.drawable.tixing);
                tixing.setVisibility(View.VISIBLE);
                chengyuan.setVisibility(View.VISIBLE);
                jiantou.setVisibility(View.GONE);
                break;
            case 1:
                ImageLoader.getInstance().displayImage(
                        list.get(0).getUser_img(), htxq_iv1, options);
                ImageLoader.getInstance().displayImage(
                        list.get(0).getUser_img(), htxq_iv1);
                htxq_iv1.setVisibility(View.VISIBLE);
                htxq_iv2.setVisibility(View.GONE);
                htxq_iv3.setVisibility(View.GONE);
                htxq_iv4.setVisibility(View.GONE);
                htxq_iv5.setVisibility(View.GONE);
                htxq_iv6.setVisibility(View.GONE);
                htxq_iv1.setOnClickListener(new MyFiredClick(
                        list.get(0).getUser_id()));
                break;
            case 2:
                ImageLoader.getInstance().displayImage(
                        list.get(0).getUser_img(), htxq_iv1, options);
                ImageLoader.getInstance().displayImage(
                        list.get(0).getUser_img(), htxq_iv1);
                ImageLoader.getInstance().displayImage(
                        list.get(1).getUser_img(), htxq_iv2, options);
                ImageLoader.getInstance().displayImage(
                        list.get(1).getUser_img(), htxq_iv2);

                htxq_iv1.setVisibility(View.VISIBLE);
                htxq_iv2.setVisibility(View.VISIBLE);
                htxq_iv3.setVisibility(View.GONE);
                htxq_iv4.setVisibility(View.GONE);
                htxq_iv5.setVisibility(View.GONE);
                htxq_iv6.setVisibility(View.GONE);
                htxq_iv1.setOnClickListener(new MyFiredClick(
                        list.get(0).getUser_id()));
                htxq_iv2.setOnClickListener(new MyFiredClick(
                        list.get(1).getUser_id()));
                break;
            case 3:
                ImageLoader.getInstance().displayImage(
                        list.get(0).getUser_img(), htxq_iv1, options);
                ImageLoader.getInstance().displayImage(
                        list.get(0).getUser_img(), htxq_iv1);
                ImageLoader.getInstance().displayImage(
                        list.get(1).getUser_img(), htxq_iv2, options);
                ImageLoader.getInstance().displayImage(
                        list.get(1).getUser_img(), htxq_iv2);
                ImageLoader.getInstance().displayImage(
                        list.get(2).getUser_img(), htxq_iv3, options);
                ImageLoader.getInstance().displayImage(
                        list.get(2).getUser_img(), htxq_iv3);

                htxq_iv1.setVisibility(View.VISIBLE);
                htxq_iv2.setVisibility(View.VISIBLE);
                htxq_iv3.setVisibility(View.VISIBLE);
                htxq_iv4.setVisibility(View.GONE);
                htxq_iv5.setVisibility(View.GONE);
                htxq_iv6.setVisibility(View.GONE);
                htxq_iv1.setOnClickListener(new MyFiredClick(
                        list.get(0).getUser_id()));
                htxq_iv2.setOnClickListener(new MyFiredClick(
                        list.get(1).getUser_id()));
                htxq_iv3.setOnClickListener(new MyFiredClick(
                        list.get(2).getUser_id()));
                break;
            case 4:
                ImageLoader.getInstance().displayImage(
                        list.get(0).getUser_img(), htxq_iv1, options);
                ImageLoader.getInstance().displayImage(
                        list.get(0).getUser_img(), htxq_iv1);
                ImageLoader.getInstance().displayImage(
                        list.get(1).getUser_img(), htxq_iv2, options);
                ImageLoader.getInstance().displayImage(
                        list.get(1).getUser_img(), htxq_iv2);
                ImageLoader.getInstance().displayImage(
                        list.get(2).getUser_img(), htxq_iv3, options);
                ImageLoader.getInstance().displayImage(
                        list.get(2).getUser_img(), htxq_iv3);
                ImageLoader.getInstance().displayImage(
                        list.get(3).getUser_img(), htxq_iv4, options);
                ImageLoader.getInstance().displayImage(
                        list.get(3).getUser_img(), htxq_iv4);

                htxq_iv1.setVisibility(View.VISIBLE);
                htxq_iv2.setVisibility(View.VISIBLE);
                htxq_iv3.setVisibility(View.VISIBLE);
                htxq_iv4.setVisibility(View.VISIBLE);
                htxq_iv5.setVisibility(View.GONE);
                htxq_iv6.setVisibility(View.GONE);
                htxq_iv1.setOnClickListener(new MyFiredClick(
                        list.get(0).getUser_id()));
                htxq_iv2.setOnClickListener(new MyFiredClick(
                        list.get(1).getUser_id()));
                htxq_iv3.setOnClickListener(new MyFiredClick(
                        list.get(2).getUser_id()));
                htxq_iv4.setOnClickListener(new MyFiredClick(
                        list.get(3).getUser_id()));
                break;
            case 5:
                ImageLoader.getInstance().displayImage(
                        list.get(0).getUser_img(), htxq_iv1, options);
                ImageLoader.getInstance().displayImage(
                        list.get(0).getUser_img(), htxq_iv1);
                ImageLoader.getInstance().displayImage(
                        list.get(1).getUser_img(), htxq_iv2, options);
                ImageLoader.getInstance().displayImage(
                        list.get(1).getUser_img(), htxq_iv2);
                ImageLoader.getInstance().displayImage(
                        list.get(2).getUser_img(), htxq_iv3, options);
                ImageLoader.getInstance().displayImage(
                        list.get(2).getUser_img(), htxq_iv3);
                ImageLoader.getInstance().displayImage(
                        list.get(3).getUser_img(), htxq_iv4, options);
                ImageLoader.getInstance().displayImage(
                        list.get(3).getUser_img(), htxq_iv4);
                ImageLoader.getInstance().displayImage(
                        list.get(4).getUser_img(), htxq_iv5, options);
                ImageLoader.getInstance().displayImage(
                        list.get(4).getUser_img(), htxq_iv5);

                htxq_iv1.setVisibility(View.VISIBLE);
                htxq_iv2.setVisibility(View.VISIBLE);
                htxq_iv3.setVisibility(View.VISIBLE);
                htxq_iv4.setVisibility(View.VISIBLE);
                htxq_iv5.setVisibility(View.VISIBLE);
                htxq_iv6.setVisibility(View.GONE);
                htxq_iv1.setOnClickListener(new MyFiredClick(
                        list.get(0).getUser_id()));
                htxq_iv2.setOnClickListener(new MyFiredClick(
                        list.get(1).getUser_id()));
                htxq_iv3.setOnClickListener(new MyFiredClick(
                        list.get(2).getUser_id()));
                htxq_iv4.setOnClickListener(new MyFiredClick(
                        list.get(3).getUser_id()));
                htxq_iv5.setOnClickListener(new MyFiredClick(
                        list.get(4).getUser_id()));
                break;
            case 6:
                ImageLoader.getInstance().displayImage(
                        list.get(0).getUser_img(), htxq_iv1, options);
                ImageLoader.getInstance().displayImage(
                        list.get(0).getUser_img(), htxq_iv1);
                ImageLoader.getInstance().displayImage(
                        list.get(1).getUser_img(), htxq_iv2, options);
                ImageLoader.getInstance().displayImage(
                        list.get(1).getUser_img(), htxq_iv2);
                ImageLoader.getInstance().displayImage(
                        list.get(2).getUser_img(), htxq_iv3, options);
                ImageLoader.getInstance().displayImage(
                        list.get(2).getUser_img(), htxq_iv3);
                ImageLoader.getInstance().displayImage(
                        list.get(3).getUser_img(), htxq_iv4, options);
                ImageLoader.getInstance().displayImage(
                        list.get(3).getUser_img(), htxq_iv4);
                ImageLoader.getInstance().displayImage(
                        list.get(4).getUser_img(), htxq_iv5, options);
                ImageLoader.getInstance().displayImage(
                        list.get(4).getUser_img(), htxq_iv5);
                ImageLoader.getInstance().displayImage(
                        list.get(5).getUser_img(), htxq_iv6, options);
                ImageLoader.getInstance().displayImage(
                        list.get(5).getUser_img(), htxq_iv6);

                htxq_iv1.setVisibility(View.VISIBLE);
                htxq_iv2.setVisibility(View.VISIBLE);
                htxq_iv3.setVisibility(View.VISIBLE);
                htxq_iv4.setVisibility(View.VISIBLE);
                htxq_iv5.setVisibility(View.VISIBLE);
                htxq_iv6.setVisibility(View.VISIBLE);
                htxq_iv1.setOnClickListener(new MyFiredClick(
                        list.get(0).getUser_id()));
                htxq_iv2.setOnClickListener(new MyFiredClick(
                        list.get(1).getUser_id()));
                htxq_iv3.setOnClickListener(new MyFiredClick(
                        list.get(2).getUser_id()));
                htxq_iv4.setOnClickListener(new MyFiredClick(
                        list.get(3).getUser_id()));
                htxq_iv5.setOnClickListener(new MyFiredClick(
                        list.get(4).getUser_id()));
                htxq_iv6.setOnClickListener(new MyFiredClick(
                        list.get(5).getUser_id()));
                break;
            // Seven or more members: only the first six are shown, the same as case 6.
            default:
                ImageLoader.getInstance().displayImage(
                        list.get(0).getUser_img(), htxq_iv1, options);
                ImageLoader.getInstance().displayImage(
                        list.get(0).getUser_img(), htxq_iv1);
                ImageLoader.getInstance().displayImage(
                        list.get(1).getUser_img(), htxq_iv2, options);
                ImageLoader.getInstance().displayImage(
                        list.get(1).getUser_img(), htxq_iv2);
                ImageLoader.getInstance().displayImage(
                        list.get(2).getUser_img(), htxq_iv3, options);
                ImageLoader.getInstance().displayImage(
                        list.get(2).getUser_img(), htxq_iv3);
                ImageLoader.getInstance().displayImage(
                        list.get(3).getUser_img(), htxq_iv4, options);
                ImageLoader.getInstance().displayImage(
                        list.get(3).getUser_img(), htxq_iv4);
                ImageLoader.getInstance().displayImage(
                        list.get(4).getUser_img(), htxq_iv5, options);
                ImageLoader.getInstance().displayImage(
                        list.get(4).getUser_img(), htxq_iv5);
                ImageLoader.getInstance().displayImage(
                        list.get(5).getUser_img(), htxq_iv6, options);
                ImageLoader.getInstance().displayImage(
                        list.get(5).getUser_img(), htxq_iv6);
                htxq_iv1.setVisibility(View.VISIBLE);
                htxq_iv2.setVisibility(View.VISIBLE);
                htxq_iv3.setVisibility(View.VISIBLE);
                htxq_iv4.setVisibility(View.VISIBLE);
                htxq_iv5.setVisibility(View.VISIBLE);
                htxq_iv6.setVisibility(View.VISIBLE);
                htxq_iv1.setOnClickListener(new MyFiredClick(
                        list.get(0).getUser_id()));
                htxq_iv2.setOnClickListener(new MyFiredClick(
                        list.get(1).getUser_id()));
                htxq_iv3.setOnClickListener(new MyFiredClick(
                        list.get(2).getUser_id()));
                htxq_iv4.setOnClickListener(new MyFiredClick(
                        list.get(3).getUser_id()));
                htxq_iv5.setOnClickListener(new MyFiredClick(
                        list.get(4).getUser_id()));
                htxq_iv6.setOnClickListener(new MyFiredClick(
                        list.get(5).getUser_id()));
                break;
        }
        // Index 0 puts the header above the fresh-post row that addView appended.
        main_llayout.addView(view_heard, 0);
        // Each row view is held only until it is added; its slot is set to null afterwards.
        View[] view = new View[talklist.size()];
        for (int i = 0; i < talklist.size(); i++) {
            final Talklist talklistitem = talklist.get(i);
            view[i] = inflater.inflate(com.example.nengmao.R.layout.activity_list_view_table2_2, null);
            // Server lists may be null. Comments, likes and pictures each fall back to an empty
            // list before use.
            List<TalklistItem> items = talklistitem.getImglist();// 说说图片
            List<Comment> comments = talklistitem.getCommentlist();// 说说评论
            if (comments == null) {
                comments = new ArrayList<Comment>();
            }
            List<GoodlistItem> goodlist = talklistitem.getGoodlist();// 点赞头像
            LinearLayout linAddImg = (LinearLayout) view[i]
                    .findViewById(R.string.nsdk_string_rp_toast_fail_no_start);
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout layout = new LinearLayout(v.getContext());
            layout.setLayoutParams(parms);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // 评论数
            TextView comment_count = (TextView) view[i]
                    .findViewById(R.string.nsdk_string_rp_toast_fail_dest1_deviate);
            // The count is shown as the server's string. getEdit and the comment click later parse
            // it as an integer.
            comment_count.setText(talklistitem.getComment_count());

            // 新评论
            LinearLayout pl_ll = (LinearLayout) view[i]
                    .findViewById(R.string.nsdk_string_rp_toast_fail_calc_cancel);
            // 评论列表
            LinearLayout llayout_3 = (LinearLayout) view[i]
                    .findViewById(R.string.nsdk_string_rp_toast_fail_too_close);

            ImageView sj = (ImageView) view[i]
                    .findViewById(R.string.nsdk_string_rp_toast_fail_dest5_deviate);
            // With no comments, the list and its marker start hidden; getEdit shows them when the
            // first comment is added.
            if (comments.size() == 0) {
                llayout_3.setVisibility(View.GONE);
                sj.setVisibility(View.GONE);
            }

            // Captures the row index i, its position in talklist, so getEdit can tell whether this
            // is the last row.
            pl_ll.setOnClickListener(new MySetCommentOnClick(i, getActivity(),
                    talklistitem, llayout_3, comment_count, sj));
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // j is declared outside the loop so the like-avatar loops below can reuse it.
            int j = 0;
            for (; j < comments.size(); j++) {
                TextView textView = new TextView(v.getContext());
                textView.setPaddingRelative(10, 0, 5, 5);
                String text = comments.get(j).getNick_name() + " :  "
                        + comments.get(j).getContent();
                textView.setTextSize(13);
                // GetSpan colors the nickname part and makes it open that commenter's profile.
                textView.setText(GetSpan(text, comments.get(j).getNick_name(),
                        comments.get(j).getUser_id()));
                // LinkMovementMethod is what delivers taps to the ClickableSpan inside the text.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                llayout_3.addView(textView, p);
            }
            // 点赞头像
            LinearLayout llayout_2 = (LinearLayout) view[i]
                    .findViewById(R.string.nsdk_string_rp_toast_fail_dest4_deviate);
            if (goodlist == null) {
               goodlist = new ArrayList<GoodlistItem>();
            }
            int zan = goodlist.size();
            // One 50 by 50 params object with weight 1 is shared by all like avatars of this row,
            // and rightMargin is set on it each time.
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(50,50, 1.0f);
            if (zan != 0) {
                llayout_2.setVisibility(View.VISIBLE);
                // More than five likes shows the first five avatars plus a " ..." label that opens
                // DianZanActivity with the full list. For example, 8 likes show 5 avatars and the
                // label.
                if (zan > 5) {
                    for (j = 0; j < 5; j++) {
                        ImageView myiv = new ImageView(v.getContext());
                        // The view id is the liker's numeric user id, which lets MySetGoogOnClick
                        // find and remove the viewer's avatar by id. A non-numeric id makes
                        // parseInt throw.
                        myiv.setId(Integer.parseInt(goodlist.get(j).getUser_id()));
                        lp1.rightMargin = 10;
                        llayout_2.addView(myiv,lp1);
                        ImageLoader.getInstance().displayImage(goodlist.get(j).getUser_img(), myiv, options);
                        myiv.setOnClickListener(new MyFiredClick(goodlist.get(j).getUser_id()));
                    }
                    // The grey " ..." label is the only way this row reaches likers past the
                    // fifth.
                    TextView textView = new TextView(v.getContext());
                    textView.setText(" ...");
                    textView.setTextSize(13);
                    llayout_2.addView(textView);
                    textView.setTextColor(Color.parseColor("#909090"));
                    textView.setOnClickListener(new MyDianZan(goodlist));
                } else {
                    for (j = 0; j < zan; j++) {
                        ImageView myiv = new ImageView(v.getContext());
                        myiv.setId(Integer.parseInt(goodlist.get(j).getUser_id()));
                        lp1.rightMargin = 10;
                        llayout_2.addView(myiv,lp1);
                        ImageLoader.getInstance().displayImage(goodlist.get(j).getUser_img(), myiv, options);
                        myiv.setOnClickListener(new MyFiredClick(goodlist.get(j).getUser_id()));
                    }
                }
            } else {
                llayout_2.setVisibility(View.GONE);
            }

            // 新赞
            LinearLayout zan_ll = (LinearLayout) view[i].findViewById(R.string.nsdk_string_rp_toast_fail_no_stop);
            ImageView zan_iv = (ImageView) view[i].findViewById(R.string.nsdk_string_rp_toast_fail_wrong_coord);
            TextView zan_tv = (TextView) view[i].findViewById(R.string.nsdk_string_rp_on2off_network_error);
            TextView is_zantv = (TextView) view[i].findViewById(R.string.nsdk_string_rp_toast_fail_calc_fail);
            // zan_tv starts from the server's good_count string; MySetGoogOnClick later parses it
            // and adds or subtracts one.
            zan_tv.setText(talklistitem.getGood_count());
            // is_zantv holds "1" or "0" for the liked state, so the image viewer is given the
            // current state as MySetGoogOnClick changes it.
            if (talklistitem.getIs_zan() == 1) {
                zan_iv.setImageResource(R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal_night);
                zan_tv.setTextColor(Color.parseColor("#d8234a"));
                is_zantv.setText("1");
            } else {
                zan_iv.setImageResource(R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal);
                zan_tv.setTextColor(Color.parseColor("#909090"));
                is_zantv.setText("0");
            }
            // 设置点赞方式
            zan_ll.setOnClickListener(new MySetGoogOnClick(is_zantv,getActivity(), zan_iv, zan_tv, zan_ll, talklistitem.getGood_count(), talklistitem.getTalk_id(), llayout_2,talklistitem));
            // 多张图片上传
            if (items == null) {
                items = new ArrayList<TalklistItem>();
            }
            // Same picture layout rules as addView, but pictures load from URLs and each one opens
            // the viewer at its own index.
            if (items.size() == 1) {
                LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(width * 3 / 7, width / 2);
                ImageView imageView = new ImageView(v.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(parms2);
                ImageLoader.getInstance().displayImage(
                        items.get(0).getUrl(), imageView,
                        options);
                linAddImg.addView(imageView);
                // A single picture opens the viewer at index 0.
                imageView.setOnClickListener(new MySetImgShow(is_zantv,
						zan_tv, 0, items,talklistitem.getIs_zan(),comment_count));
            } else if (items.size() == 4) {
                LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(width / 4, width / 4);
                for (int k = 0; k < 4; k++) {
                    ImageView imageView = new ImageView(v.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    parms2.setMargins(0, 5, 5, 0);
                    imageView.setLayoutParams(parms2);
                    layout.addView(imageView);

                    ImageLoader.getInstance().displayImage(
                            items.get(k).getUrl(), imageView, options);
                    // Example: 4 pictures go in as rows [0, 1] at k = 1 and [2, 3] at k = 3.
                    if ((k + 1) % 2 == 0) {
                        linAddImg.addView(layout);
                        // 创建新的底层LinearLayout
                        layout = new LinearLayout(v.getContext());
                        layout.setLayoutParams(parms);
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                    }
                    imageView.setOnClickListener(new MySetImgShow(is_zantv,
                            zan_tv, k, items, talklistitem.getIs_zan(),comment_count));
                }
            } else {
                if (items.size() != 0) {
                    LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(width / 4, width / 4);
                    for (int j2 = 0; j2 < items.size(); j2++) {
                        ImageView imageView = new ImageView(v.getContext());
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        parms2.setMargins(0, 0, 5, 0);
                        imageView.setLayoutParams(parms2);
                        layout.addView(imageView);

                        ImageLoader.getInstance().displayImage(
                                items.get(j2).getUrl(), imageView,
                                options);

                        if ((j2 + 1) % 3 == 0) {
                            linAddImg.addView(layout);
                            // 创建新的底层LinearLayout
                            layout = new LinearLayout(v.getContext());
                            layout.setLayoutParams(parms);
                            layout.setPadding(0, 5, 0, 0);
                            layout.setOrientation(LinearLayout.HORIZONTAL);
                        }

                        // With 5 pictures, row [0, 1, 2] is added at index 2 and row [3, 4] at
                        // index 4.
                        if (items.size() % 3 != 0) {
                            if (j2 == items.size() - 1) {
                                linAddImg.addView(layout);
                            }
                        }
                        // 多张图片点击事件
                        imageView.setOnClickListener(new MySetImgShow(is_zantv,
                                zan_tv, j2, items, talklistitem.getIs_zan(),comment_count));
                    }
                }
            }

            LinearLayout llayout_1 = (LinearLayout) view[i]
                    .findViewById(R.string.nsdk_string_rp_toast_fail_low_version);
            TextView addrs = (TextView) view[i]
                    .findViewById(R.string.nsdk_string_rp_toast_fail_wrong_version);

            // Same address rule as the fresh-post row: hidden when null, empty or one of the two
            // placeholder labels.
            if (!"".equals(talklistitem.getAddress())
                    && talklistitem.getAddress() != null
                    && !"所在位置".equals(talklistitem.getAddress())
                    && !"当前位置".equals(talklistitem.getAddress())) {
                llayout_1.setVisibility(View.VISIBLE);
                addrs.setText(talklistitem.getAddress());

            } else {

                llayout_1.setVisibility(View.GONE);
            }

            TextView title = (TextView) view[i]
                    .findViewById(R.string.nsdk_string_rp_toast_calc_route_failed);
            title.setText(talklistitem.getTitle());

            // 删除
            TextView tv1 = (TextView) view[i]
                    .findViewById(R.string.nsdk_string_rp_toast_fail_dest2_deviate);

            // The delete control appears only on the viewer's own posts whose status is "2".
            if (talklistitem.getUser_id().equals(
                    preferences.getString("nick_id", ""))
                    && "2".equals(talklistitem.getStatus())// 发送状态
                    ) {
                tv1.setVisibility(View.VISIBLE);
                // The click goes through show_pro's confirmation dialog before JK.Deltalk is
                // called.
                tv1.setOnClickListener(new MySetDeleteOnClick(talklistitem
                        .getTalk_id(), inflater));

            } else {
                tv1.setVisibility(View.INVISIBLE);
            }

            TextView time = (TextView) view[i]
                    .findViewById(R.string.nsdk_string_rp_toast_fail_dest3_deviate);
            time.setText(talklistitem.getTime());
            TextView time_tv1 = (TextView) view[i]
                    .findViewById(R.string.nsdk_string_route_plan_mod_toll);
            TextView time_tv2 = (TextView) view[i]
                    .findViewById(R.string.nsdk_string_route_plan_mod_avoid_trafficjam);

            // The day and month labels appear only where a post's date differs from the previous
            // post's, and the first row always shows them. For a date shaped yyyy-MM-dd,
            // substring(5, 7) gives MM and substring(8, 10) gives dd; a shorter string throws.
            if (i != 0) {
                if (talklist.get(i).getDate()
                        .equals(talklist.get(i - 1).getDate())) {
                    // 如果日期相同，则隐藏日期
                    time_tv1.setVisibility(View.GONE);
                    time_tv2.setVisibility(View.GONE);
                } else {
                    time_tv1.setVisibility(View.VISIBLE);
                    time_tv2.setVisibility(View.VISIBLE);
                    time_tv2.setText(talklistitem.getDate().substring(5, 7)
                            + "月");
                    time_tv1.setText(talklistitem.getDate().substring(8, 10)
                            + "/");
                }
            } else {// 如果索引为零
                time_tv2.setText(talklistitem.getDate().substring(5, 7) + "月");
                time_tv1.setText(talklistitem.getDate().substring(8, 10) + "/");
            }

            CircularImage base_btn = (CircularImage) view[i]
                    .findViewById(R.string.nsdk_string_rp_toast_set_end_failed);
            // The poster's avatar opens that poster's profile.
            base_btn.setOnClickListener(new MyFiredClick(talklistitem
                    .getUser_id()));
            ImageLoader.getInstance().displayImage(talklistitem.getUser_img(),
                    base_btn, options);
            // Each row's view id is its index in talklist.
            view[i].setId(i);
            main_llayout.addView(view[i]);
            // 设置空指针
            view[i] = null;
        }

    }

    /**
     * 显示评论输入框并设置发送按钮事件
     *
     * @param i             说说下标
     * @param talklistitem  被评论的说说
     * @param llayout_3     评论列表
     * @param nick_name     当前用户昵称
     * @param comment_count 评论数
     * @param sj            评论列表标识图
     */
    @SuppressWarnings("deprecation")
    public void getEdit(final int i, final Talklist talklistitem,
                        final LinearLayout llayout_3, final String nick_name,
                        final TextView comment_count, final ImageView sj) {

        // Opening the editor shows the input and hides the other four bar items. This is the
        // reverse of the scroll view's touch listener and of SoftListener's closed branch.
        final RelativeLayout layout = (RelativeLayout) getActivity()
                .findViewById(R.string.nsdk_string_navi_destination_bubble_format);
        layout.findViewById(R.string.nsdk_string_nav_node_company).setVisibility(View.VISIBLE);
        layout.findViewById(R.string.nsdk_string_navi_dist_const).setVisibility(View.GONE);
        layout.findViewById(R.string.nsdk_string_nav_node_home).setVisibility(View.GONE);
        layout.findViewById(R.string.nsdk_string_nav_node_my_position).setVisibility(View.GONE);
        layout.findViewById(R.string.nsdk_string_route_option_anolog_navi).setVisibility(View.GONE);
        Button bt = (Button) layout.findViewById(R.string.nsdk_string_route_plan_map_point);
        final EditText ed = (EditText) layout.findViewById(R.string.nsdk_string_route_plan_node_my_pos);
        ed.setFocusable(true);
        ed.setFocusableInTouchMode(true);
        ed.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so it shows the keyboard only if it was
        // hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // Each call replaces the send button's listener, so the button posts to whichever row was
        // tapped last.
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 点击事件
                // Input is trimmed; a blank comment gives a toast and nothing is sent.
                String edtxt = ed.getText().toString().trim();
                if (edtxt.length() == 0) {
                    Toast.makeText(getActivity(), "请输入评论内容",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // 添加评论
                    // The comment is added to the screen only if JK.PingLun reports success; the
                    // bar is restored in that case.
                    if (JK.PingLun(getActivity(),
                            talklistitem.getTalk_id(), edtxt)) {
                        layout.findViewById(R.string.nsdk_string_nav_node_company).setVisibility(
                                View.INVISIBLE);
                        layout.findViewById(R.string.nsdk_string_navi_dist_const).setVisibility(
                                View.VISIBLE);
                        layout.findViewById(R.string.nsdk_string_nav_node_home).setVisibility(View.VISIBLE);
                        layout.findViewById(R.string.nsdk_string_route_option_anolog_navi).setVisibility(
                                View.VISIBLE);
                        layout.findViewById(R.string.nsdk_string_nav_node_my_position)
                                .setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The new comment line is built like SetData's comment lines, with the
                        // viewer's nickname and nick_id.
                        TextView textView = new TextView(getActivity());
                        textView.setPaddingRelative(10, 0, 5, 5);
                        // The last row gets 100 px of bottom padding so the new comment is not
                        // left at the screen edge; other rows get 10.
                        if (talklist.size() == i + 1) {
                            llayout_3.setPaddingRelative(10, 10, 10, 100);
                        } else {
                            llayout_3.setPaddingRelative(10, 10, 10, 10);
                        }
                        String text = nick_name + " :  "
                                + edtxt;
                        textView.setTextSize(13);

                        textView.setText(GetSpan(text, nick_name, preferences.getString(
                                "nick_id", "")));
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        llayout_3.addView(textView, p);
                        // 评论次数增加
                        int sum = Integer.parseInt(comment_count.getText()
                                .toString());
                        // The first comment on a post reveals the list and its marker. The count
                        // then goes up by one, so "3" becomes "4".
                        if (sum == 0) {
                            llayout_3.setVisibility(View.VISIBLE);
                            sj.setVisibility(View.VISIBLE);
                        }
                        comment_count.setText(sum + 1 + "");
                    }
                    // The keyboard is toggled after each send attempt, whether or not JK.PingLun
                    // returned true.
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // 平移视图移动到底部
                    if (talklist.size() == i + 1) {
                        // On the last row, the scroll view moves down 500 px so the new comment
                        // comes into view.
                        myscrollview.setScrollY(myscrollview.getScrollY() + 500);
                    }

                }
            }
        });

    }

    /**
     * 将view完全显示在activity界面
     */
    public static void scrollToBottom(final View scroll, final View inner) {
        // The Handler uses the calling thread's looper, so the scroll runs after work already
        // queued there.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }
                // Example: an inner view of 2400 px in a 1600 px scroll view scrolls to 800, and
                // an inner view shorter than the scroll view scrolls to 0.
                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                if (offset < 0) {
                    offset = 0;
                }
                scroll.scrollTo(0, offset); // 这里的0是水平方向(跟它相类似的方法 setScrollY(50)是竖直方向


            }
        });
    }

    /**
     * 多图片的显示
     *
     * @param position      下标
     * @param urls          照片 url
     * @param img_id        照片 img_id
     * @param user_id       照片 user_id
     * @param talk_id       照片 talk_id
     * @param items         传过来的图片 是多图 如果是单张 同样封装为集合
     * @param is_zan        是否已点赞
     * @param comment_count 评论数
     * @param zan_tv        点赞数
     * @param is_zantv      点赞状态
     */
    private void imageBrower(int position, String[] urls, String[] img_id,
                             String[] user_id, String[] talk_id, List<TalklistItem> items, int is_zan, TextView comment_count, TextView zan_tv, TextView is_zantv) {
        // The like count, comment count and liked state are read from the row's live TextViews, so
        // the viewer gets values updated since the row was drawn. The title comes from the picture
        // at position.
        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        intent.putExtra("img_id", img_id);
        intent.putExtra("user_id", user_id);
        intent.putExtra("zan", zan_tv.getText().toString());
        intent.putExtra("talk_id", talk_id);
        intent.putExtra("pl", comment_count.getText().toString());
        intent.putExtra("title", items.get(position).getTitle());
        intent.putExtra("is_zan", is_zantv.getText().toString());
        getActivity().startActivity(intent);
    }

    /**
     * 删除话题确认对话框
     */
    private void show_pro(final String talk_id, final LayoutInflater inflater) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(v.getContext());
        // Not cancelable, so only the two buttons close the dialog.
        dialog.setCancelable(false);
        dialog.setMessage("是否删除话题");
        dialog.setTitle("提示");
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On success, the matching entry is dropped from talklist and from the loaded
                // pages (later page loads redraw from them), and the feed is redrawn; then it
                // reloads from page 1, since the server's pages have moved up by one. On failure, a
                // toast appears and nothing changes.
                if (JK.Deltalk(getActivity(),talk_id)) {
                    // Matching is by talk_id. Removal from each loaded page uses the same object
                    // that talklist holds.
                    for (int i = 0; i < talklist.size(); i++) {
                        if (talk_id.equals(talklist.get(i).getTalk_id())) {
                            for (List<Talklist> l : talklistAll) l.remove(talklist.get(i));
                            talklist.remove(i);
                        }
                    }
                    main_llayout.removeAllViews();
                    SetData(talklist, inflater);
                    page = 1;
                    Init(page);
                } else {
                    Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Cancel only closes the dialog.
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.create().show();
    }

    /**
     * 监听软键盘的打开
     */
    public void SoftListener() {
        // Runs on every layout pass of the tree, including when the keyboard opens or closes.
        main_llayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // 当键盘弹出隐藏的时候会 调用此方法。
                    @Override
                    public void onGlobalLayout() {
                        final Rect r = new Rect();
                        // 获取当前界面可视部分
                        main_llayout.getWindowVisibleDisplayFrame(r);
                        // 获取屏幕的高度
                        DisplayMetrics dm = new DisplayMetrics();
                        try {
                            getActivity().getWindowManager().getDefaultDisplay()
                                    .getMetrics(dm);
                            int mScreenheigh = dm.heightPixels;
                            // 此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                            int heightDiff = main_llayout.getRootView().getHeight()
                                    - (r.bottom - r.top);

                            // Root height minus visible frame height measures how much of the
                            // window is covered. For example, a 1920 px root with 1100 px visible
                            // gives 820.
                            int screenHeight = main_llayout.getRootView().getHeight();
                            int heightDifference = screenHeight - (r.bottom - r.top);

                            // 获取状态栏高度
                            int top = r.top;
                            // 获取标题和视图的高度

                            int contentTop = getActivity().getWindow()
                                    .findViewById(android.R.id.content).getTop();

                            // A difference above 200 px counts as an open keyboard, so only the
                            // input is shown.
                            if (heightDiff > 200) {
                                int n = mScreenheigh - heightDifference - r.top
                                        - contentTop;
                                px2dip(n);
                                RelativeLayout layout = (RelativeLayout) getActivity()
                                        .findViewById(R.string.nsdk_string_navi_destination_bubble_format);
                                layout.findViewById(R.string.nsdk_string_nav_node_company).setVisibility(
                                        View.VISIBLE);
                                layout.findViewById(R.string.nsdk_string_navi_dist_const).setVisibility(
                                        View.GONE);
                                layout.findViewById(R.string.nsdk_string_nav_node_home).setVisibility(View.GONE);
                                layout.findViewById(R.string.nsdk_string_nav_node_my_position).setVisibility(
                                        View.GONE);
                                layout.findViewById(R.string.nsdk_string_route_option_anolog_navi).setVisibility(
                                        View.GONE);
                            } else {
                                // The closed branch hides the input and restores the four other
                                // items, as the scroll view's touch listener does.
                                RelativeLayout layout = (RelativeLayout) getActivity()
                                        .findViewById(R.string.nsdk_string_navi_destination_bubble_format);
                                layout.findViewById(R.string.nsdk_string_nav_node_company).setVisibility(
                                        View.INVISIBLE);
                                layout.findViewById(R.string.nsdk_string_navi_dist_const).setVisibility(
                                        View.VISIBLE);
                                layout.findViewById(R.string.nsdk_string_nav_node_home).setVisibility(View.VISIBLE);
                                layout.findViewById(R.string.nsdk_string_nav_node_my_position).setVisibility(
                                        View.VISIBLE);
                                layout.findViewById(R.string.nsdk_string_route_option_anolog_navi).setVisibility(
                                        View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // Any exception, such as getActivity() returning null after detach, is
                            // printed and the bar is left as it was.
                            e.printStackTrace();
                        }
                    }
                });
    }

    // px 转 dip
    public int px2dip(float pxValue) {
        // Divides by the density and adds 0.5 before truncating, so the result rounds to the
        // nearest dp. For example, 301 px at density 3.0 gives 100.83, which becomes 100.
        final float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 字体变色
     *
     * @param text     显示文本
     * @param nickname 好友昵称
     * @param id       好友id
     * @return SpannableString
     */

    public SpannableString GetSpan(String text, String nickname,final String id) {

        View.OnClickListener xieyi1Click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        };

        // String concatenation writes a null nickname as "null". Replacing it with "null" keeps
        // nickname.length() equal to the length of the nickname part of text.
        if (nickname == null) {
            nickname = "null";
        }
        SpannableString spanString = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#909090"));
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#577fa1"));

        // Example: nickname "abc" and text "abc :  ok" make positions 0 to 3 clickable and
        // link-styled, and positions 3 to 9 grey.
        spanString.setSpan(new Clickable(id), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
        // NoUnderlineSpan over the same range removes the underline that ClickableSpan would
        // otherwise draw.
        spanString.setSpan(noUnderlineSpan, 0, nickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(span, nickname.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(span2, 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
    /**
     * 设置url  span 不显示下划线
     *
     */
    public static class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets the paint color and turns the underline off, so this span never underlines.
            ds.setColor(Color.parseColor("#9bcbf1"));
            ds.setUnderlineText(false);

        }
    }

    /**
     * 添加点击事件
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        /**
         * The user id whose profile opens when the span is tapped.
         */
        private final String user_id;

        public Clickable(String id) {
            user_id = id;
        }

        /**
         * This one method serves both as ClickableSpan's tap callback and as View.OnClickListener.
         * It opens HaoYouGeRenZhongXinActivity with "userId".
         */
        @Override
        public void onClick(View v) {
            final Intent intent = new Intent(getActivity(),
                    HaoYouGeRenZhongXinActivity.class);
            intent.putExtra("userId", user_id);
            startActivity(intent);
        }
    }

    /**
     * 删除按钮事件
     */
    public class MySetDeleteOnClick implements View.OnClickListener {
        /**
         * The talk_id of the post this delete control belongs to; the inflater is kept for the
         * redraw after deletion.
         */
        private String talk_id;
        private LayoutInflater inflater;

        public MySetDeleteOnClick(String talk_id, LayoutInflater inflater) {
            this.talk_id = talk_id;
            this.inflater = inflater;
        }

        @Override
        public void onClick(View v) {
            try {
                // Exceptions from building the dialog are printed and nothing else happens.
                show_pro(talk_id, inflater);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 点赞按钮事件
     */
    // zan_tv 点赞数
    // zan_iv 点赞图片
    // good_count 点赞个数
    // zan_ll 面板
    // llayout_2 点赞头像面板
    @SuppressLint("ShowToast")
    public class MySetGoogOnClick implements View.OnClickListener {
        private Context mContext;
        private ImageView zan_iv;
        private TextView zan_tv;
        private LinearLayout zan_ll;
        private LinearLayout llayout_2;
        private String good_count;
        private String talk_id;
        /**
         * The post object itself. Its is_zan and good_count are updated on success, so a later
         * redraw from talklist keeps the change.
         */
        private Talklist talklistitem;
        private TextView is_zantv;

        public MySetGoogOnClick(TextView is_zantv,Context context, ImageView zan_iv,
                                TextView zan_tv, LinearLayout zan_ll, String good_count,
                                String talk_id, LinearLayout llayout_2,Talklist talklistitem) {
            this.mContext = context;
            this.zan_iv = zan_iv;
            this.zan_tv = zan_tv;
            this.zan_ll = zan_ll;
            this.good_count = good_count;
            this.talk_id = talk_id;
            this.llayout_2 = llayout_2;
            this.talklistitem = talklistitem;
            this.is_zantv=is_zantv;
        }

        @Override
        public void onClick(View v) {
            SharedPreferences preferences = getActivity()
                    .getSharedPreferences("userInfo",Context.MODE_PRIVATE);

            final String account = preferences.getString("user_name", "");
            String nick_id = preferences.getString("nick_id", "");

            // Liking requires a stored user_name and nick_id. Without them, Tag.setLogin(false) is
            // called and MainActivity opens.
            if ("".equals(account) || "".equals(nick_id)) {// 用户名或id为空时
                Tag.setLogin(false);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                getActivity().startActivity(intent);
            } else {
                // Toggles on the post's is_zan, not on the label. Liking calls JK.SetZan and
                // unliking calls JK.SetCleZan, and the row changes only when that call returns
                // true.
                if (talklistitem.getIs_zan() == 0) {// 未点赞
                    try {

                        // On success, is_zan and is_zantv become 1 and "set_zan" is stored as "1".
                        // The count goes up by one, so "7" becomes "8", and is written back into
                        // the post.
                        if (JK.SetZan(mContext, talk_id, "1")) {
                            talklistitem.setIs_zan(1);
                            is_zantv.setText("1");
                            // 存到SharedPreferences里面 加入刷新令牌
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("set_zan", "1");
                            editor.commit();
                            talklistitem.setIs_zan(1);
                            zan_iv.setImageResource(R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal_night);
                            zan_tv.setText((Integer.parseInt(zan_tv.getText()
                                    .toString()) + 1) + "");
                            talklistitem.setGood_count(zan_tv.getText().toString());
                            zan_tv.setTextColor(Color.parseColor("#d8234a"));
                            // 添加头像在 llayout_2
                            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(50, 50, 1.0f);
                            ImageView myiv = new ImageView(v.getContext());
                            llayout_2.setVisibility(View.VISIBLE);
                            // The viewer's avatar gets its numeric nick_id as view id, the same
                            // scheme SetData uses, so the unlike path can find it.
                            myiv.setId(Integer.parseInt(preferences.getString("nick_id", "")));
                            myiv.setLayoutParams(lp1);
                            lp1.rightMargin = 10;
                            // Index 0 puts the viewer's avatar first in the like row.
                            llayout_2.addView(myiv, 0);
                            ImageLoader.getInstance().displayImage(
                                    preferences.getString("user_img", ""), myiv,
                                    options);

                            myiv.setOnClickListener(new MyFiredClick(
                                    preferences.getString("nick_id", "")));

                        }
                    } catch (Exception e) {
                        // Any exception on the like path, such as a non-numeric count or nick_id,
                        // is printed.
                        e.printStackTrace();
                    }
                } else {// 已点赞，点击后取消点赞（删除 llayout_2 中的ImageView）
                    // Unlike mirrors the like path: the count goes down by one, the color turns
                    // grey and "set_zan" is stored as "0".
                    if (JK.SetCleZan(mContext, talk_id, "1")) {
                        talklistitem.setIs_zan(0);
                        is_zantv.setText("0");
                        // 存到SharedPreferences里面 加入刷新令牌
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("set_zan", "0");
                        editor.commit();
                        talklistitem.setIs_zan(0);
                        zan_iv.setImageResource(R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal);
                        zan_tv.setText((Integer.parseInt(zan_tv.getText()
                                .toString()) - 1) + "");
                        talklistitem.setGood_count(zan_tv.getText().toString());
                        zan_tv.setTextColor(Color.parseColor("#969696"));
                        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                                50, 50, 1.0f);
                        ImageView myiv = new ImageView(v.getContext());
                        llayout_2.setVisibility(View.VISIBLE);
                        // Removes the avatar whose view id equals the viewer's numeric nick_id.
                        llayout_2.removeView(llayout_2.findViewById(Integer
                                .parseInt(preferences.getString("nick_id", ""))));

                    }
                }
            }

        }
    }

    /**
     * 点赞头像
     */

    public class MyFiredClick implements View.OnClickListener {
        private String user_id;

        public MyFiredClick(String user_id) {
            this.user_id = user_id;
        }

        /**
         * Opens the profile of the user id captured when the listener was made, under the "userId"
         * extra.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(),
                    HaoYouGeRenZhongXinActivity.class);
            intent.putExtra("userId", user_id);
            startActivity(intent);
        }
    }

    /**
     * 添加评论点击事件
     */

    public class MySetCommentOnClick implements View.OnClickListener {
        private Context mContext;
        private LinearLayout llayout_3;
        private TextView comment_count;
        private ImageView sj;
        private Talklist talklistitem;
        /**
         * The row index in talklist, forwarded to getEdit.
         */
        private int i;

        public MySetCommentOnClick(int i, Context context, Talklist talklistitem,
                                   LinearLayout llayout_3, TextView comment_count, ImageView sj) {
            this.mContext = context;
            this.talklistitem = talklistitem;
            this.llayout_3 = llayout_3;
            this.comment_count = comment_count;
            this.sj = sj;
            this.i = i;
        }

        @Override
        public void onClick(View v) {
            SharedPreferences preferences = getActivity()
                    .getSharedPreferences("userInfo",Context.MODE_PRIVATE);
            final String account = preferences.getString("user_name", "");
            final String nick_id = preferences.getString("nick_id", "");
            // The nickname shown at the start of the new comment comes from the "nick_name"
            // preference.
            String nick_name = preferences.getString("nick_name", "");
            // Commenting requires a stored user_name and nick_id. Without them,
            // Tag.setLogin(false) is called and MainActivity opens.
            if ("".equals(account) || "".equals(nick_id)) {// 用户名或id为空时
                Tag.setLogin(false);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                getActivity().startActivity(intent);
            } else {
                try {
                    // Scrolls down 100 px per existing comment plus one before opening the editor,
                    // so a post with "2" comments scrolls 300 px. A non-numeric count throws
                    // before getEdit, and the exception is printed.
                    myscrollview
                            .setScrollY(myscrollview.getScrollY()
                                    + (Integer.parseInt(comment_count.getText()
                                    .toString()) + 1) * 100);
                    // 编辑评论
                    getEdit(i, talklistitem, llayout_3, nick_name,
                            comment_count, sj);

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 图片点击事件
     */
    public class MySetImgShow implements View.OnClickListener {
        private int position;
        private List<TalklistItem> items;
        private int is_zan;
        private TextView comment_count;
        private TextView zan_tv;
        private TextView is_zantv;

        public MySetImgShow(TextView is_zantv,TextView zan_tv,int position, List<TalklistItem> items, int is_zan,
                            TextView comment_count) {
            this.position = position;
            this.items = items;
            this.is_zan = is_zan;
            this.comment_count = comment_count;
            this.zan_tv=zan_tv;
            this.is_zantv=is_zantv;
        }

        @Override
        public void onClick(View v) {
            // Builds four parallel arrays in picture order. Tapping the second of three pictures
            // sends position 1 with arrays of length 3.
            try {
                ArrayList<String> urls = new ArrayList<String>();
                ArrayList<String> imgs = new ArrayList<String>();
                ArrayList<String> user_id = new ArrayList<String>();
                ArrayList<String> talk_id = new ArrayList<String>();
                for (int j = 0; j < items.size(); j++) {
                    urls.add(items.get(j).getUrl());
                    imgs.add(items.get(j).getImg_id());
                    user_id.add(items.get(j).getUser_id());
                    talk_id.add(items.get(j).getTalk_id());
                }
                String[] url = urls.toArray(new String[urls.size()]);
                String[] img_ids = imgs.toArray(new String[imgs.size()]);
                String[] user_ids = user_id.toArray(new String[user_id.size()]);
                String[] talk_ids = talk_id.toArray(new String[talk_id.size()]);
                imageBrower(position, url, img_ids, user_ids, talk_ids, items,is_zan,comment_count,zan_tv,is_zantv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 点赞信息显示
     */
    public class MyDianZan implements View.OnClickListener {

        /**
         * The post's full like list, not only the five avatars shown.
         */
        private List<GoodlistItem> goodlist;

        public MyDianZan(List<GoodlistItem> goodlist) {
            this.goodlist = goodlist;
        }

        @Override
        public void onClick(View v) {
            // Stores the list in the static goodlist through setGoodlist and then starts
            // DianZanActivity; the list is not put in the intent.
            setGoodlist(goodlist);
            Intent intent = new Intent(getActivity(), DianZanActivity.class);
            startActivity(intent);
        }
    }
}
