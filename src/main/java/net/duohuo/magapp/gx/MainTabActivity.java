/*
 * Registers itself with ActivityTracker after creation and unregisters on destroy, so
 * LoginManager.isMainTabOpened is true while an instance is between those two calls.
 */
package net.duohuo.magapp.gx;

import android.app.Activity;
import android.os.Bundle;

import com.app.core.common.util.ActivityTracker;

/**
 * The main screen that login leads to; it is tracked while it is open.
 */
public class MainTabActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.getInstance().remove(this);
    }
}
