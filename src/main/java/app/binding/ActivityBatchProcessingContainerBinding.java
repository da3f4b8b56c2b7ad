/*
 * Holds typed references to the views of the batch-processing container layout, so callers reach
 * them without repeated lookups. Either inflate or inflateAndAttach builds the view tree from the
 * layout resource and hands it to bind. bind finds each required child by ID and passes them to
 * the constructor, and it can also be called directly on a tree that is already inflated. A
 * missing child stops binding with a NullPointerException that names that ID. The same root
 * LinearLayout is stored twice, as root and as contentRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityBatchProcessingContainerBinding implements ViewBinding{

    public ActivityBatchProcessingContainerBinding(@NonNull LinearLayout root,
                                                   @NonNull FrameLayout adContainer,
                                                   @NonNull ImageView ivHome,
                                                   @NonNull LinearLayout layoutBottom,
                                                   @NonNull FrameLayout layoutContent,
                                                   @NonNull LinearLayout rootLayout,
                                                   @NonNull RecyclerView recyclerView,
                                                   @NonNull MaterialToolbar toolbar) {
        this.root = root;

        this.adContainer = adContainer;

        this.ivHome = ivHome;

        this.layoutBottom = layoutBottom;

        this.layoutContent = layoutContent;

        // contentRoot receives the rootLayout argument, which bind sets to the same object as
        // root, so both fields point at the top LinearLayout.
        this.contentRoot = rootLayout;

        this.recyclerView = recyclerView;

        this.toolbar = toolbar;

    }

    @NonNull public final LinearLayout root;

    @NonNull public final FrameLayout adContainer;

    @NonNull public final ImageView ivHome;

    @NonNull public final LinearLayout layoutBottom;

    @NonNull public final FrameLayout layoutContent;

    @NonNull public final LinearLayout contentRoot;

    @NonNull public final RecyclerView recyclerView;

    @NonNull public final MaterialToolbar toolbar;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityBatchProcessingContainerBinding bind(@NonNull View view) {

        // Holds the ID of the lookup in progress, so that after a break it still names the child
        // that was not found.
        int viewId;

        // Each lookup sets viewId first and breaks out of this labeled block on null. The return
        // runs only when all six lookups succeed; otherwise control falls to the throw below.
        // Lookups run in order, so the first missing ID wins: with both ad_container and toolbar
        // absent, the message names ad_container.
        viewId: {
            viewId = R.id.ad_container;
            FrameLayout adContainer = (FrameLayout) ViewBindings.findChildViewById(view, viewId);
            if (adContainer == null) break viewId;

            viewId = R.id.iv_home;
            ImageView ivHome = (ImageView) ViewBindings.findChildViewById(view, viewId);
            if (ivHome == null) break viewId;

            viewId = R.id.layout_bottom;
            LinearLayout layoutBottom = (LinearLayout) ViewBindings.findChildViewById(view, viewId);
            if (layoutBottom == null) break viewId;

            viewId = R.id.layout_content;
            FrameLayout layoutContent = (FrameLayout) ViewBindings.findChildViewById(view, viewId);
            if (layoutContent == null) break viewId;

            // The root itself is cast rather than looked up. A view that is not a LinearLayout
            // fails here with ClassCastException, not with the NullPointerException below.
            LinearLayout rootLayout = (LinearLayout) view;

            viewId = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, viewId);
            if (recyclerView == null) break viewId;

            viewId = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, viewId);
            if (toolbar == null) break viewId;

            // rootLayout fills both the root and the rootLayout parameters.
            return new ActivityBatchProcessingContainerBinding(
                    rootLayout,
                    adContainer,
                    ivHome,
                    layoutBottom,
                    layoutContent,
                    rootLayout,
                    recyclerView,
                    toolbar);
        }

        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static ActivityBatchProcessingContainerBinding inflate(@NonNull LayoutInflater inflater
    ) {

        return inflateAndAttach(inflater, null, false);

    }

    @NonNull
    public static ActivityBatchProcessingContainerBinding inflateAndAttach(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup parent, boolean attachToParent) {

        // The parent is passed so the root's layout parameters are resolved against it, but
        // attachment is done by hand below; a true attachToParent needs a non-null parent.
        View view = inflater.inflate(R.layout.activity_batch_processing_container, parent, false);

        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

}
