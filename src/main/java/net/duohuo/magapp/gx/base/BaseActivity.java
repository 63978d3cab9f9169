/*
 * Base for the app's screens: onCreate sets mContext and a LoadingView, calls the setStatusBar
 * hook and then hands over to the subclass's init. Layouts set by resource id get the LoadingView
 * laid over them, and an optional edge swipe can close the screen.
 */
package net.duohuo.magapp.gx.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import net.duohuo.magapp.gx.wedgit.LoadingView;

import shared.app.lib.core.util.DensityUtil;

public abstract class BaseActivity extends Activity {
    public Context mContext;
    public LoadingView mLoadingView;
    private boolean slidrCanBack;
    private float swipeStartX = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mLoadingView = new LoadingView(this);
        setStatusBar();
        // init runs last, so subclasses can already use mContext and mLoadingView inside it.
        init(savedInstanceState);
    }

    public abstract void init(Bundle savedInstanceState);

    public void setStatusBar() {
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only this resource-id overload adds the overlay; setContentView with a View leaves it
        // out. Added last and filling the content frame, it draws above the layout.
        super.setContentView(layoutResID);
        ((ViewGroup) findViewById(android.R.id.content)).addView(mLoadingView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setStatusBarIconDark(boolean dark) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar flag is toggled; every other visibility flag is kept.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * A rightward swipe that starts at the left edge and crosses a third of the screen closes it.
     */
    public void setSlidrCanBack() {
        slidrCanBack = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (slidrCanBack) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // A touch starting within 24dp of the left edge records its x, and any other touch
                // stores -1. Example at density 3, so the edge is 72 px: width 1080, start at 30,
                // release at 400; 370 exceeds 360, so the screen closes and the touch is consumed.
                swipeStartX = ev.getX() < DensityUtil.dp2px(this, 24) ? ev.getX() : -1;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && swipeStartX >= 0
                    && ev.getX() - swipeStartX > getWindow().getDecorView().getWidth() / 3f) {
                finish();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
