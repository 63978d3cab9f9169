/*
 * Tests the first registration step, reached through the register link on the SMS login screen so
 * the activity receives the intent that screen builds. The tests cover loading the image code and
 * retrying after a failed status, and wording that follows the login type. They also cover the
 * checks on next, the handoff to the code-entry step, the offer to log in for a registered number,
 * agreement links, mail codes and international numbers. Each openRegist call starts its own
 * server and login screen.
 */
package net.duohuo.magapp.gx.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.duohuo.magapp.gx.R;
import net.duohuo.magapp.gx.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shared.app.lib.core.http.url.ImageUrls;

public class RegistIdentifyPhoneActivityTest extends ScreenTestBase {
    /**
     * The login screen that opened this step, kept so a test can log in through it.
     */
    private LoginSmsActivity login;

    /** Opens step 1 from the SMS login screen's 注册, against a server with the options. */
    private RegistIdentifyPhoneActivity openRegist(String... options) throws Exception {
        login = openLogin(options);
        login.tv_regist.performClick();
        RegistIdentifyPhoneActivity a = Robolectric.buildActivity(RegistIdentifyPhoneActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        await(() -> a.mLoadingView.getVisibility() == View.GONE);
        return a;
    }

    @Test
    public void imageCodeLoadsAndAFailedStatusRetries() throws Exception {
        RegistIdentifyPhoneActivity a = openRegist("--image-code");
        assertEquals(View.VISIBLE, a.rl_check.getVisibility());
        await(() -> a.imv_check.getDrawable() != null && imageCode() != null);
        int port = server.getPort();
        server.stop();
        // With the server down, requestVerifyInfo fails and the cover shows the failure text with
        // status 0.
        a.requestVerifyInfo();
        TextView failed = (TextView) a.mLoadingView.getChildAt(1);
        await(() -> "数据请求失败（0）".equals(failed.getText().toString()));
        // Restarted on the same port with the same option, so the retry goes to the address the
        // screen already uses.
        startServer(port, "--image-code");
        a.mLoadingView.performClick();
        await(() -> a.mLoadingView.getVisibility() == View.GONE);
    }

    @Test
    public void hintsFollowTheLoginType() throws Exception {
        RegistIdentifyPhoneActivity a = openRegist();
        assertEquals("输入手机号", a.tvTitle.getText().toString());
        assertEquals("获取短信验证码", a.next.getText().toString());
        // Phone mode uses the phone keyboard.
        assertEquals(InputType.TYPE_CLASS_PHONE, a.etPhone.getInputType());
        // A second screen on a fresh server with login type 1 switches the title and button to
        // mail wording.
        a = openRegist("--login-type", "1");
        assertEquals("输入邮箱", a.tvTitle.getText().toString());
        assertEquals("获取邮箱验证码", a.next.getText().toString());
    }

    @Test
    public void nextChecksTheNumberAndTheImageCode() throws Exception {
        RegistIdentifyPhoneActivity a = openRegist("--image-code");
        // Checks run in order: empty number, malformed number, then missing image code, each shown
        // in mWarningView.
        a.next.performClick();
        assertEquals(a.getString(R.string.input_phone), a.mWarningView.getText().toString());
        a.etPhone.setText("2380013800");
        a.next.performClick();
        assertEquals(a.getString(R.string.mobile_num_no_full), a.mWarningView.getText().toString());
        a.etPhone.setText("13800138000");
        a.next.performClick();
        assertEquals(a.getString(R.string.input_image_code), a.mWarningView.getText().toString());
        await(() -> imageCode() != null);
        String first = imageCode();
        // A wrong image code makes the screen fetch a new one and clear the field, and the wait
        // needs all three conditions.
        a.et_check.setText("1111");
        a.next.performClick();
        await(() -> imageCode() != null && !first.equals(imageCode()) && a.et_check.length() == 0);
    }

    @Test
    public void sentCodeOpensTheNextStepWhichRenewsTheImageCodeWhenClosed() throws Exception {
        RegistIdentifyPhoneActivity a = openRegist("--image-code");
        await(() -> imageCode() != null);
        String first = imageCode();
        a.etPhone.setText("13800138000");
        // Typing the server's own drawn code lets the send go through.
        a.et_check.setText(first);
        a.next.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // peek leaves the intent queued, so getNextStartedActivity below can still read it.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertTrue(sentCode("13800138000") != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("13800138000", next.getStringExtra("regist_phone"));
        ActivityController<RegistFillCodeActivity> fill = Robolectric.buildActivity(RegistFillCodeActivity.class, next).setup();
        // The first content child of the code-entry screen ends with the number passed as
        // regist_phone.
        assertTrue(((TextView) ((ViewGroup) fill.get().findViewById(android.R.id.content)).getChildAt(0))
                .getText().toString().endsWith("13800138000"));
        // Closing that step clears this screen's image code and loads a new one.
        fill.pause().stop().destroy();
        assertEquals("", a.et_check.getText().toString());
        await(() -> imageCode() != null);
    }

    @Test
    public void registeredNumberOffersLogin() throws Exception {
        RegistIdentifyPhoneActivity a = openRegist();
        // Logs the number in first, so next finds it registered and shows the confirm dialog.
        sendCode(login, "13800138000");
        login.btn_login.performClick();
        await(login::isFinishing);
        a.etPhone.setText("13800138000");
        a.next.performClick();
        await(() -> a.confirmDialog.isShowing());
        // Declining only closes the dialog; the step stays open, and a new image code is awaited
        // before the retry.
        a.confirmDialog.getNegativeButton().performClick();
        assertFalse(a.confirmDialog.isShowing());
        await(() -> imageCode() != null);
        a.etPhone.setText("13800138000");
        a.next.performClick();
        await(() -> a.confirmDialog.isShowing());
        // Accepting opens password login with check_login false and closes this step.
        a.confirmDialog.getPositiveButton().performClick();
        Intent toLogin = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertFalse(toLogin.getBooleanExtra("check_login", true));
        assertTrue(a.isFinishing());
    }

    @Test
    public void layoutClicksOpenTheAgreementsAndClose() throws Exception {
        RegistIdentifyPhoneActivity a = openRegist();
        a.tv_service.performClick();
        // getFullUrl joins the base URL and the path, the same form the screen opens.
        assertEquals(ImageUrls.getFullUrl("agreement/service"), shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.tv_privacy).performClick();
        assertEquals(ImageUrls.getFullUrl("agreement/privacy"), shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.rl_finish).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void mailCodeGoesToTheMailAddress() throws Exception {
        RegistIdentifyPhoneActivity a = openRegist("--login-type", "1");
        a.etPhone.setText("me@mail.cn");
        a.next.performClick();
        // In mail mode the code goes to the address exactly as typed.
        await(() -> sentCode("me@mail.cn") != null);
    }

    @Test
    public void internationalNumbersUseTheChosenCountry() throws Exception {
        RegistIdentifyPhoneActivity a = openRegist("--national", "--country", "美国", "--prefix", "+1");
        // International mode swaps the plain phone field for a row with the country, its code and
        // a separate edit text.
        assertEquals(View.GONE, a.etPhone.getVisibility());
        assertEquals(View.VISIBLE, a.rl_national_phone.getVisibility());
        assertEquals("美国", a.tv_country.getText().toString());
        assertEquals("+1", a.tv_country_code.getText().toString());
        a.rl_select_country.performClick();
        // Position 0 is expected to be the +86 entry.
        pickCountry(a, 0);
        assertEquals("+86", a.tv_country_code.getText().toString());
        // 2025550123 is rejected under +86 while 13800138000 passes, so the check follows the
        // chosen country.
        a.mPhoneEditText.setText("2025550123");
        a.next.performClick();
        assertEquals(a.getString(R.string.mobile_num_no_full), a.mWarningView.getText().toString());
        a.mPhoneEditText.setText("13800138000");
        a.next.performClick();
        await(() -> sentCode("+86 13800138000") != null);
    }
}
