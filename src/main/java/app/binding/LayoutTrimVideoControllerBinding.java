/*
 * Binds layout_trim_video_controller, a LinearLayout root that carries four action views of mixed
 * types, a split-count button, two NumberView instances, a TabLayout, a duration TextView, a
 * BaseRangeSeekBar and three container layouts. inflate creates the tree and passes it to bind,
 * which looks up thirteen children by ID, one after another. It constructs the binding only once
 * every one is found. The constructor stores each view in a public final field, so callers hold
 * direct references for the binding's lifetime. A missing view aborts bind with a
 * NullPointerException that names the first absent ID in lookup order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.garsario.R;
import com.github.garsario.video.trim.NumberView;
import com.github.garsario.video.trim.v2.BaseRangeSeekBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LayoutTrimVideoControllerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton actionMarkSplit;

  /**
   * The reset-area and reset-splits actions use different classes, ShapeableImageView and
   * ImageView. Code that treats them alike must use their common ImageView type.
   */
  @NonNull
  public final ShapeableImageView actionResetArea;

  @NonNull
  public final ImageView actionResetSplits;

  @NonNull
  public final MaterialButton actionZoominSelected;

  @NonNull
  public final MaterialButton btSplitsCount;

  @NonNull
  public final FrameLayout layoutNumViews;

  @NonNull
  public final LinearLayout layoutTypeDefault;

  @NonNull
  public final RelativeLayout layoutTypeSplit;

  /**
   * NumberView and BaseRangeSeekBar are app classes. bind only casts the found views to them, so
   * the layout must declare those classes or subclasses.
   */
  @NonNull
  public final NumberView numberLeft;

  @NonNull
  public final NumberView numberRight;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvTotalTrimDuration;

  @NonNull
  public final BaseRangeSeekBar videoSeekBar;

  /**
   * After the root, takes the thirteen child views in the same order bind looks them up. Swapping
   * two parameters of the same type, such as numberLeft and numberRight, compiles but binds the
   * wrong views.
   */
  public LayoutTrimVideoControllerBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton actionMarkSplit,
      @NonNull ShapeableImageView actionResetArea,
      @NonNull ImageView actionResetSplits,
      @NonNull MaterialButton actionZoominSelected,
      @NonNull MaterialButton btSplitsCount,
      @NonNull FrameLayout layoutNumViews,
      @NonNull LinearLayout layoutTypeDefault,
      @NonNull RelativeLayout layoutTypeSplit,
      @NonNull NumberView numberLeft,
      @NonNull NumberView numberRight,
      @NonNull TabLayout tabLayout,
      @NonNull TextView tvTotalTrimDuration,
      @NonNull BaseRangeSeekBar videoSeekBar) {
    this.rootView = rootView;
    this.actionMarkSplit = actionMarkSplit;
    this.actionResetArea = actionResetArea;
    this.actionResetSplits = actionResetSplits;
    this.actionZoominSelected = actionZoominSelected;
    this.btSplitsCount = btSplitsCount;
    this.layoutNumViews = layoutNumViews;
    this.layoutTypeDefault = layoutTypeDefault;
    this.layoutTypeSplit = layoutTypeSplit;
    this.numberLeft = numberLeft;
    this.numberRight = numberRight;
    this.tabLayout = tabLayout;
    this.tvTotalTrimDuration = tvTotalTrimDuration;
    this.videoSeekBar = videoSeekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTrimVideoControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTrimVideoControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the LinearLayout itself is returned. Attachment happens
    // below only if requested, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_trim_video_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTrimVideoControllerBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed sequence and id is overwritten before each one, so on a break it
    // holds the ID of the view that was not found. For example, if number_left exists but
    // number_right does not, id is R.id.number_right.
    missingId: {
      id = R.id.action_mark_split;
      MaterialButton actionMarkSplit = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (actionMarkSplit == null) {
        break missingId;
      }

      id = R.id.action_reset_area;
      ShapeableImageView actionResetArea = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionResetArea == null) {
        break missingId;
      }

      id = R.id.action_reset_splits;
      ImageView actionResetSplits = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionResetSplits == null) {
        break missingId;
      }

      id = R.id.action_zoomin_selected;
      MaterialButton actionZoominSelected = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (actionZoominSelected == null) {
        break missingId;
      }

      id = R.id.bt_splits_count;
      MaterialButton btSplitsCount = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btSplitsCount == null) {
        break missingId;
      }

      id = R.id.layout_num_views;
      FrameLayout layoutNumViews = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutNumViews == null) {
        break missingId;
      }

      id = R.id.layout_type_default;
      LinearLayout layoutTypeDefault = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTypeDefault == null) {
        break missingId;
      }

      id = R.id.layout_type_split;
      // layout_type_split is cast to RelativeLayout while layout_type_default is a LinearLayout. A
      // type mismatch in the layout throws ClassCastException here instead of reporting a missing
      // ID.
      RelativeLayout layoutTypeSplit = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTypeSplit == null) {
        break missingId;
      }

      id = R.id.number_left;
      NumberView numberLeft = (NumberView) ViewBindings.findChildViewById(rootView, id);
      if (numberLeft == null) {
        break missingId;
      }

      id = R.id.number_right;
      NumberView numberRight = (NumberView) ViewBindings.findChildViewById(rootView, id);
      if (numberRight == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_total_trim_duration;
      TextView tvTotalTrimDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTrimDuration == null) {
        break missingId;
      }

      id = R.id.video_seekBar;
      BaseRangeSeekBar videoSeekBar = (BaseRangeSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (videoSeekBar == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded, so every argument is non-null. The root
      // cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new LayoutTrimVideoControllerBinding((LinearLayout) rootView, actionMarkSplit,
          actionResetArea, actionResetSplits, actionZoominSelected, btSplitsCount, layoutNumViews,
          layoutTypeDefault, layoutTypeSplit, numberLeft, numberRight, tabLayout,
          tvTotalTrimDuration, videoSeekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message includes the full resource name from getResourceName, in package:type/entry
    // form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
