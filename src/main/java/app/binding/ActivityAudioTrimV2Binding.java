/*
 * Binds the views of the audio trim layout into one object, so callers read typed fields instead
 * of searching the view hierarchy. Both inflate overloads inflate the layout, optionally add it to
 * a parent, and pass the root to bind. bind looks up each required child by ID in a fixed order
 * and, once all are found, passes them to the constructor. The first lookup that returns null ends
 * the search with an exception naming that ID. An instance holds only final view references and
 * keeps no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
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
import com.github.garsario.audio.trim.AudioRangeView;
import com.github.garsario.video.trim.NumberView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityAudioTrimV2Binding implements ViewBinding {
  /**
   * Top-level view of the inflated layout, returned by getRoot.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AudioRangeView audioRangeView;

  @NonNull
  public final AdContainerView bottomAdContainer;

  @NonNull
  public final FloatingActionButton fabForward;

  @NonNull
  public final FloatingActionButton fabRewind;

  @NonNull
  public final HorizontalScrollView horizontalScroll;

  @NonNull
  public final ImageView ivMiddle;

  @NonNull
  public final ImageView ivScaleLarge;

  @NonNull
  public final ImageView ivScaleSmall;

  @NonNull
  public final ImageView ivSides;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutMiddle;

  /**
   * Not looked up by ID: bind casts the root view itself into this field, so a binding made by
   * bind has root and layoutRoot pointing at the same LinearLayout.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final LinearLayout layoutSides;

  @NonNull
  public final NumberView numberLeft;

  @NonNull
  public final NumberView numberRight;

  @NonNull
  public final FloatingActionButton play;

  @NonNull
  public final SimpleTitleBar titleBar;

  @NonNull
  public final LinearLayout toggleButton;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvMiddle;

  @NonNull
  public final TextView tvPlay;

  @NonNull
  public final TextView tvSides;

  /**
   * Only stores the given references and checks none of them; bind is the path that ensures each
   * argument was actually found under the root.
   */
  public ActivityAudioTrimV2Binding(@NonNull LinearLayout rootView,
      @NonNull AudioRangeView audioRangeView, @NonNull AdContainerView bottomAdContainer,
      @NonNull FloatingActionButton fabForward, @NonNull FloatingActionButton fabRewind,
      @NonNull HorizontalScrollView horizontalScroll, @NonNull ImageView ivMiddle,
      @NonNull ImageView ivScaleLarge, @NonNull ImageView ivScaleSmall, @NonNull ImageView ivSides,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutMiddle,
      @NonNull LinearLayout layoutRoot, @NonNull LinearLayout layoutSides,
      @NonNull NumberView numberLeft, @NonNull NumberView numberRight,
      @NonNull FloatingActionButton play, @NonNull SimpleTitleBar titleBar,
      @NonNull LinearLayout toggleButton, @NonNull TextView tvDuration, @NonNull TextView tvMiddle,
      @NonNull TextView tvPlay, @NonNull TextView tvSides) {
    this.root = rootView;
    this.audioRangeView = audioRangeView;
    this.bottomAdContainer = bottomAdContainer;
    this.fabForward = fabForward;
    this.fabRewind = fabRewind;
    this.horizontalScroll = horizontalScroll;
    this.ivMiddle = ivMiddle;
    this.ivScaleLarge = ivScaleLarge;
    this.ivScaleSmall = ivScaleSmall;
    this.ivSides = ivSides;
    this.layoutBottom = layoutBottom;
    this.layoutMiddle = layoutMiddle;
    this.layoutRoot = layoutRoot;
    this.layoutSides = layoutSides;
    this.numberLeft = numberLeft;
    this.numberRight = numberRight;
    this.play = play;
    this.titleBar = titleBar;
    this.toggleButton = toggleButton;
    this.tvDuration = tvDuration;
    this.tvMiddle = tvMiddle;
    this.tvPlay = tvPlay;
    this.tvSides = tvSides;
  }

  /**
   * Meets the ViewBinding contract by returning the root LinearLayout, the view to place in a
   * window or container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container; delegates to the three-argument overload.
   */
  @NonNull
  public static ActivityAudioTrimV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioTrimV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching layout params for the root, but
    // false keeps the root detached; attaching happens just below, and only when asked.
    View root = inflater.inflate(R.layout.activity_audio_trim_v2, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attaching, so if a view is missing the root is already inside the
    // parent when the exception propagates.
    return bind(root);
  }

  @NonNull
  public static ActivityAudioTrimV2Binding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return at its end; id
    // still holds the ID that failed, and the code after the block turns it into the error
    // message.
    missingId: {
      // The lookups run in this fixed order, which decides which ID is reported when several are
      // absent: if both audio_range and tv_sides are missing, only audio_range is named.
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself.
      id = R.id.audio_range;
      AudioRangeView audioRangeView = ViewBindings.findChildViewById(rootView, id);
      if (audioRangeView == null) {
        break missingId;
      }

      id = R.id.bottom_ad_container;
      AdContainerView bottomAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdContainer == null) {
        break missingId;
      }

      id = R.id.fab_forward;
      FloatingActionButton fabForward = ViewBindings.findChildViewById(rootView, id);
      if (fabForward == null) {
        break missingId;
      }

      id = R.id.fab_rewind;
      FloatingActionButton fabRewind = ViewBindings.findChildViewById(rootView, id);
      if (fabRewind == null) {
        break missingId;
      }

      id = R.id.horizontal_scroll;
      HorizontalScrollView horizontalScroll = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScroll == null) {
        break missingId;
      }

      id = R.id.iv_middle;
      ImageView ivMiddle = ViewBindings.findChildViewById(rootView, id);
      if (ivMiddle == null) {
        break missingId;
      }

      id = R.id.iv_scale_large;
      ImageView ivScaleLarge = ViewBindings.findChildViewById(rootView, id);
      if (ivScaleLarge == null) {
        break missingId;
      }

      id = R.id.iv_scale_small;
      ImageView ivScaleSmall = ViewBindings.findChildViewById(rootView, id);
      if (ivScaleSmall == null) {
        break missingId;
      }

      id = R.id.iv_sides;
      ImageView ivSides = ViewBindings.findChildViewById(rootView, id);
      if (ivSides == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_middle;
      LinearLayout layoutMiddle = ViewBindings.findChildViewById(rootView, id);
      if (layoutMiddle == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a LinearLayout fails here
      // with a ClassCastException instead of the missing-view message.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.layout_sides;
      LinearLayout layoutSides = ViewBindings.findChildViewById(rootView, id);
      if (layoutSides == null) {
        break missingId;
      }

      id = R.id.number_left;
      NumberView numberLeft = ViewBindings.findChildViewById(rootView, id);
      if (numberLeft == null) {
        break missingId;
      }

      id = R.id.number_right;
      NumberView numberRight = ViewBindings.findChildViewById(rootView, id);
      if (numberRight == null) {
        break missingId;
      }

      id = R.id.play;
      FloatingActionButton play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.titleBar;
      SimpleTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.toggleButton;
      LinearLayout toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_middle;
      TextView tvMiddle = ViewBindings.findChildViewById(rootView, id);
      if (tvMiddle == null) {
        break missingId;
      }

      id = R.id.tv_play;
      TextView tvPlay = ViewBindings.findChildViewById(rootView, id);
      if (tvPlay == null) {
        break missingId;
      }

      id = R.id.tv_sides;
      TextView tvSides = ViewBindings.findChildViewById(rootView, id);
      if (tvSides == null) {
        break missingId;
      }

      // Reached only after every lookup returned non-null; the root goes in twice, once as
      // rootView and once as layoutRoot.
      return new ActivityAudioTrimV2Binding((LinearLayout) rootView, audioRangeView,
          bottomAdContainer, fabForward, fabRewind, horizontalScroll, ivMiddle, ivScaleLarge,
          ivScaleSmall, ivSides, layoutBottom, layoutMiddle, layoutRoot, layoutSides, numberLeft,
          numberRight, play, titleBar, toggleButton, tvDuration, tvMiddle, tvPlay, tvSides);
    }
    // Turns the failing integer ID into its full resource name, for example <package>:id/tv_sides,
    // so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means callers of bind or inflate never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
