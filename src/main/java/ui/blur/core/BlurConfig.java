/*
 * Carries the inputs of one blur. Companion.with(target) returns a builder that fills the
 * package-private fields, and BlurKit reads those fields directly. build returns the same instance
 * the builder keeps changing, so setters called after build still affect it.
 */
package ui.blur.core;

import android.graphics.Bitmap;
import android.view.View;

/**
 * What BlurKit blurs: the target view, the background view and its snapshot, the blur radius, the
 * overlay colour and the scale the blur is computed at.
 */
public final class BlurConfig {
    public static final Companion Companion = new Companion();
    View target;
    View background;
    Bitmap bitmap;
    float radius;
    int overlayColor;
    /**
     * A scale of 1 blurs at full size, and a smaller scale shrinks both the bitmap and the radius
     * first.
     */
    float scale = 1f;

    public static final class Companion {
        public Builder with(View target) {
            return new Builder(target);
        }
    }

    public static final class Builder {
        /**
         * Fields that are never set keep their zero defaults: radius 0 leaves pixels unchanged,
         * and overlayColor 0 is fully transparent.
         */
        private final BlurConfig config = new BlurConfig();

        Builder(View target) {
            config.target = target;
        }

        public Builder background(View background) {
            config.background = background;
            return this;
        }

        public Builder bitmap(Bitmap bitmap) {
            config.bitmap = bitmap;
            return this;
        }

        public Builder radius(float radius) {
            config.radius = radius;
            return this;
        }

        public Builder overlayColor(int overlayColor) {
            config.overlayColor = overlayColor;
            return this;
        }

        public Builder scale(float scale) {
            config.scale = scale;
            return this;
        }

        public BlurConfig build() {
            return config;
        }
    }
}
