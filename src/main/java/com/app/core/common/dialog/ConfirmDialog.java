/*
 * Builds a plain vertical dialog holding a message and two buttons, fills their texts in showInfo
 * and then shows it. No click listener is set here, so callers attach their own through the two
 * getters, before or after showing.
 */
package com.app.core.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with a positive and a negative button.
 */
public class ConfirmDialog extends Dialog {
    private final TextView messageView;
    private final Button positiveButton;
    private final Button negativeButton;

    public ConfirmDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(context);
        positiveButton = new Button(context);
        negativeButton = new Button(context);
        content.addView(messageView);
        content.addView(positiveButton);
        content.addView(negativeButton);
        setContentView(content);
    }

    /**
     * Every call overwrites all three texts on the same dialog instance, so it can be shown again
     * with new words.
     */
    public void showInfo(String message, String positive, String negative) {
        messageView.setText(message);
        positiveButton.setText(positive);
        negativeButton.setText(negative);
        show();
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }
}
