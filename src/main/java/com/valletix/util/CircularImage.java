/*
 * Clips the ImageView's normal drawing to a circle centred in the view.
 */
package com.valletix.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its image inside a circle.
 */
public class CircularImage extends ImageView {
	private final Path path = new Path();

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		path.reset();
		// The radius is half the shorter side, so a 100x60 view gets a circle of radius 30 centred
		// at (50, 30).
		path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		// save and restore keep the clip from applying to later drawing on the same canvas.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
