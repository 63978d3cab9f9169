/*
 * Button whose opacity follows setClickable: full when clickable, half otherwise. Only calls to
 * setClickable change the alpha.
 */
package net.duohuo.magapp.gx.wedgit.Button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that looks dimmed while it is not clickable.
 */
public class VariableStateButton extends Button {
    public VariableStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        setAlpha(clickable ? 1f : 0.5f);
    }
}
