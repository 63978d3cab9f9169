/*
 * Opens the service or the privacy agreement page, both paths under the API's base address,
 * through NavigationUtil.openPage.
 */
package com.app.core.common.util;

import android.content.Context;

import shared.app.lib.core.http.url.ImageUrls;
import shared.app.lib.core.util.NavigationUtil;

public class AgreementUtils {
    public static void openService(Context context) {
        NavigationUtil.openPage(context, ImageUrls.AGREEMENT_SERVICE);
    }

    public static void openPrivacy(Context context) {
        NavigationUtil.openPage(context, ImageUrls.AGREEMENT_PRIVACY);
    }
}
