/*
 * Looks up SettingsManager's base setting data on every call, so the result follows whatever that
 * data holds at the time.
 */
package shared.app.lib.core.util;

import net.duohuo.magapp.gx.entity.home.BaseSettingDataEntity;

public class LoginTypeUtil {
    /**
     * 0: accounts are phone numbers, 1: mail addresses; 0 until the base settings load.
     */
    public static int getLoginType() {
        BaseSettingDataEntity data = SettingsManager.getInstance().getBaseSettingData();
        return data == null ? 0 : data.getLogin_type();
    }
}
