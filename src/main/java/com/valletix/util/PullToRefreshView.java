/*
 * onFinishInflate finds the first list or scroll view among the inflated children and adds the two
 * bars with negative margins. The pull itself is made by scrolling this whole layout: a negative
 * scroll shows the header and a positive one the footer, so getScrollY tells which bar is out.
 * onInterceptTouchEvent takes over a drag once startPull sees it pass the touch slop at an edge
 * that has a listener. onTouchEvent then follows the drag, and on release either refreshing or
 * reset settles the view. hasListener and notifyListener are package-private hooks, so
 * PullToRefreshView2 can route the checks and callbacks to its own listeners.
 */
package com.valletix.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A vertical LinearLayout around a list or scroll view. A header sits just above it and a footer
 * just below, both out of sight. Dragging down while the content is at its top pulls the header
 * in, and releasing it fully shown calls the header listener; dragging up at the content's bottom
 * does the same with the footer. The complete methods push them out of sight again.
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * Which bar the current drag is pulling. It is NONE between gestures and for drags that the
	 * content scrolls instead.
	 */
	private static final int NONE = 0, HEADER = 1, FOOTER = 2;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	/**
	 * 60dp in pixels, for example 180 px at density 3. It is both the bar height and the pull
	 * distance that arms a refresh.
	 */
	private final int barHeight;
	/**
	 * The system minimum drag, so that taps and small jitters still reach the content.
	 */
	private final int touchSlop;
	/**
	 * The first AbsListView or ScrollView found under this view, or null. It is asked whether it
	 * can scroll further.
	 */
	private View content;
	private LinearLayout header, footer;
	private TextView headerText, footerText;
	private ProgressBar headerProgress, footerProgress;
	/**
	 * Shown on a second line of the idle header text when non-null.
	 */
	private CharSequence lastUpdated;
	/**
	 * Raw Y of the last ACTION_DOWN. Moves are measured from this point, so dy is the total drag
	 * rather than a per-move step.
	 */
	private float lastY;
	private int pulling = NONE;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		barHeight = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Searched before the bars are added, so only the views from the layout are seen.
		content = findContent(this);
		header = bar();
		// Children are fetched by index: bar adds the ProgressBar at 0 and the TextView at 1.
		headerText = (TextView) header.getChildAt(1);
		headerProgress = (ProgressBar) header.getChildAt(0);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		// A top margin equal to minus the bar height places the header just above the visible
		// area; a scroll of -barHeight reveals it.
		lp.topMargin = -barHeight;
		// Index 0 puts the header before the content.
		addView(header, 0, lp);
		footer = bar();
		footerText = (TextView) footer.getChildAt(1);
		footerProgress = (ProgressBar) footer.getChildAt(0);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		// Appended last, with a negative bottom margin, so the footer sits just below the visible
		// area.
		lp.bottomMargin = -barHeight;
		addView(footer, lp);
		// Must run after both bars exist, because reset sets their texts and spinners.
		reset();
	}

	/**
	 * Builds a centred bar holding a small spinner followed by a text label; onFinishInflate
	 * relies on this child order.
	 */
	private LinearLayout bar() {
		LinearLayout bar = new LinearLayout(getContext());
		bar.setGravity(Gravity.CENTER);
		bar.addView(new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall));
		bar.addView(new TextView(getContext()));
		return bar;
	}

	/**
	 * Depth-first search. It returns v itself if v is a list or scroll view, otherwise the first
	 * match among its children in order, or null.
	 */
	private static View findContent(View v) {
		if (v instanceof AbsListView || v instanceof ScrollView) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findContent(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Direction -1 asks whether the content can still scroll up (it is not at the top), and 1 asks
	 * whether it can scroll down. With no content the answer is false, so pulls are allowed at
	 * both ends.
	 */
	private boolean canScroll(int direction) {
		if (content instanceof AbsListView) {
			return ((AbsListView) content).canScrollList(direction);
		}
		return content != null && content.canScrollVertically(direction);
	}

	boolean hasListener(boolean forHeader) {
		return forHeader ? mOnHeaderRefreshListener != null : mOnFooterRefreshListener != null;
	}

	/**
	 * Reached only through a pull that hasListener allowed when the pull started.
	 */
	void notifyListener(boolean forHeader) {
		if (forHeader) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		} else {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/** Starts a pull when the drag goes past the content's top or bottom edge. */
	private boolean startPull(float dy) {
		// A pull is decided at most once per gesture, and only while both bars are hidden. Once
		// set, pulling stays until the gesture ends. For example, with a 24px slop, a 30px
		// downward drag on a list at its top starts a header pull, but a 30px upward drag on a
		// list that can still scroll down does not.
		if (pulling == NONE && getScrollY() == 0) {
			if (dy > touchSlop && hasListener(true) && !canScroll(-1)) {
				pulling = HEADER;
			} else if (dy < -touchSlop && hasListener(false) && !canScroll(1)) {
				pulling = FOOTER;
			}
		}
		return pulling != NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// A new gesture: remember where it started and clear any old pull.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = e.getRawY();
			pulling = NONE;
			return false;
		}
		// A move is intercepted only once it becomes a pull; until then moves go to the content.
		return e.getAction() == MotionEvent.ACTION_MOVE && startPull(e.getRawY() - lastY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Measured from the down position; a positive dy means the finger moved down.
		float dy = e.getRawY() - lastY;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = e.getRawY();
			pulling = NONE;
			// Claims the gesture, so later moves come here when no child took the down.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (startPull(dy)) {
				// Half the drag, capped at twice the bar height. With a 180px bar, a 150px drag
				// moves the view 75px, and a 900px drag stops at 360px.
				int d = (int) Math.min(Math.abs(dy) / 2, barHeight * 2);
				scrollTo(0, pulling == HEADER ? -d : d);
				TextView text = pulling == HEADER ? headerText : footerText;
				// Once the bar is fully in view (d at least barHeight) the hint asks for release;
				// otherwise it shows the pull hint for that bar.
				text.setText(d >= barHeight ? "松开刷新" : pulling == HEADER ? "下拉刷新" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Judged by the actual scroll: a release with the bar fully in view starts a refresh,
			// and a release short of that snaps back.
			if (pulling != NONE && Math.abs(getScrollY()) >= barHeight) {
				refreshing(pulling == HEADER);
			} else if (pulling != NONE) {
				reset();
			}
			pulling = NONE;
			return true;
		}
		// Other actions fall through unconsumed.
		return false;
	}

	/**
	 * Parks the bar exactly barHeight into view, shows its spinner and busy text, and then calls
	 * the listener. The bar stays out until the matching complete method runs.
	 */
	private void refreshing(boolean forHeader) {
		scrollTo(0, forHeader ? -barHeight : barHeight);
		(forHeader ? headerText : footerText).setText(forHeader ? "正在刷新..." : "正在加载...");
		(forHeader ? headerProgress : footerProgress).setVisibility(VISIBLE);
		// The listener runs last, so it sees the view already refreshing, and it may call the
		// complete method at once.
		notifyListener(forHeader);
	}

	/**
	 * Hides both bars by scrolling to 0 and restores the idle texts and hidden spinners.
	 */
	private void reset() {
		scrollTo(0, 0);
		headerText.setText(lastUpdated == null ? "下拉刷新" : "下拉刷新\n最后更新: " + lastUpdated);
		footerText.setText("上拉加载更多");
		headerProgress.setVisibility(GONE);
		footerProgress.setVisibility(GONE);
	}

	/**
	 * Resets only when the header is the bar in view (scroll below 0), so finishing a header
	 * refresh never hides a footer load in progress.
	 */
	public void onHeaderRefreshComplete() {
		if (getScrollY() < 0) {
			reset();
		}
	}

	/**
	 * Resets only when the footer is the bar in view (scroll above 0).
	 */
	public void onFooterRefreshComplete() {
		if (getScrollY() > 0) {
			reset();
		}
	}

	/**
	 * The new text shows at once only when neither bar is out; otherwise it appears at the next
	 * reset.
	 */
	public void setLastUpdated(CharSequence lastUpdated) {
		this.lastUpdated = lastUpdated;
		if (getScrollY() == 0) {
			reset();
		}
	}

	/**
	 * Without a header listener, downward pulls never start; the same holds for the footer and
	 * upward pulls.
	 */
	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
