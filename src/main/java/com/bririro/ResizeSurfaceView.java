/*
 * Sizes the view's layout so a w×h video frame fits on screen while keeping its aspect ratio, then
 * fixes the surface buffer at w×h and shows the view. In portrait the frame fits the ww×wh box
 * passed in, and in landscape it fits the display's pixel size.
 */
package com.bririro;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

public class ResizeSurfaceView extends SurfaceView {
	private static final int MARGIN_DP = 0;

	public ResizeSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResizeSurfaceView(Context context) {
		super(context);
	}

	/**
	 * Does nothing unless both frame sides are positive. On a square display neither orientation
	 * branch runs, so the layout size stays as it was but the surface is still fixed and shown.
	 */
	public void adjustSize(int ww, int wh, int w, int h) {
		if (w > 0 && h > 0) {
			ViewGroup.LayoutParams lp = this.getLayoutParams();

			DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			// Converts the dp margin to pixels, rounding to the nearest pixel.
			int margin = (int)(MARGIN_DP * getContext().getResources().getDisplayMetrics().density + 0.5f);

			float ww_d = ww;
			float wh_d = wh;
			float r;
			// r is width/height in portrait but height/width in landscape, which is why the
			// branches below multiply and divide the opposite way.
			if (screenWidth < screenHeight) {
				r = (float)w / h;
			} else {
				r = (float)h / w;
			}

			if (screenWidth < screenHeight) { //portrait
				if (w > h) {
					// Example: a 1920×1080 frame in a 1080×1920 box gives r≈1.78, and
					// 1080/1.78≈607 is not above 1920, so the result is 1080 wide and 607 high.
					if (ww_d / r > wh_d) { //full height
						lp.height = wh;
						lp.width = (int)(wh_d * r);
					} else { //full width
						lp.height = (int)(ww_d / r);
						lp.width = ww;
					}
				} else if (w <= h) {
					if (wh_d * r > ww_d) { //full width
						lp.height = (int)(ww_d / r);
						lp.width = ww;
					} else { //full height
						lp.height = wh;
						lp.width = (int)(wh_d * r);
					}
				}
			} else if (screenWidth > screenHeight) { //landscape
				if (w > h) {
					// Example: a 1280×720 frame on a 1920×1080 display gives r=0.5625, and
					// 1920×0.5625=1080 is not above 1080, so the result is 1920×1080.
					if (screenWidth * r > screenHeight) { //full height
						lp.height = screenHeight - margin;
						lp.width = (int)(lp.height / r);
					} else { //full width
						lp.width = screenWidth;
						lp.height = (int)(lp.width * r);
					}
				} else if (w < h) {
					lp.height = screenHeight - margin;
					lp.width = (int)(lp.height / r);
				} else {
					lp.height = screenHeight - margin;
					lp.width = lp.height;
				}
			}

			this.setLayoutParams(lp);
			getHolder().setFixedSize(w, h);
			setVisibility(View.VISIBLE);
		}
	}
}
