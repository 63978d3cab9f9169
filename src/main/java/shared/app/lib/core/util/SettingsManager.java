/*
 * Keeps the last base settings fetched from the API in one process-wide instance and passes each
 * fetch's outcome to every registered listener. loadBaseSetting registers the caller once, posts
 * the request, stores the data only when the reply counts as loaded, and then tells all listeners
 * either way. A listener therefore also hears about loads that other callers started. Readers get
 * null or 0 until a load succeeds.
 */
package shared.app.lib.core.util;

import f.w.a.v;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.magapp.gx.entity.home.BaseSettingDataEntity;

import shared.app.lib.core.api.ApiRequest;
import shared.app.lib.core.http.ResultCallback;
import shared.app.lib.core.http.url.ImageUrls;
import shared.app.lib.core.setting.listener.BaseSettingListener;

/**
 * Holds the base settings from the API; every listener hears how each load ends.
 */
public class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();
    private final List<BaseSettingListener> listeners = new ArrayList<>();
    private BaseSettingDataEntity baseSettingData;

    static class BaseSettingReply {
        int ret;
        BaseSettingDataEntity data;
    }

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public void loadBaseSetting(BaseSettingListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        new ApiRequest<BaseSettingReply>().post(ImageUrls.BASE_SETTING, new ResultCallback<BaseSettingReply>() {
            @Override
            public void onSuccess(BaseSettingReply reply) {
                super.onSuccess(reply);
                // A reply counts as loaded only with ret 0 and non-null data, so ret 0 without
                // data still reports failure and keeps the earlier settings.
                boolean loaded = reply.ret == 0 && reply.data != null;
                if (loaded) {
                    baseSettingData = reply.data;
                }
                notifyListeners(loaded);
            }

            @Override
            public void onError(v request, Exception e, int status) {
                notifyListeners(false);
            }
        });
    }

    private void notifyListeners(boolean success) {
        // Iterates over a copy so a listener can call removeListener from its callback without
        // breaking the loop.
        for (BaseSettingListener listener : new ArrayList<>(listeners)) {
            listener.onBaseSettingSucceed(success);
        }
    }

    public void removeListener(BaseSettingListener listener) {
        listeners.remove(listener);
    }

    public BaseSettingDataEntity getBaseSettingData() {
        return baseSettingData;
    }

    public int getOpenInternational() {
        return baseSettingData == null ? 0 : baseSettingData.getOpen_national();
    }
}
