/*
 * Boots the manifest's launcher activity under Robolectric with native graphics and gives it three
 * seconds of real time to receive replies. It then prints every visible text and hint and writes a
 * PNG of the whole window.
 */
package net.duohuo.magapp.gx;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import shared.app.lib.core.http.url.ImageUrls;

/**
 * The host's part: starts the manifest's launcher activity against the API address (api_base_url, or
 * -Dapi=...), lets the first replies arrive, prints the texts on the screen and saves
 * target/launch.png. Run it with `mvn -q test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        // The api property, when given, replaces the base URL before the activity starts, so its
        // first requests already go there.
        if (System.getProperty("api") != null) {
            ImageUrls.setBaseUrl(System.getProperty("api"));
        }
        Application app = RuntimeEnvironment.getApplication();
        // The launcher is read from the manifest, so the activity class is resolved by name at run
        // time instead of fixed in the test.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Thirty rounds of a 100 ms sleep and a main-looper idle let callbacks posted from network
        // threads run.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("API: " + ImageUrls.getFullUrl("") + "\nScreen: " + activity.getTitle());
        print(root);
        // setup() has laid out the decor view; a zero size here would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/launch.png");
    }

    private static void print(View view) {
        // A hidden or gone view skips its whole subtree, because its children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && (((TextView) view).length() > 0 || ((TextView) view).getHint() != null)) {
            TextView textView = (TextView) view;
            // Empty fields that have a hint print the hint in brackets, so placeholders can be
            // told apart from real text.
            System.out.println("  " + (textView.length() > 0 ? textView.getText() : "[" + textView.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
