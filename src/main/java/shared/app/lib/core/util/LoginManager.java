/*
 * Single shared instance that reports whether ActivityTracker currently holds a MainTabActivity or
 * a subclass of it.
 */
package shared.app.lib.core.util;

import com.app.core.common.util.ActivityTracker;

import net.duohuo.magapp.gx.MainTabActivity;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isMainTabOpened() {
        return ActivityTracker.getInstance().contains(MainTabActivity.class);
    }
}
