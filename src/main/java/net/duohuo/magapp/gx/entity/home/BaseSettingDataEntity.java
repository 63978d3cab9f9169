/*
 * Base setting values as parsed from JSON: the open_national flag, the default country and prefix,
 * and the login type that LoginTypeUtil returns.
 */
package net.duohuo.magapp.gx.entity.home;

public class BaseSettingDataEntity {
    private int open_national;
    private String default_national_country;
    private String default_national_prefix;
    // 0: phone, 1: mail
    private int login_type;

    public int getOpen_national() {
        return open_national;
    }

    public String getDefault_national_country() {
        return default_national_country;
    }

    public String getDefault_national_prefix() {
        return default_national_prefix;
    }

    public int getLogin_type() {
        return login_type;
    }
}
