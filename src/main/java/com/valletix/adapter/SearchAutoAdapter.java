/*
 * initSearchHistory loads the history pref into mOriginalValues and then reapplies the last
 * filter. performFiltering rebuilds mObjects, the rows on screen, from that list. Both lists are
 * static, so every instance shares them, and clearObjects empties both without notifying any
 * adapter. Each row shows one entry and gives its arrow the caller's click listener.
 */
package com.valletix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nengmao.R;
import com.valletix.activity.SearchActivity;
import com.valletix.entity.SearchAutoData;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history rows from the comma-separated "search_history" pref (newest first), narrowed to
 * the entries containing the typed text; maxMatch -1 shows every match. The clear button shows
 * while there is history.
 */
public class SearchAutoAdapter extends BaseAdapter {
	/**
	 * Rows on screen; each filter assigns a new list rather than filling this one.
	 */
	private static List<SearchAutoData> mObjects = new ArrayList<SearchAutoData>();
	/**
	 * Every history entry, in pref order.
	 */
	private static List<SearchAutoData> mOriginalValues = new ArrayList<SearchAutoData>();
	private Context mContext;
	/**
	 * Upper bound on shown rows: below zero means no bound, and zero shows none.
	 */
	private int mMaxMatch;
	private View.OnClickListener mOnClickListener;
	private Button mClearButton;
	/**
	 * Last filter, trimmed and lower-cased, so reloading the history keeps the same narrowing;
	 * empty matches every entry.
	 */
	private String mPrefix = "";

	public SearchAutoAdapter(Context context, int maxMatch,
			View.OnClickListener onClickListener, Button clearButton) {
		mContext = context;
		mMaxMatch = maxMatch;
		mOnClickListener = onClickListener;
		mClearButton = clearButton;
		initSearchHistory();
	}

	public void initSearchHistory() {
		SharedPreferences sp = mContext.getSharedPreferences(SearchActivity.SEARCH_HISTORY, Context.MODE_PRIVATE);
		// split keeps inner empty strings but drops trailing ones: "a,,b" gives a, "", b, and the
		// length check below skips the empty one. An empty pref gives one empty string and so no
		// entries.
		String[] history = sp.getString(SearchActivity.SEARCH_HISTORY, "").split(",");
		mOriginalValues = new ArrayList<SearchAutoData>();
		for (String content : history) {
			if (content.length() > 0) {
				SearchAutoData data = new SearchAutoData();
				data.setContent(content);
				mOriginalValues.add(data);
			}
		}
		// The clear button follows the full history, not the filtered rows.
		mClearButton.setVisibility(mOriginalValues.size() > 0 ? View.VISIBLE : View.GONE);
		performFiltering(mPrefix);
	}

	public void performFiltering(CharSequence prefix) {
		// Null counts as no filter. Matching is a case-insensitive substring test, not a prefix
		// test, so typing "Ma" also shows "cinema".
		mPrefix = prefix == null ? "" : prefix.toString().trim().toLowerCase();
		List<SearchAutoData> list = new ArrayList<SearchAutoData>();
		for (SearchAutoData data : mOriginalValues) {
			// The size check stops adding once mMaxMatch rows are taken: with mMaxMatch 2 and
			// three matching entries, only the first two are kept.
			if ((mMaxMatch < 0 || list.size() < mMaxMatch)
					&& data.getContent().toLowerCase().contains(mPrefix)) {
				list.add(data);
			}
		}
		mObjects = list;
		notifyDataSetChanged();
	}

	/**
	 * Static, so it reaches the shared lists without an instance; views show the change only after
	 * a later notify or filter.
	 */
	public static void clearObjects() {
		mObjects.clear();
		mOriginalValues.clear();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.auto_seach_list_item, null);
		}
		SearchAutoData data = mObjects.get(position);
		((TextView) convertView.findViewById(R.id.auto_content)).setText(data.getContent());
		// The arrow fills the keyword in without searching: SearchActivity.onClick reads its tag.
		ImageView add = (ImageView) convertView.findViewById(R.id.auto_add);
		add.setTag(data);
		add.setOnClickListener(mOnClickListener);
		return convertView;
	}
}
