/*
 * Stand-in for the support library's Toolbar (served only as an AAR that needs Android's Gradle build):
 * the framework's Toolbar under the support name, for inflation.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * This one is also an android.widget.Toolbar, while the support Toolbar extends ViewGroup
 * directly.
 */
public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
