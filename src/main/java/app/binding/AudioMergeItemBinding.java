/*
 * Holds direct references to the card-rooted item_audio_merge view tree and its nine named
 * children, so callers reach each view without repeated lookups. The inflate overloads build the
 * tree and pass it to bind, which finds every child and then calls the constructor. Callers can
 * also call bind on a tree they inflated themselves. The fields are final, so a binding stays tied
 * to the tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.github.garsario.common.widget.TrimAwareSeekBar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * ViewBinding 实现类
 */
public final class AudioMergeItemBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView root;

    @NonNull
    public final TextView currentTime;

    @NonNull
    public final TextView index;

    @NonNull
    public final TextView info;

    @NonNull
    public final ShapeableImageView more;

    @NonNull
    public final TextView name;

    @NonNull
    public final ShapeableImageView play;

    @NonNull
    public final TrimAwareSeekBar seekBar;

    @NonNull
    public final LinearLayout timeContainer;

    @NonNull
    public final TextView totalTime;

    /**
     * Parameters follow bind's lookup order, not the field order. Five of them are TextView and
     * two are ShapeableImageView, so swapping two arguments of the same type still compiles but
     * wires the wrong views.
     */
    public AudioMergeItemBinding(@NonNull MaterialCardView root, @NonNull TextView info,
            @NonNull ShapeableImageView more, @NonNull TextView name,
            @NonNull ShapeableImageView play, @NonNull TrimAwareSeekBar seekBar,
            @NonNull LinearLayout timeContainer, @NonNull TextView currentTime,
            @NonNull TextView index, @NonNull TextView totalTime) {
        this.root = root;
        this.info = info;
        this.more = more;
        this.name = name;
        this.play = play;
        this.seekBar = seekBar;
        this.timeContainer = timeContainer;
        this.currentTime = currentTime;
        this.index = index;
        this.totalTime = totalTime;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return root;
    }

    @NonNull
    public static AudioMergeItemBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent gives the root no parent-derived layout params, and false keeps it
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AudioMergeItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the layout root as the return value; attaching
        // happens by hand below. Inflating with true would return parent instead, and bind would
        // then be handed the wrong view.
        View root = inflater.inflate(R.layout.item_audio_merge, parent, false);
        if (attachToParent) {
            // If attachToParent is true, parent must be non-null, otherwise this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AudioMergeItemBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // id is set before each lookup. When a lookup returns null and breaks out, id still names
        // the view that was not found. The return inside the block skips the error path.
        missingId: {
            id = R.id.info;
            TextView info = ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }

            id = R.id.more;
            ShapeableImageView more = ViewBindings.findChildViewById(rootView, id);
            if (more == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.play;
            ShapeableImageView play = ViewBindings.findChildViewById(rootView, id);
            if (play == null) {
                break missingId;
            }

            id = R.id.seekBar;
            TrimAwareSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.timeContainer;
            LinearLayout timeContainer = ViewBindings.findChildViewById(rootView, id);
            if (timeContainer == null) {
                break missingId;
            }

            id = R.id.tvCurrentTime;
            TextView currentTime = ViewBindings.findChildViewById(rootView, id);
            if (currentTime == null) {
                break missingId;
            }

            id = R.id.tvIndex;
            TextView index = ViewBindings.findChildViewById(rootView, id);
            if (index == null) {
                break missingId;
            }

            id = R.id.tvTotalTime;
            TextView totalTime = ViewBindings.findChildViewById(rootView, id);
            if (totalTime == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a MaterialCardView.
            return new AudioMergeItemBinding((MaterialCardView) rootView, info, more, name, play,
                    seekBar, timeContainer, currentTime, index, totalTime);
        }
        // Converts the numeric ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
