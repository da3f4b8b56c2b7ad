/*
 * Wraps the resolution selection panel, whose layout holds four option cards, each with a title
 * text and a detail text. inflate builds the tree from R.layout.fragment_resolution_selection and
 * passes it to bind. bind looks up all twelve child views by ID, stops at the first one missing,
 * and passes the rest to the constructor. The resulting object only holds final references: it
 * keeps no state of its own and does no work after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.garsario.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 分辨率选择面板的视图绑定类。
 *
 * <p>包含 480p、720p、1080p 与原始分辨率四个选项卡片。</p>
 */
public final class ResolutionSelectionBinding implements ViewBinding {

    /** 480p 分辨率选项卡片。 */
    @NonNull public final MaterialCardView card480p;
    /** 480p 详情文本。 */
    @NonNull public final TextView tv480pDetail;
    /** 480p 标题文本。 */
    @NonNull public final TextView tv480pTitle;
    /** 720p 分辨率选项卡片。 */
    @NonNull public final MaterialCardView card720p;
    /** 720p 详情文本。 */
    @NonNull public final TextView tv720pDetail;
    /** 720p 标题文本。 */
    @NonNull public final TextView tv720pTitle;
    /** 1080p 分辨率选项卡片。 */
    @NonNull public final MaterialCardView card1080p;
    /** 1080p 详情文本。 */
    @NonNull public final TextView tv1080pDetail;
    /** 1080p 标题文本。 */
    @NonNull public final TextView tv1080pTitle;
    /** 原始分辨率选项卡片。 */
    @NonNull public final MaterialCardView cardOriginal;
    /** 原始分辨率详情文本。 */
    @NonNull public final TextView tvOriginalDetail;
    /** 原始分辨率标题文本。 */
    @NonNull public final TextView tvOriginalTitle;

    /** 分辨率选择面板的根布局。 */
    @NonNull public final LinearLayout root;

    /**
     * The parameters come in a different order from the field declarations: cards first, then
     * texts, each group sorted by ID. bind must pass them in exactly this order. Four parameters
     * are MaterialCardView and eight are TextView, so swapping two of the same type still compiles
     * but wires, say, the 480p title into tv1080pTitle.
     */
    public ResolutionSelectionBinding(
            @NonNull LinearLayout root,
            @NonNull MaterialCardView card1080p,
            @NonNull MaterialCardView card480p,
            @NonNull MaterialCardView card720p,
            @NonNull MaterialCardView cardOriginal,
            @NonNull TextView tv1080pDetail,
            @NonNull TextView tv1080pTitle,
            @NonNull TextView tv480pDetail,
            @NonNull TextView tv480pTitle,
            @NonNull TextView tv720pDetail,
            @NonNull TextView tv720pTitle,
            @NonNull TextView tvOriginalDetail,
            @NonNull TextView tvOriginalTitle) {
        this.root = root;
        this.card480p = card480p;
        this.tv480pDetail = tv480pDetail;
        this.tv480pTitle = tv480pTitle;
        this.card720p = card720p;
        this.tv720pDetail = tv720pDetail;
        this.tv720pTitle = tv720pTitle;
        this.card1080p = card1080p;
        this.tv1080pDetail = tv1080pDetail;
        this.tv1080pTitle = tv1080pTitle;
        this.cardOriginal = cardOriginal;
        this.tvOriginalDetail = tvOriginalDetail;
        this.tvOriginalTitle = tvOriginalTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Narrows the View return type of ViewBinding to LinearLayout, so callers can use
        // layout-specific methods without a cast.
        return root;
    }

    @NonNull
    public static ResolutionSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater cannot build layout params for the root, so the layout_*
        // attributes on the root element are dropped and the view is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ResolutionSelectionBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach set to false gives the root layout params built by the
        // parent. When attachToParent is true, parent must be non-null, since addView is called on
        // it directly.
        View root = inflater.inflate(R.layout.fragment_resolution_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ResolutionSelectionBinding bind(@NonNull View rootView) {
        int id;

        // findChildViewById searches the children of rootView but not rootView itself. It returns
        // null when no descendant has the ID or when rootView is not a ViewGroup.
        id = R.id.card1080p;
        MaterialCardView card1080p = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
        if (card1080p == null) {
            // getResourceName turns the numeric ID into its package:type/entry name, so the
            // message names the missing view. The lookups run in this order, so with both
            // card1080p and tvOriginalTitle absent, the error reports card1080p.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.card480p;
        MaterialCardView card480p = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
        if (card480p == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.card720p;
        MaterialCardView card720p = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
        if (card720p == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.cardOriginal;
        MaterialCardView cardOriginal = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
        if (cardOriginal == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The texts are checked after the cards. A view with the right ID but the wrong class
        // fails at the cast with ClassCastException, not with this NullPointerException.
        id = R.id.tv1080pDetail;
        TextView tv1080pDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tv1080pDetail == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv1080pTitle;
        TextView tv1080pTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tv1080pTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv480pDetail;
        TextView tv480pDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tv480pDetail == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv480pTitle;
        TextView tv480pTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tv480pTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv720pDetail;
        TextView tv720pDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tv720pDetail == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tv720pTitle;
        TextView tv720pTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tv720pTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvOriginalDetail;
        TextView tvOriginalDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvOriginalDetail == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvOriginalTitle;
        TextView tvOriginalTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvOriginalTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The cast throws ClassCastException if the layout's root element is not a LinearLayout.
        // It only runs after all twelve lookups succeed.
        return new ResolutionSelectionBinding((LinearLayout) rootView, card1080p, card480p,
                card720p, cardOriginal, tv1080pDetail, tv1080pTitle, tv480pDetail, tv480pTitle,
                tv720pDetail, tv720pTitle, tvOriginalDetail, tvOriginalTitle);
    }
}
