/*
 * Binds the single-audio result screen. It covers action rows for delete, info, saved and share,
 * an AdContainerView, back, edit-name, home and music icons, a cover image inside nested cover
 * layouts, and filename and media-info texts. inflate and inflateAndAttach inflate the layout and
 * pass it to bind, which resolves fifteen children by ID in a fixed order and then builds the
 * binding. A missing child stops binding with a NullPointerException naming its ID. The root
 * LinearLayout is stored twice, as root and as rootLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.daldeno.ads.widget.AdContainerView;
import com.github.garsario.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class SingleAudioResultBinding  implements ViewBinding{

    /**
     * Parameters follow the order in which bind passes them, and bind gives the top view to both
     * root and rootLayout.
     */
    public SingleAudioResultBinding(@NonNull LinearLayout root,
                                    @NonNull LinearLayout actionDelete,
                                    @NonNull LinearLayout actionInfo,
                                    @NonNull LinearLayout actionSaved,
                                    @NonNull LinearLayout actionShare,
                                    @NonNull AdContainerView adContainer,
                                    @NonNull ImageView ivBack,
                                    @NonNull ShapeableImageView ivCover,
                                    @NonNull ImageView ivEditName,
                                    @NonNull ImageView ivHome,
                                    @NonNull ImageView ivMusicIcon,
                                    @NonNull LinearLayout layoutContent,
                                    @NonNull ConstraintLayout layoutCover,
                                    @NonNull FrameLayout layoutCoverContainer,
                                    @NonNull LinearLayout rootLayout,
                                    @NonNull TextView tvFilename,
                                    @NonNull TextView tvMediaInfo) {

        this.root = root;

        this.actionDelete = actionDelete;

        this.actionInfo = actionInfo;

        this.actionSaved = actionSaved;

        this.actionShare = actionShare;

        this.adContainer = adContainer;

        this.ivBack = ivBack;

        this.ivCover = ivCover;

        this.ivEditName = ivEditName;

        this.ivHome = ivHome;

        this.ivMusicIcon = ivMusicIcon;

        this.layoutContent = layoutContent;

        this.layoutCover = layoutCover;

        this.layoutCoverContainer = layoutCoverContainer;

        // rootLayout is the same object as root whenever the binding is built through bind.
        this.rootLayout = rootLayout;

        this.tvFilename = tvFilename;

        this.tvMediaInfo = tvMediaInfo;

    }

    @NonNull public final LinearLayout root;

    @NonNull public final LinearLayout actionDelete;

    @NonNull public final LinearLayout actionInfo;

    @NonNull public final LinearLayout actionSaved;

    @NonNull public final LinearLayout actionShare;

    /**
     * The ad container is typed as AdContainerView, so the layout must declare that class under
     * adContainer or the cast in bind fails.
     */
    @NonNull public final AdContainerView adContainer;

    @NonNull public final ImageView ivBack;

    @NonNull public final ShapeableImageView ivCover;

    @NonNull public final ImageView ivEditName;

    @NonNull public final ImageView ivHome;

    @NonNull public final ImageView ivMusicIcon;

    @NonNull public final LinearLayout layoutContent;

    @NonNull public final ConstraintLayout layoutCover;

    @NonNull public final FrameLayout layoutCoverContainer;

    @NonNull public final LinearLayout rootLayout;

    @NonNull public final TextView tvFilename;

    @NonNull public final TextView tvMediaInfo;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SingleAudioResultBinding bind(@NonNull View view) {

        // Carries the ID currently being looked up; after a break it names the child that was
        // missing.
        int viewId;

        // Fifteen lookups run in a fixed order, and the first null breaks out so the throw reports
        // that ID. For example, if both ivHome and tvFilename are missing, the eight lookups
        // before ivHome succeed, ivHome breaks, and the message names ivHome.
        viewId: {
            viewId = R.id.actionDelete;
            LinearLayout actionDelete = (LinearLayout) ViewBindings.findChildViewById(view, viewId);
            if (actionDelete == null) break viewId;

            viewId = R.id.actionInfo;
            LinearLayout actionInfo = (LinearLayout) ViewBindings.findChildViewById(view, viewId);
            if (actionInfo == null) break viewId;

            viewId = R.id.actionSaved;
            LinearLayout actionSaved = (LinearLayout) ViewBindings.findChildViewById(view, viewId);
            if (actionSaved == null) break viewId;

            viewId = R.id.actionShare;
            LinearLayout actionShare = (LinearLayout) ViewBindings.findChildViewById(view, viewId);
            if (actionShare == null) break viewId;

            viewId = R.id.adContainer;
            AdContainerView adContainer = (AdContainerView) ViewBindings.findChildViewById(view, viewId);
            if (adContainer == null) break viewId;

            viewId = R.id.ivBack;
            ImageView ivBack = (ImageView) ViewBindings.findChildViewById(view, viewId);
            if (ivBack == null) break viewId;

            viewId = R.id.ivCover;
            ShapeableImageView ivCover = (ShapeableImageView) ViewBindings.findChildViewById(view, viewId);
            if (ivCover == null) break viewId;

            viewId = R.id.ivEditName;
            ImageView ivEditName = (ImageView) ViewBindings.findChildViewById(view, viewId);
            if (ivEditName == null) break viewId;

            viewId = R.id.ivHome;
            ImageView ivHome = (ImageView) ViewBindings.findChildViewById(view, viewId);
            if (ivHome == null) break viewId;

            viewId = R.id.ivMusicIcon;
            ImageView ivMusicIcon = (ImageView) ViewBindings.findChildViewById(view, viewId);
            if (ivMusicIcon == null) break viewId;

            viewId = R.id.layoutContent;
            LinearLayout layoutContent = (LinearLayout) ViewBindings.findChildViewById(view, viewId);
            if (layoutContent == null) break viewId;

            viewId = R.id.layoutCover;
            ConstraintLayout layoutCover = (ConstraintLayout) ViewBindings.findChildViewById(view, viewId);
            if (layoutCover == null) break viewId;

            viewId = R.id.layoutCoverContainer;
            FrameLayout layoutCoverContainer = (FrameLayout) ViewBindings.findChildViewById(view, viewId);
            if (layoutCoverContainer == null) break viewId;

            // The root is cast rather than looked up, between the cover and text lookups. If it is
            // not a LinearLayout this throws ClassCastException, and viewId is not reported.
            LinearLayout rootLayout = (LinearLayout) view;

            viewId = R.id.tvFilename;
            TextView tvFilename = (TextView) ViewBindings.findChildViewById(view, viewId);
            if (tvFilename == null) break viewId;

            viewId = R.id.tvMediaInfo;
            TextView tvMediaInfo = (TextView) ViewBindings.findChildViewById(view, viewId);
            if (tvMediaInfo == null) break viewId;

            // rootLayout is passed twice, filling both root and rootLayout.
            return new SingleAudioResultBinding(
                    rootLayout,
                    actionDelete,
                    actionInfo,
                    actionSaved,
                    actionShare,
                    adContainer,
                    ivBack,
                    ivCover,
                    ivEditName,
                    ivHome,
                    ivMusicIcon,
                    layoutContent,
                    layoutCover,
                    layoutCoverContainer,
                    rootLayout,
                    tvFilename,
                    tvMediaInfo);
        }

        // Reached only through a break. getResourceName turns the numeric ID into its resource
        // name for the message.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static SingleAudioResultBinding inflate(@NonNull LayoutInflater inflater) {
        
        return inflateAndAttach(inflater, null, false);
        
    }

    @NonNull
    public static SingleAudioResultBinding inflateAndAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        
        // Inflates activity_base_single_audio_result, the layout this binding maps. Passing parent
        // resolves layout parameters, while attaching is left to addView below, which needs a
        // non-null parent when attachToParent is true.
        View view = inflater.inflate(R.layout.activity_base_single_audio_result, parent, false);
        
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

}
