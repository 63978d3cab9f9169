/*
 * Single callback that receives a success flag for base settings.
 */
package shared.app.lib.core.setting.listener;

public interface BaseSettingListener {
    void onBaseSettingSucceed(boolean success);
}
