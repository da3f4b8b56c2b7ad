/*
 * Binds the vc_dialog_audio_tags_save_config layout: a LinearLayout root holding a text input and
 * a toggle group of four format buttons. inflate builds the tree and hands it to bind. bind looks
 * up seven children by ID and then calls the constructor. The first absent child aborts binding
 * with its resource name in the exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * ViewBinding 实现类
 */
public final class SaveConfigDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final Button aacButton;

    @NonNull
    public final Button flacButton;

    @NonNull
    public final TextInputEditText editText;

    @NonNull
    public final TextInputLayout textLayout;

    @NonNull
    public final Button m4aButton;

    @NonNull
    public final Button mp3Button;

    /**
     * Holds aacButton, flacButton, m4aButton and mp3Button only if the layout nests them inside
     * it. bind finds each by ID on its own and does not check their parent.
     */
    @NonNull
    public final MaterialButtonToggleGroup formatToggleGroup;

    /**
     * Parameter order differs from field order. The four Button parameters come first, in bind's
     * lookup order. All four share one type, so a swap compiles but mislabels the formats.
     */
    public SaveConfigDialogBinding(@NonNull LinearLayout root, @NonNull Button aacButton,
            @NonNull Button flacButton, @NonNull Button m4aButton, @NonNull Button mp3Button,
            @NonNull TextInputEditText editText, @NonNull TextInputLayout textLayout,
            @NonNull MaterialButtonToggleGroup formatToggleGroup) {
        this.root = root;
        this.aacButton = aacButton;
        this.flacButton = flacButton;
        this.m4aButton = m4aButton;
        this.mp3Button = mp3Button;
        this.editText = editText;
        this.textLayout = textLayout;
        this.formatToggleGroup = formatToggleGroup;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SaveConfigDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SaveConfigDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the LinearLayout root is returned and passed to bind.
        View root = inflater.inflate(R.layout.vc_dialog_audio_tags_save_config, parent, false);
        if (attachToParent) {
            // Throws if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SaveConfigDialogBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // id is reassigned before every lookup. After a break it holds the ID that returned null,
        // so the code after the block names that view.
        missingId: {
            // Button IDs map to fields by suffix: bt_aac to aacButton and so on, while et_edit and
            // text_edit feed editText and textLayout.
            id = R.id.bt_aac;
            Button aacButton = ViewBindings.findChildViewById(rootView, id);
            if (aacButton == null) {
                break missingId;
            }

            id = R.id.bt_flac;
            Button flacButton = ViewBindings.findChildViewById(rootView, id);
            if (flacButton == null) {
                break missingId;
            }

            id = R.id.bt_m4a;
            Button m4aButton = ViewBindings.findChildViewById(rootView, id);
            if (m4aButton == null) {
                break missingId;
            }

            id = R.id.bt_mp3;
            Button mp3Button = ViewBindings.findChildViewById(rootView, id);
            if (mp3Button == null) {
                break missingId;
            }

            id = R.id.et_edit;
            TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.text_edit;
            TextInputLayout textLayout = ViewBindings.findChildViewById(rootView, id);
            if (textLayout == null) {
                break missingId;
            }

            id = R.id.tg_format;
            MaterialButtonToggleGroup formatToggleGroup = ViewBindings.findChildViewById(rootView, id);
            if (formatToggleGroup == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other type throws ClassCastException.
            return new SaveConfigDialogBinding((LinearLayout) rootView, aacButton, flacButton,
                    m4aButton, mp3Button, editText, textLayout, formatToggleGroup);
        }
        // getResourceName gives a readable name for the ID that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
