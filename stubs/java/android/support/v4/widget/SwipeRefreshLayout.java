/*
 * Stand-in for the support library's SwipeRefreshLayout (served only as an AAR that needs Android's
 * Gradle build): a plain container for inflation.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Unlike the support library's SwipeRefreshLayout, this one gives no pull-to-refresh gesture or
 * spinner and only lays out children as a FrameLayout.
 */
public class SwipeRefreshLayout extends FrameLayout {
    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
