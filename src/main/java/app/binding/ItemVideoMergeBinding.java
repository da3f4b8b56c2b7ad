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

import d8.a_2;
import d8.b_2;
import f.n0_2;
import f.p0_2;

/**
 * Views of one item_video_merge card. bind builds it only after all eight looked-up children
 * exist, and the card itself fills the ninth field.
 */
public final class ItemVideoMergeBinding implements a_2 {
  @n0_2
  public final MaterialCardView rootView;

  @n0_2
  public final ShapeableImageView ivMore;

  @n0_2
  public final ShapeableImageView ivPlayPause;

  @n0_2
  public final MaterialCardView cardContainer;

  @n0_2
  public final TrimAwareSeekBar seekBar;

  @n0_2
  public final LinearLayout timeContainer;

  @n0_2
  public final TextView tvCurrentTime;

  @n0_2
  public final TextView tvFileName;

  @n0_2
  public final TextView tvIndex;

  @n0_2
  public final TextView tvTotalTime;

  @n0_2
  public final TextView tvTrimRange;

  public ItemVideoMergeBinding(@n0_2 MaterialCardView rootView,
      @n0_2 ShapeableImageView ivMore, @n0_2 ShapeableImageView ivPlayPause,
      @n0_2 MaterialCardView cardContainer, @n0_2 TrimAwareSeekBar seekBar,
      @n0_2 LinearLayout timeContainer, @n0_2 TextView tvCurrentTime,
      @n0_2 TextView tvFileName, @n0_2 TextView tvIndex, @n0_2 TextView tvTotalTime,
      @n0_2 TextView tvTrimRange) {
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
  @n0_2
  public MaterialCardView getRoot() {
    return rootView;
  }

  @n0_2
  public static ItemVideoMergeBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ItemVideoMergeBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the card itself, whichever parent is given.
    View root = inflater.inflate(R.layout.item_video_merge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ItemVideoMergeBinding bind(@n0_2 View rootView) {
    // A missing child breaks out with its id for the exception below.
    int id;
    // Lookups run in field order, and only the first missing id is named, even when several are
    // absent.
    missingId: {
      id = R.id.ivMore;
      ShapeableImageView ivMore = (ShapeableImageView) b_2.a(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivPlayPause;
      ShapeableImageView ivPlayPause = (ShapeableImageView) b_2.a(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      // cardContainer is the root card itself, so it needs no id and cannot be the missing view.
      MaterialCardView cardContainer = (MaterialCardView) rootView;

      id = R.id.seekBar;
      TrimAwareSeekBar seekBar = (TrimAwareSeekBar) b_2.a(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.timeContainer;
      LinearLayout timeContainer = (LinearLayout) b_2.a(rootView, id);
      if (timeContainer == null) {
        break missingId;
      }

      id = R.id.tvCurrentTime;
      TextView tvCurrentTime = (TextView) b_2.a(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = (TextView) b_2.a(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvIndex;
      TextView tvIndex = (TextView) b_2.a(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      TextView tvTotalTime = (TextView) b_2.a(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.tvTrimRange;
      TextView tvTrimRange = (TextView) b_2.a(rootView, id);
      if (tvTrimRange == null) {
        break missingId;
      }

      // rootView is passed twice, as rootView and as cardContainer, so both fields refer to one
      // object.
      return new ItemVideoMergeBinding((MaterialCardView) rootView, ivMore, ivPlayPause,
          cardContainer, seekBar, timeContainer, tvCurrentTime, tvFileName, tvIndex, tvTotalTime,
          tvTrimRange);
    }
    // id holds the lookup that broke out. An id without a resource name makes getResourceName
    // throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
