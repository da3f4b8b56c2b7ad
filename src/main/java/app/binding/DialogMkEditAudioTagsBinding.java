/*
 * Binds the tag-editing inputs of R.layout.dialog_mk_edit_audio_tags, whose root is a
 * NestedScrollView. inflate inflates the layout and passes the root to bind. bind looks up nine
 * inputs by ID and either returns the binding or throws a NullPointerException naming the first ID
 * not found. Eight fields are TextInputEditText, and genreInput is a MaterialAutoCompleteTextView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * 编辑音频标签弹窗布局 ViewBinding 类
 */
public final class DialogMkEditAudioTagsBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextInputEditText albumInput;

  @NonNull
  public final TextInputEditText artistInput;

  @NonNull
  public final TextInputEditText commentInput;

  @NonNull
  public final TextInputEditText composerInput;

  @NonNull
  public final TextInputEditText diskInput;

  /**
   * The only input of a different type, a MaterialAutoCompleteTextView filled from the ID etGenre.
   */
  @NonNull
  public final MaterialAutoCompleteTextView genreInput;

  @NonNull
  public final TextInputEditText titleInput;

  @NonNull
  public final TextInputEditText trackInput;

  @NonNull
  public final TextInputEditText yearInput;

  /**
   * Stores the views as given and checks none of them, so bind is the path that guarantees all
   * nine are present.
   */
  public DialogMkEditAudioTagsBinding(@NonNull NestedScrollView rootView,
      @NonNull TextInputEditText albumInput, @NonNull TextInputEditText artistInput,
      @NonNull TextInputEditText commentInput, @NonNull TextInputEditText composerInput,
      @NonNull TextInputEditText diskInput, @NonNull MaterialAutoCompleteTextView genreInput,
      @NonNull TextInputEditText titleInput, @NonNull TextInputEditText trackInput,
      @NonNull TextInputEditText yearInput) {
    this.rootView = rootView;
    this.albumInput = albumInput;
    this.artistInput = artistInput;
    this.commentInput = commentInput;
    this.composerInput = composerInput;
    this.diskInput = diskInput;
    this.genreInput = genreInput;
    this.titleInput = titleInput;
    this.trackInput = trackInput;
    this.yearInput = yearInput;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMkEditAudioTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMkEditAudioTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off so the returned view is the NestedScrollView root. The parent, if
    // any, only supplies layout params, and attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_mk_edit_audio_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }

  @NonNull
  public static DialogMkEditAudioTagsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error below.
    int id;
    // Lookups run in the order below, and the first null ends the block, so only one missing ID is
    // ever reported even if several are absent.
    missingId: {
      // The layout IDs use the et prefix, such as etAlbum, while the fields use an Input suffix,
      // such as albumInput.
      id = R.id.etAlbum;
      TextInputEditText albumInput = ViewBindings.findChildViewById(rootView, id);
      if (albumInput == null) {
        break missingId;
      }

      id = R.id.etArtist;
      TextInputEditText artistInput = ViewBindings.findChildViewById(rootView, id);
      if (artistInput == null) {
        break missingId;
      }

      id = R.id.etComment;
      TextInputEditText commentInput = ViewBindings.findChildViewById(rootView, id);
      if (commentInput == null) {
        break missingId;
      }

      id = R.id.etComposer;
      TextInputEditText composerInput = ViewBindings.findChildViewById(rootView, id);
      if (composerInput == null) {
        break missingId;
      }

      id = R.id.etDisk;
      TextInputEditText diskInput = ViewBindings.findChildViewById(rootView, id);
      if (diskInput == null) {
        break missingId;
      }

      id = R.id.etGenre;
      MaterialAutoCompleteTextView genreInput = ViewBindings.findChildViewById(rootView, id);
      if (genreInput == null) {
        break missingId;
      }

      id = R.id.etTitle;
      TextInputEditText titleInput = ViewBindings.findChildViewById(rootView, id);
      if (titleInput == null) {
        break missingId;
      }

      id = R.id.etTrack;
      TextInputEditText trackInput = ViewBindings.findChildViewById(rootView, id);
      if (trackInput == null) {
        break missingId;
      }

      id = R.id.etYear;
      TextInputEditText yearInput = ViewBindings.findChildViewById(rootView, id);
      if (yearInput == null) {
        break missingId;
      }

      // The root is cast only here, after all nine lookups, so a root that is not a
      // NestedScrollView throws ClassCastException at this point.
      return new DialogMkEditAudioTagsBinding((NestedScrollView) rootView, albumInput, artistInput,
          commentInput, composerInput, diskInput, genreInput, titleInput, trackInput, yearInput);
    }
    // Reached only through a break, with id holding the ID of the first missing input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
