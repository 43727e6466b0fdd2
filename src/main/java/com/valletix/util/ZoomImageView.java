/*
 * Shows a drawable scaled to fit the view and lets the user zoom it between that fitted scale and
 * four times it, by pinch or double tap, and drag it once zoomed. Fit, zoom and scroll each build
 * a new Matrix and pass it to bound, which centres or clamps it against the view and then sets it
 * as the image matrix. fitScale is recomputed whenever the drawable or the view size changes, and
 * zoom uses it as both the floor and the base of the 4x ceiling.
 */
package com.valletix.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView fitted to the view, zoomed by pinch or double tap (up to 4x) and moved by drag.
 */
public class ZoomImageView extends ImageView {
	private float fitScale;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX scale type makes the view draw with the matrix that bound sets, unchanged.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// The image counts as zoomed only above 1% over the fitted scale, so a tap there
				// returns to fit; otherwise the scale doubles around the tap point, within zoom's
				// limits.
				if (scale() > fitScale * 1.01f) {
					fit();
				} else {
					zoom(2f, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Works on a copy so bound can clamp the moved matrix before it is set;
				// GestureDetector gives distances as previous minus current position, hence the
				// negation.
				Matrix m = new Matrix(getImageMatrix());
				m.postTranslate(-dx, -dy);
				bound(m);
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	/** Lets a ViewPager page only when the zoomed image is at its edge. */
	@Override
	public boolean canScrollHorizontally(int direction) {
		RectF r = rect(getImageMatrix());
		// Example: view 1000 wide, image mapped from -200 to 1200: 1200 > 1001 allows scrolling
		// right and -200 < -1 allows scrolling left; the 1px margin absorbs rounding at an edge.
		return r != null && (direction > 0 ? r.right > getWidth() + 1 : r.left < -1);
	}

	private void fit() {
		Drawable d = getDrawable();
		// Until layout gives a width and the drawable has a size, fitScale cannot be computed;
		// onSizeChanged calls fit again later.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		// Example: 1080x1920 view, 2000x1000 image: min(0.54, 1.92) = 0.54, so the whole image
		// fits across the width.
		fitScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		Matrix m = new Matrix();
		m.setScale(fitScale, fitScale);
		bound(m);
	}

	private void zoom(float factor, float x, float y) {
		float s = scale();
		// Example: s = 2, factor 3, fitScale 1: target = min(6, 4) = 4, so postScale is 2.
		float target = Math.max(fitScale, Math.min(s * factor, fitScale * 4));
		Matrix m = new Matrix(getImageMatrix());
		m.postScale(target / s, target / s, x, y);
		bound(m);
	}

	private float scale() {
		float[] v = new float[9];
		getImageMatrix().getValues(v);
		// The x scale stands for both axes, since every matrix here scales x and y by the same
		// factor.
		return v[Matrix.MSCALE_X];
	}

	private RectF rect(Matrix m) {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		m.mapRect(r);
		return r;
	}

	/** Centres the image where it is smaller than the view, else keeps its edges on the view's. */
	private void bound(Matrix m) {
		RectF r = rect(m);
		if (r == null) {
			return;
		}
		int w = getWidth(), h = getHeight();
		// Example: w = 1000, image 1500 wide with left at 100: it is wider than the view and its
		// left edge is inside, so dx = -100.
		float dx = r.width() <= w ? (w - r.width()) / 2 - r.left : r.left > 0 ? -r.left : r.right < w ? w - r.right : 0;
		float dy = r.height() <= h ? (h - r.height()) / 2 - r.top : r.top > 0 ? -r.top : r.bottom < h ? h - r.bottom : 0;
		m.postTranslate(dx, dy);
		setImageMatrix(m);
	}
}
