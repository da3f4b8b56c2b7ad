package app.transition;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * -----------------------------------------------------------------------
 * interface: Transition
 * -----------------------------------------------------------------------
 * Hiệu ứng chuyển đổi khi hiển thị một tài nguyên.
 *
 */
public interface Transition<R> {
    /**
     * Chạy hiệu ứng chuyển đổi cho tài nguyên mới.
     *
     * @param current the new resource.
     * @param adapter is a {@link ViewAdapter} to use handle getting and setting
     *                information about the view while the transition works.
     */
    boolean transition(R current, ViewAdapter adapter);

    /**
     * Lets a transition read and replace what a view shows without knowing the view type.
     * getCurrentDrawable may return null, so a transition must cope with having no previous
     * drawable.
     */
    interface ViewAdapter {

        /**
         * Cài đặt bản vẽ của ảnh.
         *
         * @param drawable the new drawable.
         */
        void setDrawable(Drawable drawable);

        /**
         * Trả về bản vẽ hiện tại.
         */
        @Nullable
        Drawable getCurrentDrawable();

        /**
         * Trả về view hiện tại.
         */
        View getView();
    }
}
