package com.valletix.util;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Wraps an adapter and slides each row in from below the first time it is shown.
 */
public class SwingBottomInAnimationAdapter extends BaseAdapter {
	private final BaseAdapter adapter;
	private AbsListView absListView;
	private int lastAnimated = -1;

	public SwingBottomInAnimationAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		// The callers notify the wrapped adapter, so its changes are passed on to the list.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		});
	}

	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = adapter.getView(position, convertView, parent);
		if (position > lastAnimated) {
			lastAnimated = position;
			TranslateAnimation animation = new TranslateAnimation(0, 0, absListView.getHeight(), 0);
			animation.setDuration(400);
			view.startAnimation(animation);
		}
		return view;
	}
}
