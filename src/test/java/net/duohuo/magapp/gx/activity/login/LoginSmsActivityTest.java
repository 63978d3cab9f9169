/*
 * Drives the SMS login screen under Robolectric against the local server from ScreenTestBase. The
 * tests cover the loading cover and its retry, image and SMS codes, the countdown, field checks,
 * login outcomes, country choice, links and closing gestures. Most tests open the screen with
 * server options, act on its fields and await a condition while the main looper runs. Sent codes
 * are read from the server's printed output, and messages from ShadowToast or warningView.
 */
package net.duohuo.magapp.gx.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import net.duohuo.magapp.gx.MainTabActivity;
import net.duohuo.magapp.gx.MyApplication;
import net.duohuo.magapp.gx.R;
import net.duohuo.magapp.gx.activity.LoginActivity;
import net.duohuo.magapp.gx.entity.UsersEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shared.app.lib.core.http.url.ImageUrls;
import shared.app.lib.core.util.AccountHelper;

public class LoginSmsActivityTest extends ScreenTestBase {
    /**
     * Registered on the application bus to record the UsersEntity posted by a login; entity stays
     * null until an event arrives.
     */
    public static class LoginCatcher {
        UsersEntity entity;

        public void onEvent(UsersEntity entity) {
            this.entity = entity;
        }
    }

    /**
     * The second child of the cover holds its status text, which the tests compare against the
     * failure text.
     */
    private String loadingText(LoginSmsActivity a) {
        return ((TextView) a.mLoadingView.getChildAt(1)).getText().toString();
    }

