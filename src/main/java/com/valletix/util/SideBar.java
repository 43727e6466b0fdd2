/*
 * onDraw splits the height into 27 equal slots, A to Z then #, and draws one letter per slot.
 * setListView must be called before touches have any effect. onTouchEvent maps the touch Y to a
 * slot and shows that letter in the hint. It then uses positionOf to find the first adapter item
 * of type A with a matching letter and selects that row. Lifting or cancelling the touch hides the
 * hint.
 */
package com.valletix.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valletix.entity.A;

/**
 * A-Z index beside a list: touching a letter shows it in the hint view and scrolls the list to
 * the first row of that letter.
 */
public class SideBar extends View {
	/**
	 * The order matters: slot i on screen is LETTERS[i].
	 */
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Both stay null until setListView, and touches are ignored until then.
	 */
	private ListView list;
	private TextView letterHint;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView list, TextView letterHint) {
		this.list = list;
		this.letterHint = letterHint;
		// The hint starts hidden and shows only while a finger is on the bar.
		letterHint.setVisibility(INVISIBLE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For example, a 540px tall bar gives 20px slots.
		float slot = (float) getHeight() / LETTERS.length;
		// The text size is 80% of the slot or of the width, whichever is smaller, so letters fit
		// both ways.
		paint.setTextSize(Math.min(slot * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits at 0.8 of each slot, so with 20px slots the first letter draws at
			// y 16.
			canvas.drawText(LETTERS[i], getWidth() / 2f, slot * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns false before setListView, so the touch is not consumed.
		if (list == null) {
			return false;
		}
		// Down and move are handled below, so dragging along the bar keeps updating the hint and
		// the list.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			letterHint.setVisibility(INVISIBLE);
			return true;
		}
		// For example, y 100 on a 540px bar gives 100 / 540 * 27 = 5, which is index 5, "F".
		int i = (int) (event.getY() / getHeight() * LETTERS.length);
		// Clamped because a touch can move past the bar's ends. For example, y -30 gives -1.5,
		// truncated to -1 and clamped to 0, "A"; a y past the bottom gives 26, "#".
		String letter = LETTERS[Math.max(0, Math.min(i, LETTERS.length - 1))];
		letterHint.setText(letter);
		letterHint.setVisibility(VISIBLE);
		int position = positionOf(letter);
		// With no matching row, the list stays where it is.
		if (position >= 0) {
			list.setSelection(position);
		}
		return true;
	}

	/** The first row of the letter, from the rows' letters. */
	private int positionOf(String letter) {
		ListAdapter adapter = list.getAdapter();
		if (adapter == null) {
			return -1;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof A && letter.equalsIgnoreCase(((A) item).getLetter())) {
				return i;
			}
		}
		return -1;
	}
}
