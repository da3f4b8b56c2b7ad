/*
 * Binds the eight child views of a dialog_compress_confirm2 layout under a LinearLayout root: a
 * checkbox, a filename input and its layout, a close icon, a card, a speed slider with its label,
 * and a button toggle group. Both inflate methods end in bind, which resolves every child by ID in
 * a fixed order and throws on the first that is missing, so every field of a returned binding is
 * non-null. The binding holds no listeners or state beyond these view references.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.video.compress.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DialogCompressConfirm2Binding implements ViewBinding {
    /**
     * Found under layout_config and typed as a MaterialCardView, so the cast in bind fails if the
     * layout puts another view type there.
     */
    @NonNull
    public final MaterialCardView configCard;
    @NonNull
    public final TextInputEditText filenameEdit;
    @NonNull
    public final TextInputLayout filenameLayout;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final CheckBox originalNameCheckBox;
    @NonNull
    public final Slider speedSlider;
    @NonNull
    public final TextView speedText;
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final MaterialButtonToggleGroup toggleGroup;

    /**
     * Parameter order follows the lookup order in bind, not the field declaration order. A new
     * child must be added to both in the same position.
     */
    public DialogCompressConfirm2Binding(@NonNull LinearLayout rootView, @NonNull CheckBox originalNameCheckBox, @NonNull TextInputEditText filenameEdit, @NonNull TextInputLayout filenameLayout, @NonNull ImageView closeIcon, @NonNull MaterialCardView configCard, @NonNull Slider speedSlider, @NonNull MaterialButtonToggleGroup toggleGroup, @NonNull TextView speedText) {
        this.rootView = rootView;
        this.originalNameCheckBox = originalNameCheckBox;
        this.filenameEdit = filenameEdit;
        this.filenameLayout = filenameLayout;
        this.closeIcon = closeIcon;
        this.configCard = configCard;
        this.speedSlider = speedSlider;
        this.toggleGroup = toggleGroup;
        this.speedText = speedText;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogCompressConfirm2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCompressConfirm2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached. addView attaches it only when attachToParent is true,
        // which requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_compress_confirm2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCompressConfirm2Binding bind(@NonNull View rootView) {
        // Each lookup is nested inside the success of the one before, and i is set to the next ID
        // before that ID is tried, so exactly one ID names the failure. For example, if everything
        // through layout_config is found but sl_speed is absent, the message names sl_speed.
        int i = R.id.cb_original_name;
        CheckBox originalNameCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.cb_original_name);
        if (originalNameCheckBox != null) {
            i = R.id.edit_filename;
            TextInputEditText filenameEdit = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.edit_filename);
            if (filenameEdit != null) {
                i = R.id.edit_filename_layout;
                TextInputLayout filenameLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.edit_filename_layout);
                if (filenameLayout != null) {
                    i = R.id.iv_close;
                    ImageView closeIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_close);
                    if (closeIcon != null) {
                        i = R.id.layout_config;
                        MaterialCardView configCard = (MaterialCardView) ViewBindings.findChildViewById(rootView, R.id.layout_config);
                        if (configCard != null) {
                            i = R.id.sl_speed;
                            Slider speedSlider = (Slider) ViewBindings.findChildViewById(rootView, R.id.sl_speed);
                            if (speedSlider != null) {
                                i = R.id.toggle_group;
                                MaterialButtonToggleGroup toggleGroup = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(rootView, R.id.toggle_group);
                                if (toggleGroup != null) {
                                    i = R.id.tv_speed;
                                    TextView speedText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_speed);
                                    if (speedText != null) {
                                        // Reached only after all eight lookups succeed. The casts
                                        // here and above throw ClassCastException if an ID points
                                        // to a view of another type.
                                        return new DialogCompressConfirm2Binding((LinearLayout) rootView, originalNameCheckBox, filenameEdit, filenameLayout, closeIcon, configCard, speedSlider, toggleGroup, speedText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Thrown with the resource name of whichever ID was pending in i when a lookup returned
        // null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
