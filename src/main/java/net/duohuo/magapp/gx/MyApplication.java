/*
 * Holds the running application and its own EventBus, and sets the API base address at startup.
 * getInstance and getBus return a usable value only after onCreate has run.
 */
package net.duohuo.magapp.gx;

import android.app.Application;

import de.greenrobot.event.EventBus;

import shared.app.lib.core.http.url.ImageUrls;

public class MyApplication extends Application {
    private static MyApplication instance;
    /**
     * This is a separate instance, not EventBus.getDefault(), so posters and subscribers must both
     * go through getBus().
     */
    private final EventBus bus = new EventBus();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageUrls.setBaseUrl(getString(R.string.api_base_url));
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static EventBus getBus() {
        return instance.bus;
    }
}
