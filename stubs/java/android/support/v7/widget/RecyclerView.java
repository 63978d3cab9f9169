/*
 * Stand-in for the support library's RecyclerView (served only as an AAR that needs Android's Gradle
 * build): a plain container for inflation.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Unlike the support library's RecyclerView, this one takes no adapter or layout manager and only
 * lays out children as a FrameLayout.
 */
public class RecyclerView extends FrameLayout {
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
