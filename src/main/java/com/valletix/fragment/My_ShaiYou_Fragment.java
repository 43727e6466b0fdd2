/*
 * Shows the list of users returned for the current user's id in an index-bar list, loaded from the
 * server when a network is active and otherwise rebuilt from the last good response cached in the
 * "huancun" preferences. onCreateView keeps one root view across view recreations and calls
 * SetData to bind the views and start the load. Both the network callback and the offline branch
 * turn each ShaiYouItem into an IndexedUser and then a Content, sort the contents with
 * PinyinComparator and hand them to a ShaiYouAdapter. An empty list shows an empty-state layout
 * and, once per stored flag, a full-screen guide popup built by popup and closed by tuichu.
 * Tapping a row opens HaoYouGeRenZhongXinActivity with that row's user id.
 */
package com.valletix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ant.liao.GifView;
import com.example.nengmao.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valletix.activity.HaoYouGeRenZhongXinActivity;
import com.valletix.activity.XinZenShaiYouActivity;
import com.valletix.adapter.ShaiYouAdapter;
import com.valletix.api.Api;
import com.valletix.entity.IndexedUser;
import com.valletix.entity.Content;
import com.valletix.entity.ShaiYou;
import com.valletix.entity.ShaiYouItem;
import com.valletix.util.PinyinComparator;
import com.valletix.util.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 晒游
 */
