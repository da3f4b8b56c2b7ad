/*
 * Binds the item_ratio layout, a FrameLayout root holding a MaterialCardView, a RatioDisplayView
 * and a TextView. inflate builds the item and bind resolves the three children by id. bind throws
 * NullPointerException with the name of the first missing id, so the holder always has all fields
 * set. Unlike the other item bindings here, it keeps no separate container field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.github.garsario.common.widget.RatioDisplayView;
import com.google.android.material.card.MaterialCardView;

public final class RatioItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final RatioDisplayView ratioDisplay;

  @NonNull
  public final TextView ratio;

  public RatioItemBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView card,
      @NonNull RatioDisplayView ratioDisplay, @NonNull TextView ratio) {
    this.rootView = rootView;
    this.card = card;
    this.ratioDisplay = ratioDisplay;
    this.ratio = ratio;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatioItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are dropped and the item is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so bind receives the item root. A true attachToParent then adds
    // it, and parent must be non-null.
    View root = inflater.inflate(R.layout.item_ratio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatioItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.ratioDisplayView;
      // The lookup result is cast to RatioDisplayView, so a different class under ratioDisplayView
      // throws ClassCastException.
      RatioDisplayView ratioDisplay = ViewBindings.findChildViewById(rootView, id);
      if (ratioDisplay == null) {
        break missingId;
      }

      id = R.id.tvRatio;
      TextView ratio = ViewBindings.findChildViewById(rootView, id);
      if (ratio == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups. A root that is not a FrameLayout but has
      // every child fails with ClassCastException rather than the missing-view error.
      return new RatioItemBinding((FrameLayout) rootView, card, ratioDisplay, ratio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
