/*
 * Gives a target view a blurred copy of the part of a background snapshot that lies behind it.
 * getBitmap takes the snapshot. blur maps the target into the snapshot through both views' window
 * positions, crops and scales, runs a separable box blur (rows, then columns) on the pixel array,
 * draws the overlay colour and sets the result as the target's background. The snapshot must match
 * the background view's current layout, because the offsets come from live window positions.
 */
package ui.blur.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Gives a view a blurred copy of the part of a background that lies behind it.
 */
public final class BlurKit {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * A snapshot of the view as it is drawn now.
         */
        public Bitmap getBitmap(View view) {
            // The view must be laid out, because a width or height of 0 makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        }

        /**
         * Crops the snapshot to the target's bounds, scales it, blurs it, lays the overlay colour
         * over it and sets it as the target's background. A target outside the background gets none.
         */
        public void blur(BlurConfig config) {
            int[] target = new int[2];
            int[] background = new int[2];
            config.target.getLocationInWindow(target);
            config.background.getLocationInWindow(background);
            // Offset of the target inside the background, e.g. a target at (40, 300) over a
            // background at (0, 100) gives a crop starting at (40, 200).
            int left = target[0] - background[0];
            int top = target[1] - background[1];
            Rect crop = new Rect(left, top, left + config.target.getWidth(), top + config.target.getHeight());
            // intersect clips the crop to the snapshot and returns false when they don't overlap,
            // which leaves the target's background untouched.
            if (!crop.intersect(0, 0, config.bitmap.getWidth(), config.bitmap.getHeight())) {
                return;
            }
            // Math.max keeps at least one pixel: a 3-pixel crop at scale 0.1 rounds to 0, which
            // would make createBitmap throw.
            int width = Math.max(1, Math.round(crop.width() * config.scale));
            int height = Math.max(1, Math.round(crop.height() * config.scale));
            Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(blurred);
            canvas.drawBitmap(config.bitmap, crop, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
            int[] pixels = new int[width * height];
            blurred.getPixels(pixels, 0, width, 0, 0, width, height);
            // The radius shrinks with the bitmap, e.g. 20 at scale 0.25 becomes 5, and a result of
            // 0 averages each pixel only with itself.
            int radius = Math.round(config.radius * config.scale);
            // The first pass runs along rows: length width, step 1, rows width apart. The second
            // runs along columns: length height, step width, columns 1 apart. Together they give a
            // square box.
            boxBlur(pixels, width, height, radius, 1, width);
            boxBlur(pixels, height, width, radius, width, 1);
            blurred.setPixels(pixels, 0, width, 0, 0, width, height);
            canvas.drawColor(config.overlayColor);
            config.target.setBackground(new BitmapDrawable(config.target.getResources(), blurred));
        }

        /**
         * Averages each pixel with its neighbours within radius along one direction: lines of
         * length pixels, step apart inside a line and lineStep apart from line to line.
         */
        private static void boxBlur(int[] pixels, int length, int lines, int radius, int step, int lineStep) {
            // The copy of the current row or column keeps averages reading the original values
            // rather than ones already overwritten in this pass.
            int[] line = new int[length];
            for (int l = 0; l < lines; l++) {
                for (int i = 0; i < length; i++) {
                    line[i] = pixels[l * lineStep + i * step];
                }
                for (int i = 0; i < length; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    // The window is clamped to the line, so edge pixels average fewer neighbours,
                    // e.g. with radius 2, i=0 averages indices 0 to 2 and n is 3.
                    for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                        // The unsigned shift keeps alpha positive; the other channels use a signed
                        // shift plus a mask.
                        a += line[k] >>> 24;
                        r += (line[k] >> 16) & 0xFF;
                        g += (line[k] >> 8) & 0xFF;
                        b += line[k] & 0xFF;
                    }
                    // Each channel sum is divided by n before repacking, truncating, so every
                    // average stays within its byte.
                    pixels[l * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
        }
    }
}
