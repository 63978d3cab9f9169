/*
 * Reads the boolean resource login_status_white; Resources.getBoolean throws when that resource is
 * absent.
 */
package com.qianfanyun.skinlibrary.helper;

import android.content.Context;

import net.duohuo.magapp.gx.R;

public class ConfigHelper {
    public static boolean isLoginStatusWhite(Context context) {
        return context.getResources().getBoolean(R.bool.login_status_white);
    }
}
