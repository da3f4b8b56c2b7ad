/*
 * Binds the activity_audio_tags_editor layout, a LinearLayout root holding a title bar, cover
 * controls and the audio tag fields. The inflate overloads produce the tree and pass it to bind.
 * bind looks up fourteen children by ID, stopping at the first one that is absent. It takes the
 * remaining field, container, from the root itself. The constructor then stores all sixteen
 * references as final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.daldeno.ads.widget.AdContainerView;
import com.github.daldeno.widget.SimpleTitleBar;
import com.github.garsario.R;
import com.google.android.material.card.MaterialCardView;

/**
 * ViewBinding 实现类
 */
public final class AudioTagsEditorBinding implements ViewBinding {
    /**
     * When built through bind, this is the same object as container.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final LinearLayout bottomContainer;

    @NonNull
    public final AdContainerView bottomAdContainer;

    @NonNull
    public final EditText albumEdit;

    @NonNull
    public final EditText artistEdit;

    @NonNull
    public final EditText commentEdit;

    @NonNull
    public final EditText composerEdit;

    /**
     * Not looked up by ID. bind assigns it rootView cast to LinearLayout, so root and container
     * refer to one view.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView cover;

    @NonNull
    public final MaterialCardView coverLayout;

    @NonNull
    public final ImageView deleteButton;

    /**
     * Typed TextView, unlike the six EditText tag fields beside it.
     */
    @NonNull
    public final TextView genreView;

    @NonNull
    public final ImageView pickButton;

    @NonNull
    public final SimpleTitleBar titleBar;

    @NonNull
    public final EditText titleEdit;

    @NonNull
    public final EditText yearEdit;

    /**
     * Parameters follow bind's lookup order, with container eighth, not the field order. There are
     * six EditText, three ImageView and three LinearLayout parameters, so a misordered call of the
     * same types compiles but binds the wrong views.
     */
    public AudioTagsEditorBinding(@NonNull LinearLayout root,
            @NonNull LinearLayout bottomContainer,
            @NonNull AdContainerView bottomAdContainer,
            @NonNull ImageView cover,
            @NonNull ImageView deleteButton, @NonNull ImageView pickButton,
            @NonNull MaterialCardView coverLayout, @NonNull LinearLayout container,
            @NonNull SimpleTitleBar titleBar, @NonNull EditText albumEdit,
            @NonNull EditText artistEdit, @NonNull EditText commentEdit,
            @NonNull EditText composerEdit, @NonNull TextView genreView,
            @NonNull EditText titleEdit, @NonNull EditText yearEdit) {
        this.root = root;
        this.bottomContainer = bottomContainer;
        this.bottomAdContainer = bottomAdContainer;
        this.cover = cover;
        this.deleteButton = deleteButton;
        this.pickButton = pickButton;
        this.coverLayout = coverLayout;
        this.container = container;
        this.titleBar = titleBar;
        this.albumEdit = albumEdit;
        this.artistEdit = artistEdit;
        this.commentEdit = commentEdit;
        this.composerEdit = composerEdit;
        this.genreView = genreView;
        this.titleEdit = titleEdit;
        this.yearEdit = yearEdit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static AudioTagsEditorBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and false, the root is returned unattached and without parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AudioTagsEditorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout root itself; with true it would
        // return parent, and bind would receive parent.
        View root = inflater.inflate(R.layout.activity_audio_tags_editor, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AudioTagsEditorBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // Before each lookup id is set to the ID being sought. A null result breaks out with id
        // naming the absent view, which the code after the block reports.
        missingId: {
            // ID names do not match field names. For example, bottom feeds bottomContainer and
            // tv_audio_album feeds albumEdit, so search the layout by ID when renaming.
            id = R.id.bottom;
            LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            id = R.id.bottom_ad_container;
            AdContainerView bottomAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomAdContainer == null) {
                break missingId;
            }

            id = R.id.iv_cover;
            ImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.iv_delete;
            ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.iv_pick;
            ImageView pickButton = ViewBindings.findChildViewById(rootView, id);
            if (pickButton == null) {
                break missingId;
            }

            id = R.id.layout_cover;
            MaterialCardView coverLayout = ViewBindings.findChildViewById(rootView, id);
            if (coverLayout == null) {
                break missingId;
            }

            // No lookup and no change to id here. If rootView is not a LinearLayout this throws
            // ClassCastException instead of the missing-view exception.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.titleBar;
            SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_audio_album;
            EditText albumEdit = ViewBindings.findChildViewById(rootView, id);
            if (albumEdit == null) {
                break missingId;
            }

            id = R.id.tv_audio_artist;
            EditText artistEdit = ViewBindings.findChildViewById(rootView, id);
            if (artistEdit == null) {
                break missingId;
            }

            id = R.id.tv_audio_comment;
            EditText commentEdit = ViewBindings.findChildViewById(rootView, id);
            if (commentEdit == null) {
                break missingId;
            }

            id = R.id.tv_audio_composer;
            EditText composerEdit = ViewBindings.findChildViewById(rootView, id);
            if (composerEdit == null) {
                break missingId;
            }

            // The genre lookup expects a TextView, while the neighbouring tv_audio_* lookups
            // expect EditText.
            id = R.id.tv_audio_genre;
            TextView genreView = ViewBindings.findChildViewById(rootView, id);
            if (genreView == null) {
                break missingId;
            }

            id = R.id.tv_audio_title;
            EditText titleEdit = ViewBindings.findChildViewById(rootView, id);
            if (titleEdit == null) {
                break missingId;
            }

            id = R.id.tv_audio_year;
            EditText yearEdit = ViewBindings.findChildViewById(rootView, id);
            if (yearEdit == null) {
                break missingId;
            }

            // The first argument is the same rootView cast as container, so root and container end
            // up identical.
            return new AudioTagsEditorBinding((LinearLayout) rootView, bottomContainer,
                    bottomAdContainer, cover, deleteButton, pickButton, coverLayout, container,
                    titleBar, albumEdit, artistEdit, commentEdit, composerEdit, genreView, titleEdit,
                    yearEdit);
        }
        // getResourceName gives the readable resource name of the ID left in id, which goes into
        // the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
