/*
 * Builds full API addresses through ImageUrls and opens them with an ACTION_VIEW intent;
 * openForgetPassword opens the forget-password path this way.
 */
package shared.app.lib.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import shared.app.lib.core.http.url.ImageUrls;

public class NavigationUtil {
    public static void openForgetPassword(Context context) {
        openPage(context, ImageUrls.FORGET_PASSWORD);
    }

    /**
     * Opens one of the API's pages in the browser.
     */
    public static void openPage(Context context, String path) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ImageUrls.getFullUrl(path))));
    }
}
