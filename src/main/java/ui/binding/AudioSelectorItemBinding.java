/*
 * Wraps the views of one audio list row so callers reach the checkbox, play icon and two texts
 * through typed fields instead of repeated lookups. The inflate method builds the row from its
 * layout and hands the root to bind. That method fetches each required child by id and throws with
 * the resource name of the first one that is absent. Afterwards getRoot returns the row's outer
 * LinearLayout.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.lorlezo.R;

public final class AudioSelectorItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CheckBox cbSelect;

    @NonNull
    public final LinearLayout layoutContainer;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final TextView tvInfo;

    @NonNull
    public final TextView tvName;

    public AudioSelectorItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbSelect,
            @NonNull LinearLayout layoutContainer, @NonNull ImageView ivPlay,
            @NonNull TextView tvInfo, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.cbSelect = cbSelect;
        this.layoutContainer = layoutContainer;
        this.ivPlay = ivPlay;
        this.tvInfo = tvInfo;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AudioSelectorItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AudioSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false, so the inflater can size the root with
        // the parent's layout params while the adding happens in the next step. If attachToParent
        // is true, parent must be non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.adapter_audio_seletor_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AudioSelectorItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Lookups run in a fixed order. For example, if cb_select is found but iv_play is not, id
        // holds R.id.iv_play at the break, and only that name reaches the message.
        missingId: {
            id = R.id.cb_select;
            CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
            if (cbSelect == null) {
                break missingId;
            }

            // The root itself needs no lookup and leaves id unchanged. A root that is not a
            // LinearLayout fails here with ClassCastException, not with the missing-view error.
            LinearLayout layoutContainer = (LinearLayout) rootView;

            id = R.id.iv_play;
            ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivPlay == null) {
                break missingId;
            }

            id = R.id.tv_info;
            TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            return new AudioSelectorItemBinding((LinearLayout) rootView, cbSelect,
                                    layoutContainer, ivPlay, tvInfo, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
