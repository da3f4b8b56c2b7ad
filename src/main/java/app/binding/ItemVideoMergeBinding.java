/*
 * Binds the item_video_merge layout to typed final fields. It is a MaterialCardView holding index,
 * file name, trim-range and time labels, a TrimAwareSeekBar and two image views. Callers either
 * inflate it through the overloads, which create a detached card and optionally add it to the
 * parent, or hand an existing tree to bind. bind fetches the children in a fixed order and either
 * returns the finished binding or throws a NullPointerException naming the first id it could not
 * find. The card itself is exposed twice, as the root and as cardContainer.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.garsario.R;
import com.github.garsario.common.widget.TrimAwareSeekBar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ItemVideoMergeBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final ShapeableImageView ivMore;

  @NonNull
  public final ShapeableImageView ivPlayPause;

  /**
   * The same card object as rootView, because bind passes the cast root for both parameters;
   * changes made through either field affect one view.
   */
  @NonNull
  public final MaterialCardView cardContainer;

  @NonNull
  public final TrimAwareSeekBar seekBar;

  @NonNull
  public final LinearLayout timeContainer;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final TextView tvTrimRange;

  public ItemVideoMergeBinding(@NonNull MaterialCardView rootView,
      @NonNull ShapeableImageView ivMore, @NonNull ShapeableImageView ivPlayPause,
      @NonNull MaterialCardView cardContainer, @NonNull TrimAwareSeekBar seekBar,
      @NonNull LinearLayout timeContainer, @NonNull TextView tvCurrentTime,
      @NonNull TextView tvFileName, @NonNull TextView tvIndex, @NonNull TextView tvTotalTime,
      @NonNull TextView tvTrimRange) {
    this.rootView = rootView;
    this.ivMore = ivMore;
    this.ivPlayPause = ivPlayPause;
    this.cardContainer = cardContainer;
    this.seekBar = seekBar;
    this.timeContainer = timeContainer;
    this.tvCurrentTime = tvCurrentTime;
    this.tvFileName = tvFileName;
    this.tvIndex = tvIndex;
    this.tvTotalTime = tvTotalTime;
    this.tvTrimRange = tvTrimRange;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // Returned typed as MaterialCardView, so callers can use card methods on the root without
    // casting.
    return rootView;
  }

  @NonNull
  public static ItemVideoMergeBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the card without a parent, so it has no container layout params until a caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the inflater uses it only for layout params. attachToRoot stays false so bind
    // receives the card itself, and addView below does the attaching. A true flag with a null
    // parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_video_merge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoMergeBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the exception below.
    int id;
    missingId: {
      id = R.id.ivMore;
      ShapeableImageView ivMore = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivPlayPause;
      ShapeableImageView ivPlayPause = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      // A cast rather than a lookup, so it never triggers the break; a root that is not a
      // MaterialCardView throws ClassCastException here.
      MaterialCardView cardContainer = (MaterialCardView) rootView;

      id = R.id.seekBar;
      // The result is cast to TrimAwareSeekBar, so a view with this id of another class throws
      // ClassCastException rather than breaking out.
      TrimAwareSeekBar seekBar = (TrimAwareSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.timeContainer;
      LinearLayout timeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (timeContainer == null) {
        break missingId;
      }

      id = R.id.tvCurrentTime;
      TextView tvCurrentTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvIndex;
      TextView tvIndex = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      TextView tvTotalTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.tvTrimRange;
      TextView tvTrimRange = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTrimRange == null) {
        break missingId;
      }

      return new ItemVideoMergeBinding((MaterialCardView) rootView, ivMore, ivPlayPause,
          cardContainer, seekBar, timeContainer, tvCurrentTime, tvFileName, tvIndex, tvTotalTime,
          tvTrimRange);
    }
    // Only reached through a break, with id set to the first missing view. For example, if seekBar
    // and timeContainer are found but tvCurrentTime is not, the message names tvCurrentTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
