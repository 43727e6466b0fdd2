/*
 * A profile photo tab that owns a grouped image list and a TableViewAdapter over it. The static
 * My_GridView_Fragment2.SetData fills the inflated layout for the user named in the host's
 * "userId" extra, starting with page 1.
 */
package com.valletix.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.nengmao.R;
import com.valletix.adapter.TableViewAdapter;
import com.valletix.entity.TalklistItem;
import com.valletix.fragment.My_GridView_Fragment2;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页：照片墙（按日期分组，按页追加）
 */
public class HaoYou_GridView_Fragment2 extends Fragment {
	private LinearLayout layout;
	/**
	 * The outer list holds groups and the inner lists hold their posts. The adapter is given this
	 * same list object, so whatever SetData adds to it is what the grid shows.
	 */
	private List<List<TalklistItem>> imglist = new ArrayList<List<TalklistItem>>();
	private TableViewAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = (LinearLayout) inflater.inflate(R.layout.my_gridview_fragment, container, false);
		// Built before the first SetData call, which receives it. A new adapter is made each time
		// the view is recreated, while imglist lives as long as the fragment.
		adapter = new TableViewAdapter(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth(),
				null, 3, imglist);
		SetData(1);
		return layout;
	}

	public void SetData(int page) {
		My_GridView_Fragment2.SetData(getActivity(), layout, adapter, imglist,
				getActivity().getIntent().getStringExtra("userId"), page);
	}
}
