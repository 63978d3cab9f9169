/*
 * Stores the login in the private "login" preferences: saveLoginInfo writes the account and the
 * user as JSON, prepareLogin clears them, and checkLoginBlocked compares an account with the saved
 * one. onLoginSuccess posts the login reply on the app's bus for subscribers.
 */
package shared.app.lib.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.Gson;

import net.duohuo.magapp.gx.MyApplication;
import net.duohuo.magapp.gx.entity.UsersEntity;

/**
 * Keeps the logged-in user and account in SharedPreferences.
 */
public class AccountHelper {
    public static final String KEY_ACCOUNT = "account";
    private static final String KEY_USER = "user";

    public static SharedPreferences loginPreferences() {
        return MyApplication.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    public static void saveLoginInfo(UsersEntity.DataEntity user, String account) {
        // apply writes to disk in the background, but later reads of the same preferences already
        // see the new values.
        loginPreferences().edit().putString(KEY_ACCOUNT, account).putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    /**
     * True, with a toast, when the account is the one already logged in.
     */
    public static boolean checkLoginBlocked(Context context, String account) {
        // account must not be null; when no account is saved the lookup gives null, which never
        // equals it.
        if (account.equals(loginPreferences().getString(KEY_ACCOUNT, null))) {
            Toast.makeText(context, "该账号已登录", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Clears the previous saved login before a new one is saved.
     */
    public static void prepareLogin(LoginListener listener) {
        listener.onStart();
        // commit is synchronous and reports its result, so onSuccess or onFailure is chosen before
        // this method returns; clear removes every key, the user included.
        if (loginPreferences().edit().clear().commit()) {
            listener.onSuccess();
        } else {
            listener.onFailure("清除上次的登录信息失败");
        }
    }

    public static void onLoginSuccess(UsersEntity entity) {
        MyApplication.getBus().post(entity);
    }

    public interface LoginListener {
        void onStart();

        void onFailure(String errorMsg);

        void onSuccess();
    }
}
