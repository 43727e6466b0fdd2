/*
 * A profile tab that inflates the shared grid layout and passes it to the static
 * My_GridView_Fragment1.SetData, which fills it. The viewed user's id comes from the host
 * activity's "userId" extra, and page 1 loads when the view is created.
 */
package com.valletix.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.nengmao.R;
import com.valletix.fragment.My_GridView_Fragment1;

/**
 * 个人主页：动态（该用户的说说，按页追加）
 */
public class HaoYou_GridView_Fragment1 extends Fragment {
	private LinearLayout layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = (LinearLayout) inflater.inflate(R.layout.my_gridview_fragment, container, false);
		SetData(1);
		return layout;
	}

	/**
	 * Callers pass the page number to load. getActivity() is dereferenced, so this works only
	 * while the fragment is attached.
	 */
	public void SetData(int page) {
		My_GridView_Fragment1.SetData(getActivity(), layout, getActivity().getIntent().getStringExtra("userId"), page);
	}
}
