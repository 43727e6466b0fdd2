/*
 * Overrides the two package-private hooks, so pulls check and notify listeners of this class's own
 * interface types, which hand callbacks a PullToRefreshView2.
 */
package com.valletix.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same pull view with listeners of its own types.
 */
public class PullToRefreshView2 extends PullToRefreshView {
	/**
	 * Separate from the superclass fields. Because both hooks are overridden, only listeners given
	 * to this class's setters can start pulls.
	 */
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	boolean hasListener(boolean forHeader) {
		// Answers from this class's fields; any listener stored through the superclass setters is
		// not consulted.
		return forHeader ? mOnHeaderRefreshListener != null : mOnFooterRefreshListener != null;
	}

	@Override
	void notifyListener(boolean forHeader) {
		if (forHeader) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		} else {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/**
	 * Overloads rather than overrides the inherited setter, because the parameter is this class's
	 * nested type.
	 */
	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView2 view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView2 view);
	}
}
