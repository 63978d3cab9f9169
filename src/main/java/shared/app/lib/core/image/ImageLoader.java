/*
 * Single shared loader. Each loadImage call starts its own thread to read and decode the URL, then
 * posts the bitmap to the main looper for the ImageView.
 */
package shared.app.lib.core.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches and decodes an image off the main thread and shows it on the main thread.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(final ImageView imageView, final String url) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream returns null for data it cannot decode, and the image view is
                    // then cleared with that null.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    // On a read failure the error is only printed, and the image view keeps what
                    // it showed before.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
