/*
 * Single shared instance whose r() checks whether the login preferences hold the account key that
 * AccountHelper.saveLoginInfo writes and prepareLogin clears.
 */
package f.z.a.g;

import shared.app.lib.core.util.AccountHelper;

/**
 * The saved login: s() is the one instance, r() is true while a login is saved.
 */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 s() {
        return INSTANCE;
    }

    public boolean r() {
        return AccountHelper.loginPreferences().contains(AccountHelper.KEY_ACCOUNT);
    }
}
