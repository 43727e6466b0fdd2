// Stand-in for the GifView library (com.ant.liao), which is not served: shows the GIF's first
// frame as a plain image.
package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class GifView extends ImageView {

	public enum GifImageType {
		SYNC_DECODER
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(int resId) {
		setImageResource(resId);
	}

	public void setShowDimension(int width, int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
	}

	public void setGifImageType(GifImageType type) {
	}
}
