/*
 * Binds the activity_base_audio_merge layout, a LinearLayout root holding a toolbar, a
 * RecyclerView and an AudioMergeProgressView. It also holds time and hint texts and the playback,
 * format, save and sort-info controls. The inflate overloads build the view tree and hand its root
 * to bind. bind resolves every child by id and passes them all to the constructor in one call, so
 * no field is null afterwards. Screens then read the public fields directly and use getRoot as
 * their content view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.github.garsario.features.audio.merge.AudioMergeProgressView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class BaseAudioMergeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnFormat;

  @NonNull
  public final ShapeableImageView btnNext;

  @NonNull
  public final ShapeableImageView btnPlay;

  @NonNull
  public final ShapeableImageView btnPrevious;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final ImageButton btnSortInfo;

  @NonNull
  public final LinearLayout layoutBottom;

  /**
   * Not a child: bind sets it to the root itself, so container and rootView are the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AudioMergeProgressView progressView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvSortHint;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * Only stores the references. Callers other than bind must pass matching views themselves, since
   * nothing here checks them.
   */
  public BaseAudioMergeBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnFormat,
      @NonNull ShapeableImageView btnNext, @NonNull ShapeableImageView btnPlay,
      @NonNull ShapeableImageView btnPrevious, @NonNull MaterialButton btnSave,
      @NonNull ImageButton btnSortInfo, @NonNull LinearLayout layoutBottom,
      @NonNull LinearLayout container, @NonNull AudioMergeProgressView progressView,
      @NonNull RecyclerView recyclerView, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvSortHint, @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.btnFormat = btnFormat;
    this.btnNext = btnNext;
    this.btnPlay = btnPlay;
    this.btnPrevious = btnPrevious;
    this.btnSave = btnSave;
    this.btnSortInfo = btnSortInfo;
    this.layoutBottom = layoutBottom;
    this.container = container;
    this.progressView = progressView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tvCurrentTime = tvCurrentTime;
    this.tvSortHint = tvSortHint;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseAudioMergeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not applied and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseAudioMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so bind always receives the inflated
    // root itself. Adding it to parent afterwards needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_base_audio_merge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseAudioMergeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Lookups run in declaration order and stop at the first null. For example, with btnPlay and
    // toolbar both missing, id holds R.id.btnPlay when the block is left, so only btnPlay is
    // named.
    missingId: {
      id = R.id.btnFormat;
      MaterialButton btnFormat = ViewBindings.findChildViewById(rootView, id);
      if (btnFormat == null) {
        break missingId;
      }

      id = R.id.btnNext;
      ShapeableImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      ShapeableImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      ShapeableImageView btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnSortInfo;
      ImageButton btnSortInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnSortInfo == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      // The root is cast here, not looked up, so a root of another type throws ClassCastException
      // instead of the missing-view error.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.progressView;
      // The lookup's generic result is cast to AudioMergeProgressView, so a different view class
      // under progressView throws ClassCastException.
      AudioMergeProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCurrentTime;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tvSortHint;
      TextView tvSortHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSortHint == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several neighbours share a type
      // (three ShapeableImageViews, three TextViews), so a swap would still compile.
      return new BaseAudioMergeBinding((LinearLayout) rootView, btnFormat, btnNext, btnPlay,
          btnPrevious, btnSave, btnSortInfo, layoutBottom, container, progressView, recyclerView,
          toolbar, tvCurrentTime, tvSortHint, tvTotalTime);
    }
    // Reached only through break, so id is the failing lookup's id. getResourceName returns it in
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
