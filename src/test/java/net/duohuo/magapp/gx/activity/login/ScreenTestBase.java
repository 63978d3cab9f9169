/*
 * Base for the screen tests. Each test starts an ApiServer on a loopback port, points ImageUrls at
 * it and drives screens while await advances the main looper. The server's printed output goes to
 * memory, where sentCode scans it for delivered codes; imageCode reads the server's map directly.
 * stopServer runs after every test, so no server outlives its test.
 */
package net.duohuo.magapp.gx.activity.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import shared.app.lib.core.http.url.ImageUrls;
import stubs.ApiServer;

/**
 * Runs the screens against the API stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    protected ApiServer server;
    /**
     * Lives for the whole test across server restarts, so codes printed before a restart can still
     * be found.
     */
    private final ByteArrayOutputStream serverOutput = new ByteArrayOutputStream();

    protected void startServer(int port, String... options) throws IOException {
        // Port 0 lets the server pick a free port, and getPort then gives the real one for the
        // base URL.
        server = new ApiServer(port, new PrintStream(serverOutput, true), options);
        // The base URL is reset on every start, so a restart on a saved port keeps the screens
        // pointed at it.
        ImageUrls.setBaseUrl("http://localhost:" + server.getPort() + "/");
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Opens the SMS login screen against a server with the options and waits for its cover to go. */
    protected LoginSmsActivity openLogin(String... options) throws Exception {
        startServer(0, options);
        final LoginSmsActivity activity = Robolectric.buildActivity(LoginSmsActivity.class).setup().get();
        await(() -> activity.mLoadingView.getVisibility() == View.GONE);
        return activity;
    }

    /** Asks for a login code for the phone on the SMS login screen and types in the one the server sent. */
    protected void sendCode(LoginSmsActivity a, String phone) throws Exception {
        a.et_phone.setText(phone);
        a.tv_get_message.performClick();
        await(() -> sentCode(phone) != null);
        a.et_check_sms.setText(sentCode(phone));
    }

    /** Picks a country in the SelectCountryActivity that the opener started last, and returns that screen. */
    protected SelectCountryActivity pickCountry(Activity opener, int position) {
        SelectCountryActivity countries = Robolectric.buildActivity(SelectCountryActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup().get();
        ((ListView) ((ViewGroup) countries.findViewById(android.R.id.content)).getChildAt(0))
                .performItemClick(null, position, position);
        return countries;
    }

    /** The code that the server last printed for the account, or null. */
    protected String sentCode(String account) {
        // quote escapes characters such as the + in "+44 7700900123"; a match needs " to ", the
        // account, ": " and six digits.
        Matcher matcher = Pattern.compile(" to " + Pattern.quote(account) + ": (\\d{6})").matcher(serverOutput.toString());
        String code = null;
        // Keeps looping to the last match, so the newest code wins when one account was sent
        // several.
        while (matcher.find()) {
            code = matcher.group(1);
        }
        return code;
    }

    /** The image code that the server last drew for this machine. */
    protected String imageCode() {
        // Returns the first stored value, or null before the server has drawn any.
        return server.imageCodes.isEmpty() ? null : server.imageCodes.values().iterator().next();
    }

    /** Runs the main looper, 20 ms a step, until the condition holds, for five seconds at most. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Each step needs both the real sleep, so network threads can deliver, and the looper
        // advance, so posted and delayed callbacks run.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // Checked once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }
}
