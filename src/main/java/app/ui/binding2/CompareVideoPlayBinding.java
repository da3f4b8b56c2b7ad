/*
 * Holds typed references to the views of the activity_compare_video_play layout, including two
 * nested ComparePanelBinding holders for the panel_src and panel_target subtrees. The inflate
 * overloads create the layout and hand its root to bind. bind finds each required child in
 * declaration order and binds the two panel subtrees through ComparePanelBinding.bind. It then
 * builds the holder, or throws naming the first id that is absent; the root must be a LinearLayout
 * and doubles as layoutRoot.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.video.compress.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CompareVideoPlayBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutRoot;

  /**
   * Wraps the panel_src subtree; the panel's own child views are reached through this nested
   * binding, not through fields of this class.
   */
  @NonNull
  public final ComparePanelBinding panelSrc;

  /**
   * Same binding type as panelSrc, bound from panel_target, so both panels expose identical
   * members.
   */
  @NonNull
  public final ComparePanelBinding panelTarget;

  @NonNull
  public final TextView tvTitle;

  public CompareVideoPlayBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView ivBack, @NonNull LinearLayout layoutContent,
      @NonNull LinearLayout layoutRoot, @NonNull ComparePanelBinding panelSrc,
      @NonNull ComparePanelBinding panelTarget, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.ivBack = ivBack;
    this.layoutContent = layoutContent;
    this.layoutRoot = layoutRoot;
    this.panelSrc = panelSrc;
    this.panelTarget = panelTarget;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompareVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompareVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below so bind receives the
    // inflated root.
    View root = inflater.inflate(R.layout.activity_compare_video_play, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompareVideoPlayBinding bind(@NonNull View rootView) {
    // On a failed lookup, id holds the missing view's id for the error message.
    int id;
    // The first failed lookup sets id and leaves the block, skipping every later lookup, so one
    // exception reports one missing view.
    missingId: {
      // The field is spelled appBar but the lookup goes by the appbar id; only the id has to match
      // the layout.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, R.id.appbar);
      if (appBar == null) {
        id = R.id.appbar;
        break missingId;
      }

      ImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.iv_back);
      if (ivBack == null) {
        id = R.id.iv_back;
        break missingId;
      }

      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, R.id.layout_content);
      if (layoutContent == null) {
        id = R.id.layout_content;
        break missingId;
      }

      // The root is reused as layoutRoot; the cast throws ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      View panelSrc = ViewBindings.findChildViewById(rootView, R.id.panel_src);
      if (panelSrc == null) {
        id = R.id.panel_src;
        break missingId;
      }
      // ComparePanelBinding.bind runs before the later lookups, so anything it throws surfaces
      // before panel_target and the title are checked.
      ComparePanelBinding binding_panelSrc = ComparePanelBinding.bind(panelSrc);

      View panelTarget = ViewBindings.findChildViewById(rootView, R.id.panel_target);
      if (panelTarget == null) {
        id = R.id.panel_target;
        break missingId;
      }
      ComparePanelBinding binding_panelTarget = ComparePanelBinding.bind(panelTarget);

      // The title id comes from another module's R class, not this app's.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, com.github.talrolor.R.id.tv_title);
      if (tvTitle == null) {
        id = com.github.talrolor.R.id.tv_title;
        break missingId;
      }

      return new CompareVideoPlayBinding((LinearLayout) rootView, appBar, ivBack, layoutContent,
          layoutRoot, binding_panelSrc, binding_panelTarget, tvTitle);
    }
    // Resolves the numeric id to its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