public class My_ShaiYou_Fragment extends Fragment {
    /**
     * Kept across onCreateView calls so the built list survives view recreation; SetData and the
     * async callback both read views through it, so it must be inflated before SetData runs.
     */
    private View rootView;
    private SideBar indexBar;
    private ListView mListView;
    private WindowManager mWindowManager;
    private TextView mDialogText;
    private LayoutInflater inflater;
    private TextView letterHint;
    private RelativeLayout emptyLayout;
    /**
     * Set by each popup call to the flipper inside that popup's content.
     */
    private ViewFlipper viewFilpper;
    private Button popupButton;
    private Button dialogButton;
    private TextView titleView;
    private Button shaiYouButton = null;
    private View head;
    private LayoutInflater layoutInflater;
    /**
     * The "userInfo" file, set on each onCreateView; it holds nick_id, the refresh flag
     * shuaxinhaoyou and the live branch's popup_1 flag.
     */
    private SharedPreferences preferences;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Re-read on each call because the async callbacks and the refresh check below use this
        // field.
        preferences = getActivity().getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        // Only the first call builds and loads; later calls reuse the built view unless the
        // refresh flag asks for a rebuild.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.qlj_tab_solution, null);
            SetData(inflater);
        }
        // The returned view is attached to the container, and a view may have only one parent, so
        // a view still held by an old parent must be detached or replaced before it is returned
        // again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            // Example: with shuaxinhaoyou "1" a fresh view is built and loaded and the flag is set
            // to "0", so the next recreation takes the else branch and only detaches the view.
            if ("1".equals(preferences.getString("shuaxinhaoyou", ""))) {
                rootView = inflater.inflate(R.layout.qlj_tab_solution, null);
                SetData(inflater);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("shuaxinhaoyou", "0");
                editor.commit();
            } else {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Binds the views of rootView and loads the list, so rootView must already be inflated; the
     * inflater is kept for the popup call in the empty case. The load finishes asynchronously when
     * a network is active and synchronously from cache otherwise.
     */
    public void SetData(final LayoutInflater inflater) {
        indexBar = (SideBar) rootView.findViewById(R.id.sideBar);
        emptyLayout = (RelativeLayout) rootView.findViewById(com.baidu.navisdk.R.string.nsdk_string_od_province_and_city);
        titleView = (TextView) rootView.findViewById(com.baidu.navisdk.R.string.nsdk_string_route_plan_mod_toll);
        letterHint = (TextView) rootView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rg_menu_get_return_btn);
        shaiYouButton = (Button) rootView.findViewById(R.id.sy_bt1);
        shaiYouButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens XinZenShaiYouActivity without waiting for a result.
                Intent intent = new Intent(getActivity(), XinZenShaiYouActivity.class);
                startActivity(intent);
            }
        });

        mListView = (ListView) rootView.findViewById(com.baidu.navisdk.R.string.nsdk_string_nav_node_home);

        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Activity.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which sends control to the
        // cached path below.
        NetworkInfo netinfo = manager.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isAvailable()) {
            // The list is requested for the id stored as nick_id; with none stored, an empty
            // user_id is posted.
            String nick_id = preferences.getString("nick_id", "");
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_id", nick_id);
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams requestParams = new RequestParams(params);
            // The callbacks below may run after the fragment has left its activity, which
            // onSuccess checks before touching the UI.
            client.post(getActivity(), Api.FRIENDLIST_URL, requestParams, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    // A failed request shows the last list received, as the offline branch below does.
                    String cache = rootView.getContext().getSharedPreferences("huancun", Activity.MODE_PRIVATE).getString("my_shaiyou", "");
                    if (!"1".equals(cache)) {
                        // The cached text goes through onSuccess, so the cache path and the live
                        // path share one build; an empty cache parses to null and yields an empty
                        // list.
                        onSuccess(i, headers, cache);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String s) {
                    Gson gson = new Gson();
                    ShaiYou shaiYou = gson.fromJson(s, ShaiYou.class);
                    // Only a parsed body with status 1 replaces the cache; any other body still
                    // builds the screen from its data if present.
                    if (shaiYou != null && shaiYou.getStatus() == 1) {
                        SharedPreferences sharedPreferences = rootView.getContext().getSharedPreferences("huancun", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("my_shaiyou", s);
                        editor.commit();
                    }
                    // The screen was left before the answer came: it is only cached.
                    if (getActivity() == null) {
                        return;
                    }
                    // A null body or null data becomes an empty list, which leads to the empty
                    // state below.
                    List<ShaiYouItem> youLists = shaiYou == null ? null : shaiYou.getData();
                    if (youLists == null) {
                        youLists = new ArrayList<ShaiYouItem>();
                    }
                    List<Content> list = new ArrayList<Content>();
                    List<IndexedUser> indexedUsers = new ArrayList<IndexedUser>();
                    // Each item becomes an IndexedUser and then a Content carrying the same
                    // letter, name, image and f_user_id, so three items give three rows.
                    for (int i = 0; i < youLists.size(); i++) {
                        IndexedUser indexedUser = new IndexedUser(youLists.get(i).getLetter(), youLists.get(i).getNick_name(), youLists.get(i).getUser_img(), youLists.get(i).getF_user_id());
                        indexedUsers.add(indexedUser);
                    }
                    for (int i = 0; i < indexedUsers.size(); i++) {
                        Content content = new Content(indexedUsers.get(i).getLetter(), indexedUsers.get(i).getName(), indexedUsers.get(i).getUser_img(), indexedUsers.get(i).getF_user_id());
                        list.add(content);
                    }
                    for (int i = 0; i < list.size(); i++) {
                    }
                    // Empty state: the GifView is set to decode synchronously at 300 by 300 and
                    // the empty layout is shown.
                    if (youLists.size() == 0) {
                        GifView gifView = (GifView) rootView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rg_nav_direction_unknown);
                        gifView.setGifImage(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_right);
                        gifView.setShowDimension(300, 300);
                        gifView.setGifImageType(GifView.GifImageType.SYNC_DECODER);

                        emptyLayout.setVisibility(View.VISIBLE);
                        // The popup_1 flag in userInfo limits the guide to the first empty load:
                        // that load shows it and stores "1", and later empty loads skip it.
                        if (TextUtils.isEmpty(preferences.getString("popup_1", ""))) {
                            WindowManager windowManager = getActivity().getWindowManager();
                            popup(rootView.getContext(), windowManager, inflater, rootView);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("popup_1", "1");
                            editor.commit();
                        }
                    }
                    // list is sorted in place while youLists keeps server order, and the adapter
                    // receives both.
                    Collections.sort(list, new PinyinComparator());
                    ShaiYouAdapter adapter = new ShaiYouAdapter(rootView.getContext(), list, youLists);
                    mListView.setAdapter(adapter);
                    // The side bar is given the list and the letter hint view after the adapter is
                    // set.
                    indexBar.setListView(mListView, letterHint);
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                            // The user id is read from a TextView in the clicked row, found by
                            // that id, and passed as the "userId" extra.
                            TextView textView = (TextView) arg1.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_update);
                            Intent intent = new Intent(getActivity(), HaoYouGeRenZhongXinActivity.class);
                            intent.putExtra("userId", textView.getText().toString());
                            getActivity().startActivity(intent);
                        }
                    });
                }
            });


        } else {
            SharedPreferences preferences1 = getActivity().getSharedPreferences("huancun", Activity.MODE_PRIVATE);
            String s = preferences1.getString("my_shaiyou", "");
            // A cached value of "1" skips the whole build and leaves the list without an adapter;
            // an empty cache still builds the empty state.
            if (!"1".equals(s)) {
                Gson gson = new Gson();

                ShaiYou shaiYou = gson.fromJson(s, ShaiYou.class);
                // no cached response yet: treat as an empty list
                List<ShaiYouItem> youLists = shaiYou == null ? null : shaiYou.getData();
                if (youLists == null) {
                    youLists = new ArrayList<ShaiYouItem>();
                }
                List<Content> list = new ArrayList<Content>();
                List<IndexedUser> indexedUsers = new ArrayList<IndexedUser>();
                // Same conversion as the live branch: one Content per cached item.
                for (int i = 0; i < youLists.size(); i++) {
                    IndexedUser indexedUser = new IndexedUser(youLists.get(i).getLetter(), youLists.get(i).getNick_name(), youLists.get(i).getUser_img(), youLists.get(i).getF_user_id());
                    indexedUsers.add(indexedUser);
                }
                for (int i = 0; i < indexedUsers.size(); i++) {
                    Content content = new Content(indexedUsers.get(i).getLetter(), indexedUsers.get(i).getName(), indexedUsers.get(i).getUser_img(), indexedUsers.get(i).getF_user_id());
                    list.add(content);
                }
                if (youLists.size() == 0) {
                    GifView gifView = (GifView) rootView.findViewById(com.baidu.navisdk.R.string.nsdk_string_rg_nav_direction_unknown);
                    gifView.setGifImage(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_right);
                    gifView.setShowDimension(300, 300);
                    gifView.setGifImageType(GifView.GifImageType.SYNC_DECODER);

                    // This branch also makes the GifView visible.
                    gifView.setVisibility(View.VISIBLE);

                    emptyLayout.setVisibility(View.VISIBLE);
                    // Here the shown-once flag is kept in the huancun file rather than in
                    // userInfo, so the offline and live branches each track their own.
                    if (TextUtils.isEmpty(preferences1.getString("popup_1", ""))) {
                        WindowManager windowManager = getActivity().getWindowManager();
                        popup(rootView.getContext(), windowManager, inflater, rootView);
                        SharedPreferences.Editor editor = preferences1.edit();
                        editor.putString("popup_1", "1");
                        editor.commit();
                    }
                }
                // Sorted, adapted and wired as in the live branch.
                Collections.sort(list, new PinyinComparator());
                ShaiYouAdapter adapter = new ShaiYouAdapter(rootView.getContext(), list, youLists);
                mListView.setAdapter(adapter);
                indexBar.setListView(mListView, letterHint);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        TextView textView = (TextView) arg1.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_update);
                        Intent intent = new Intent(getActivity(), HaoYouGeRenZhongXinActivity.class);
                        intent.putExtra("userId", textView.getText().toString());
                        getActivity().startActivity(intent);
                    }
                });
            }
        }
    }


    /**
     * Builds a PopupWindow the size of the screen, fills it with the popupwindow_1 layout and
     * centres it over the window that holds view. view must be attached, since showAtLocation
     * needs its window token.
     */
    public void popup(Context context, WindowManager m, LayoutInflater inflater, View view) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // getWidth and getHeight give the display size in pixels, so the popup covers the whole
        // screen.
        int screenWidth = m.getDefaultDisplay().getWidth();
        int screenHeight = m.getDefaultDisplay().getHeight();
        final PopupWindow popup = new PopupWindow(view);
        popup.setWidth(screenWidth);
        popup.setHeight(screenHeight);
        final View popView = layoutInflater.inflate(R.layout.popupwindow_1, null);

        popup.setContentView(popView);
        viewFilpper = (ViewFlipper) popView.findViewById(R.id.viewFlipper);
        // The flipper shows each child for 60000 ms, one minute, before moving to the next.
        viewFilpper.setFlipInterval(60000);

        popup.setAnimationStyle(com.baidu.navisdk.R.style.RGAnimationMenu);
        // Focusable lets the popup take input focus while it is shown.
        popup.setFocusable(true);
        popup.showAtLocation(view, Gravity.CENTER, 0,
                0);

        // Flipping starts only after the popup is on screen.
        viewFilpper.startFlipping();

        Button speedButton = (Button) popView.findViewById(R.id.speed);
        ImageView imageView = (ImageView) popView.findViewById(com.baidu.navisdk.R.string.nsdk_string_dl_newver_dlg_btn_confirm);
        // Both the image and the speed button close the popup through tuichu.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tuichu(popup);
            }
        });

        speedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                tuichu(popup);
            }
        });
    }

    /**
     * Dismisses the given popup; both close listeners set up in popup call it.
     */
    public void tuichu(PopupWindow popup) {
        popup.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
