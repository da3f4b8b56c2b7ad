package app.transition;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.annotation.NonNull;

/**
 * -----------------------------------------------------------------------
 * class: BitmapTransition
 * -----------------------------------------------------------------------
 * Hiệu ứng chuyển đổi một hình ảnh bitmap.
 *
 */
public class BitmapTransition extends ResourceTransition<Bitmap> {

    public BitmapTransition(@NonNull TransitionFactory<Drawable> transitionFactory) {
        super(transitionFactory);
    }

    @NonNull
    @Override
    public Bitmap transform(@NonNull Bitmap data) {
        // Returns the same bitmap instance, with no copy or conversion before the transition runs.
        return data;
    }
}
