/*
 * Callback contract for single taps, vertical scroll amounts with screen height, and horizontal
 * scroll direction.
 */
package com.bririro;

public interface VideoGestureListener {
	void onSingleTap();
	void onVerticalScroll(float movement, int screenHeightPx);
	void onHorizontalScroll(boolean moveForward);
}
