/*
 * Text view that shows a warning and hides itself 2000 ms later through a posted Runnable.
 */
package net.duohuo.magapp.gx.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a warning text for two seconds.
 */
public class WarningView extends TextView {
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public WarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showWarning(String warning) {
        setText(warning);
        setVisibility(VISIBLE);
        // Removing the pending hide first gives each warning its full time: warnings at 0 and 1500
        // ms hide at 3500 ms, not at 2000.
        removeCallbacks(hide);
        postDelayed(hide, 2000);
    }
}
