/*
 * Builds Glide cross-fade transitions for drawables, with duration and crossFadeEnabled fixed once
 * through Builder or the constructor. build returns Glide's no-op transition for results from the
 * memory cache. For any other source it returns one shared DrawableCrossFadeTransition, created
 * lazily by getTransition.
 */
package app.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * -----------------------------------------------------------------------
 * class: DrawableCrossFadeFactory
 * -----------------------------------------------------------------------
 * A factory for producing {@link DrawableCrossFadeTransition}s.
 *
 */

public class DrawableCrossFadeFactory implements TransitionFactory<Drawable> {

    public final int duration;
    public final boolean crossFadeEnabled;

    public static class Builder {

        // Thời lượng mặc định của hiệu ứng cross fade.
        public static final int DEFAULT_DURATION_MS = 300;

        public final int duration;
        /**
         * Stays false unless setCrossFadeEnabled is called, while duration is fixed when the
         * Builder is constructed.
         */
        public boolean crossFadeEnabled;

        public Builder() {
            this(DEFAULT_DURATION_MS);
        }

        public Builder(int animationDuration) {
            this.duration = animationDuration;
        }

        public DrawableCrossFadeFactory build() {
            return new DrawableCrossFadeFactory(duration, crossFadeEnabled);
        }

        public Builder setCrossFadeEnabled(boolean crossFadeEnabled) {
            this.crossFadeEnabled = crossFadeEnabled;
            // Returns the builder so calls chain. For example, new
            // Builder(500).setCrossFadeEnabled(true).build() gives a factory with a 500 ms
            // duration and cross-fade on.
            return this;
        }
    }

    // Lưu trữ
    public DrawableCrossFadeTransition transition;

    public DrawableCrossFadeFactory(int duration, boolean crossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        // Bỏ qua hiệu ứng cross fade nếu dữ liệu lấy từ bộ nhớ cache.
        return dataSource == DataSource.MEMORY_CACHE
                ? NoTransition.<Drawable>get()
                : getTransition();
    }

    public final Transition<Drawable> getTransition() {
        // The transition is created on the first load that did not come from the memory cache and
        // is kept in the transition field, so every later such load reuses it.
        if (transition == null) {
            transition = new DrawableCrossFadeTransition(duration, crossFadeEnabled);
        }
        return transition;
    }
}
