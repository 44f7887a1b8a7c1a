package android.support.library21.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the SwipeRefreshLayoutBottom library's pull-from-bottom layout: a plain FrameLayout.
 */
public class SwipeRefreshLayoutBottom extends FrameLayout {
    public SwipeRefreshLayoutBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
