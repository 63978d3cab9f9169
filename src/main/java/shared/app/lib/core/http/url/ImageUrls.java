/*
 * getFullUrl joins the path constants to the stored base address. setBaseUrl must run first,
 * otherwise the result begins with "null".
 */
package shared.app.lib.core.http.url;

/**
 * The API's address (the api_base_url setting, set by MyApplication) and its paths.
 */
public class ImageUrls {
    public static final String BASE_SETTING = "setting/base";
    public static final String IMAGE_CODE_STATUS = "user/image-code/status";
    public static final String VERIFY_CODE_IMAGE = "user/image-code";
    public static final String SMS_CODE = "user/sms-code";
    public static final String MAIL_CODE = "user/mail-code";
    public static final String LOGIN_SMS = "user/login-sms";
    public static final String AGREEMENT_SERVICE = "agreement/service";
    public static final String AGREEMENT_PRIVACY = "agreement/privacy";
    public static final String FORGET_PASSWORD = "user/forget-password";
    private static String baseUrl;

    public static void setBaseUrl(String url) {
        // A missing trailing slash is added, so base "x" with path "user/sms-code" gives
        // "x/user/sms-code", and base "x/" gives the same.
        baseUrl = url.endsWith("/") ? url : url + "/";
    }

    public static String getFullUrl(String path) {
        return baseUrl + path;
    }
}
