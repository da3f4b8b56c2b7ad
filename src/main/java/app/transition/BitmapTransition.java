/*
 * Lets a Glide transition factory built for Drawables animate plain Bitmap results. The Glide base
 * class calls getBitmap to pull the bitmap out of each loaded resource.
 */
package app.transition;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.transition.BitmapContainerTransitionFactory;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * -----------------------------------------------------------------------
 * class: BitmapTransition
 * -----------------------------------------------------------------------
 * Hiệu ứng chuyển đổi một hình ảnh bitmap.
 *
 */
public class BitmapTransition extends BitmapContainerTransitionFactory<Bitmap> {

    public BitmapTransition(@NonNull TransitionFactory<Drawable> transitionFactory) {
        super(transitionFactory);
    }

    @NonNull
    @Override
    public Bitmap getBitmap(@NonNull Bitmap data) {
        // The loaded resource is already a Bitmap, so it is handed back unchanged.
        return data;
    }
}