    @Test
    public void failedRequestsShowTheFailedViewAndRetry() throws Exception {
        // Starts on port 0 only to learn a free port, then stops, so the first load fails against
        // a closed port.
        startServer(0);
        int port = server.getPort();
        server.stop();
        LoginSmsActivity a = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        await(() -> "数据请求失败".equals(loadingText(a)));
        startServer(port);
        a.mLoadingView.performClick();
        // Waits up to five seconds until the click has posted work to the main looper, meaning the
        // retry has started.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        // Stopping again before the looper runs makes this second attempt end in the failure text
        // too.
        server.stop();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> "数据请求失败".equals(loadingText(a)));
        // The third attempt finds the server back on the same port and the cover goes away.
        startServer(port);
        a.mLoadingView.performClick();
        await(() -> a.mLoadingView.getVisibility() == View.GONE);
    }

    @Test
    public void imageCodeShowsAndATapRenewsIt() throws Exception {
        LoginSmsActivity a = openLogin("--image-code");
        assertEquals(View.VISIBLE, a.rl_check.getVisibility());
        // The image arrives asynchronously, so both the drawable and the server's stored code must
        // exist before the tap.
        await(() -> a.imv_check.getDrawable() != null && imageCode() != null);
        String first = imageCode();
        a.et_check.setText("ABCD");
        a.imv_check.performClick();
        // The tap clears the typed code at once, before any new image arrives.
        assertEquals("", a.et_check.getText().toString());
        // Passes only when the server holds a different code, not just a redrawn image.
        await(() -> imageCode() != null && !first.equals(imageCode()));
    }

    @Test
    public void getCodeChecksTheFieldsFirst() throws Exception {
        LoginSmsActivity a = openLogin("--image-code");
        // Each click stops at the first failing field: no phone, then no image code, then a
        // malformed number.
        a.tv_get_message.performClick();
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        a.et_phone.setText("13800138000");
        a.tv_get_message.performClick();
        assertEquals("请先输入图片验证码", ShadowToast.getTextOfLatestToast());
        // Ten digits starting with 2 get the incomplete-number text in warningView rather than a
        // toast.
        a.et_phone.setText("2380013800");
        a.et_check.setText("ABCD");
        a.tv_get_message.performClick();
        assertEquals(a.getString(R.string.mobile_num_no_full), a.warningView.getText().toString());
        // No dialog means no request went out for the invalid input.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sentCodeCountsDownNinetySeconds() throws Exception {
        LoginSmsActivity a = openLogin();
        a.et_phone.setText("13800138000");
        a.tv_get_message.performClick();
        // The dialog shows while the send is pending and is hidden once the countdown starts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> !a.tv_get_message.isClickable());
        assertEquals("90秒后重获", a.tv_get_message.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // 91 seconds of looper time passes the 90-second countdown, after which the text and
        // clickability come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertEquals(a.getString(R.string.get_sms_code), a.tv_get_message.getText().toString());
        assertTrue(a.tv_get_message.isClickable());
    }

    @Test
    public void refusedSendRenewsTheImageCode() throws Exception {
        LoginSmsActivity a = openLogin("--image-code");
        await(() -> imageCode() != null);
        String first = imageCode();
        a.et_phone.setText("13800138000");
        // The test relies on 1111 differing from the drawn code, so the server refuses and the
        // screen fetches a new image.
        a.et_check.setText("1111");
        a.tv_get_message.performClick();
        await(() -> imageCode() != null && !first.equals(imageCode()));
        assertEquals("", a.et_check.getText().toString());
        assertEquals("图片验证码错误", ShadowToast.getTextOfLatestToast());
        // No code was printed for the number, so the refusal came before any SMS was sent.
        assertNull(sentCode("13800138000"));
    }

    @Test
    public void loginChecksTheNumberTheCodeAndTheLoggedInAccount() throws Exception {
        // Saving this number as the logged-in account makes the last click stop at the
        // already-logged-in check.
        AccountHelper.saveLoginInfo(null, "13800138000");
        LoginSmsActivity a = openLogin();
        // Ten digits fail the length check before the empty-code check is reached.
        a.et_phone.setText("1380013800");
        a.btn_login.performClick();
        assertEquals(a.getString(R.string.mobile_num_no_full), a.warningView.getText().toString());
        a.et_phone.setText("13800138000");
        a.btn_login.performClick();
        assertEquals("验证码不能为空！", a.warningView.getText().toString());
        a.et_check_sms.setText("123456");
        a.btn_login.performClick();
        assertEquals("该账号已登录", ShadowToast.getTextOfLatestToast());
        // The phone field stays enabled, which shows no login request was started.
        assertTrue(a.et_phone.isEnabled());
    }

    @Test
    public void mailLoginTypeWarnsOfTheMailAddress() throws Exception {
        LoginSmsActivity a = openLogin("--login-type", "1");
        // With login type 1 the field takes a mail address, and 'me@mail' gets the mail warning
        // instead of the phone one.
        a.et_phone.setText("me@mail");
        a.tv_get_message.performClick();
        assertEquals(a.getString(R.string.mail_num_no_full), a.warningView.getText().toString());
    }

    @Test
    public void rightCodeLogsInAndOpensTheMainScreen() throws Exception {
        // A different saved account keeps the already-logged-in check from blocking this login.
        AccountHelper.saveLoginInfo(null, "13900139000");
        LoginCatcher catcher = new LoginCatcher();
        // Registered before the screen opens so the event from the login is caught.
        MyApplication.getBus().register(catcher);
        LoginSmsActivity a = openLogin();
        sendCode(a, "13800138000");
        a.btn_login.performClick();
        await(a::isFinishing);
        assertEquals(0, catcher.entity.getRet());
        assertEquals("13800138000", AccountHelper.loginPreferences().getString(AccountHelper.KEY_ACCOUNT, null));
        // With no main screen running, a successful login starts MainTabActivity.
        assertEquals(MainTabActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginWithTheMainScreenOpenOnlyCloses() throws Exception {
        // A running MainTabActivity makes the login only close the screen, and it is destroyed at
        // the end so it does not outlive the test.
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        LoginSmsActivity a = openLogin();
        sendCode(a, "13800138000");
        a.btn_login.performClick();
        await(a::isFinishing);
        assertNull(shadowOf(a).getNextStartedActivity());
        main.destroy();
    }

    @Test
    public void wrongCodeShowsTheServerTextAndEnablesTheInputs() throws Exception {
        LoginSmsActivity a = openLogin();
        a.et_phone.setText("13800138000");
        a.et_check_sms.setText("000000");
        a.btn_login.performClick();
        // The inputs are disabled while the request is pending and enabled again when the error
        // reply arrives.
        assertFalse(a.et_phone.isEnabled());
        await(a.et_phone::isEnabled);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void internationalNumbersTakeTheChosenCountrysPrefix() throws Exception {
        // The server options turn on international numbers with a default country and prefix,
        // which the screen shows.
        LoginSmsActivity a = openLogin("--national", "--country", "美国", "--prefix", "+1");
        assertEquals(View.VISIBLE, a.rl_country.getVisibility());
        assertEquals("美国", a.tv_country.getText().toString());
        assertEquals("+1", a.tv_phone.getText().toString());
        a.et_phone.setText("1234567890123456");
        // The field caps input at 15 characters here, against 11 when international numbers are
        // off.
        assertEquals(15, a.et_phone.length());
        a.rl_country.performClick();
        // Position 4 of the country list is expected to be the +44 entry.
        SelectCountryActivity countries = pickCountry(a, 4);
        assertTrue(countries.isFinishing());
        assertEquals("英国", a.tv_country.getText().toString());
        assertEquals("+44", a.tv_phone.getText().toString());
        a.et_phone.setText("7700900123");
        a.tv_get_message.performClick();
        // The code is printed for the prefix and number joined by a space, e.g. "+44 7700900123".
        await(() -> sentCode("+44 7700900123") != null);
    }

    @Test
    public void loginFollowsTheFilledFields() throws Exception {
        LoginSmsActivity a = openLogin("--image-code");
        // With the image code on, login stays unclickable at half alpha until phone, SMS code and
        // image code are all filled.
        assertFalse(a.btn_login.isClickable());
        assertEquals(0.5f, a.btn_login.getAlpha(), 0);
        a.et_phone.setText("13800138000");
        a.et_check_sms.setText("123456");
        assertFalse(a.btn_login.isClickable());
        // The get-code text colour follows the same fields: dim white before the image code is
        // typed, the link colour after.
        assertEquals(Color.parseColor("#99FFFFFF"), a.tv_get_message.getCurrentTextColor());
        a.et_check.setText("ABCD");
        assertTrue(a.btn_login.isClickable());
        assertEquals(1f, a.btn_login.getAlpha(), 0);
        assertEquals(Color.parseColor("#507daf"), a.tv_get_message.getCurrentTextColor());
    }

    @Test
    public void linksOpenTheirPagesAndScreens() throws Exception {
        LoginSmsActivity a = openLogin();
        // The base URL with an empty path, so each link compares as the base plus its path.
        String api = ImageUrls.getFullUrl("");
        a.findViewById(R.id.tv_service).performClick();
        assertEquals(api + "agreement/service", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.tv_privacy).performClick();
        assertEquals(api + "agreement/privacy", shadowOf(a).getNextStartedActivity().getDataString());
        // The forget link opens a view intent for the web page, not an in-app screen.
        a.tv_forget.performClick();
        Intent forget = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forget.getAction());
        assertEquals(api + "user/forget-password", forget.getDataString());
        a.tv_regist.performClick();
        assertEquals(RegistIdentifyPhoneActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.tv_password_login.performClick();
        Intent password = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), password.getComponent().getClassName());
        // The default given here is true, so reading false proves the screen set the extra.
        assertFalse(password.getBooleanExtra("check_login", true));
        // Switching to password login also closes this screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void finishBackAndEdgeSwipeClose() throws Exception {
        LoginSmsActivity a = openLogin();
        a.rl_finish.performClick();
        assertTrue(a.isFinishing());
        // Each gesture needs a fresh activity, because the previous one is already finishing.
        a = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        a = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        // A swipe that starts at x 100 does not close the screen.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 200, 0));
        assertFalse(a.isFinishing());
        // The same swipe starting at x 5, by the left edge, closes it.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 200, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 200, 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void nationalOffHidesTheCountryRowAndVisibleRowsAreBlurred() throws Exception {
        LoginSmsActivity a = openLogin();
        assertEquals(View.GONE, a.rl_country.getVisibility());
        // Fifteen digits are cut to 11 when international numbers are off.
        a.et_phone.setText("138001380001234");
        assertEquals(11, a.et_phone.length());
        // Visible rows get a blurred bitmap background, and the gone country row gets none.
        assertTrue(a.llPhone.getBackground() instanceof BitmapDrawable);
        assertTrue(a.rlCheckSms.getBackground() instanceof BitmapDrawable);
        assertNull(a.rl_country.getBackground());
        // Dark icons are requested, yet the light-status-bar flag stays cleared after
        // setStatusBar.
        a.setStatusBarIconDark(true);
        a.setStatusBar();
        assertEquals(0, a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
