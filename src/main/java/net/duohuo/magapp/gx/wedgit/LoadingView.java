/*
 * Overlay with a centered spinner and a centered message, hidden at first. show switches between
 * the loading state (spinner only) and the failed state (message only), picks a clear or opaque
 * background and makes the view visible; dismissLoadingView hides it again. A tap reaches the
 * failed listener only while the message is showing, so taps during loading do nothing.
 */
package net.duohuo.magapp.gx.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers the screen's form while its data loads; in the failed state it shows the message and a tap
 * runs the failed listener.
 */
public class LoadingView extends FrameLayout {
    private final ProgressBar progressBar;
    private final TextView messageView;
    private OnClickListener failedClickListener;

    public LoadingView(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
        // Because the view always has its own click listener, it takes taps in both states while
        // visible, and the screen below does not receive them.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageView.getVisibility() == VISIBLE && failedClickListener != null) {
                    failedClickListener.onClick(v);
                }
            }
        });
    }

    public void showLoading(boolean transparent) {
        show(transparent, null);
    }

    public void showFailed(boolean transparent, String message) {
        show(transparent, message);
    }

    public void showFailed(boolean transparent, int statusCode) {
        // For status 500 the message ends with the code in full-width parentheses, "（500）".
        show(transparent, "数据请求失败（" + statusCode + "）");
    }

    private void show(boolean transparent, String message) {
        setBackgroundColor(transparent ? Color.TRANSPARENT : Color.parseColor("#FF1E2A38"));
        // A null message selects the loading state; any other text, even an empty one, selects the
        // failed state.
        progressBar.setVisibility(message == null ? VISIBLE : GONE);
        messageView.setVisibility(message == null ? GONE : VISIBLE);
        messageView.setText(message);
        setVisibility(VISIBLE);
    }

    public void dismissLoadingView() {
        setVisibility(GONE);
    }

    public void setOnFailedClickListener(OnClickListener listener) {
        failedClickListener = listener;
    }
}
