/*
 * Wraps the style selection panel of three option cards. inflate builds the tree from
 * R.layout.fragment_style_selection and passes it to bind, which requires each card to exist under
 * the root and throws on the first one absent. The binding only holds the final view references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.garsario.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 样式选择面板的视图绑定类。
 *
 * <p>包含顺序、水平和垂直三种样式的选项卡片。</p>
 */
public final class StyleSelectionBinding implements ViewBinding {

    /** 水平样式选项卡片。 */
    @NonNull public final MaterialCardView cardHorizontal;
    /** 顺序样式选项卡片。 */
    @NonNull public final MaterialCardView cardSequential;
    /** 垂直样式选项卡片。 */
    @NonNull public final MaterialCardView cardVertical;

    /** 样式选择面板的根布局。 */
    @NonNull public final LinearLayout root;

    /**
     * cardHorizontal, cardSequential and cardVertical share a type and are in alphabetical order
     * here, not field order. bind must match this order, since a swap compiles but wires the wrong
     * card.
     */
    public StyleSelectionBinding(
            @NonNull LinearLayout root,
            @NonNull MaterialCardView cardHorizontal,
            @NonNull MaterialCardView cardSequential,
            @NonNull MaterialCardView cardVertical) {
        this.root = root;
        this.cardHorizontal = cardHorizontal;
        this.cardSequential = cardSequential;
        this.cardVertical = cardVertical;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static StyleSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StyleSelectionBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // When attachToParent is true, the root is added as the parent's last child after
        // inflation. A null parent then fails with NullPointerException.
        View root = inflater.inflate(R.layout.fragment_style_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StyleSelectionBinding bind(@NonNull View rootView) {
        int id;

        id = R.id.cardHorizontal;
        MaterialCardView cardHorizontal = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
        if (cardHorizontal == null) {
            // The cards are checked in the order horizontal, sequential, vertical, so the message
            // names the first missing card in that order.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.cardSequential;
        MaterialCardView cardSequential = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
        if (cardSequential == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.cardVertical;
        MaterialCardView cardVertical = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
        if (cardVertical == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // rootView is cast last, after the three lookups, so a root of the wrong type only shows
        // up once every card was found.
        return new StyleSelectionBinding((LinearLayout) rootView, cardHorizontal, cardSequential,
                cardVertical);
    }
}
