/*
 * Collects the video-convert screen's views into an object with one final field per required view.
 * inflate builds R.layout.activity_video_convert without attaching it and passes the root to bind.
 * bind looks up seven views by ID in a fixed order and stops at the first absent one, reporting
 * its resource name in a NullPointerException. The root is cast to LinearLayout and stored twice,
 * as rootView and as layoutTop.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.daldeno.ads.widget.AdContainerView;
import com.github.garsario.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

/** ViewBinding class for the layout file: res/layout/activity_video_convert.xml */
public final class VideoConvertBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;

  @NonNull public final AdContainerView bottomAdContainer;

  @NonNull public final MaterialButton btAdd;

  @NonNull public final MaterialButton btConvert;

  @NonNull public final LinearLayout layoutBottom;

  /**
   * Same object as rootView, because bind fills it from the root instead of from an ID lookup.
   */
  @NonNull public final LinearLayout layoutTop;

  @NonNull public final RecyclerView recyclerViewFiles;

  @NonNull public final RecyclerView recyclerViewFormat;

  @NonNull public final MaterialToolbar toolbar;

  public VideoConvertBinding(@NonNull LinearLayout rootView, @NonNull AdContainerView bottomAdContainer,
      @NonNull MaterialButton btAdd, @NonNull MaterialButton btConvert, @NonNull LinearLayout layoutBottom,
      @NonNull LinearLayout layoutTop, @NonNull RecyclerView recyclerViewFiles, @NonNull RecyclerView recyclerViewFormat,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.bottomAdContainer = bottomAdContainer;
    this.btAdd = btAdd;
    this.btConvert = btConvert;
    this.layoutBottom = layoutBottom;
    this.layoutTop = layoutTop;
    this.recyclerViewFiles = recyclerViewFiles;
    this.recyclerViewFormat = recyclerViewFormat;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoConvertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoConvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflation from attaching on its own, so a parent, when given, only shapes the
    // root's layout params. The view is then added by hand when attachToParent is true, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_video_convert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoConvertBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it holds the ID of the view that could not be
    // found.
    int id;
    missingId: {
      id = R.id.bottom_ad_container;
      AdContainerView bottomAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdContainer == null) {
        break missingId;
      }

      id = R.id.bt_add;
      MaterialButton btAdd = ViewBindings.findChildViewById(rootView, id);
      if (btAdd == null) {
        break missingId;
      }

      id = R.id.bt_convert;
      MaterialButton btConvert = ViewBindings.findChildViewById(rootView, id);
      if (btConvert == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      // No null check is needed because layoutTop is the root. The cast sits after the first four
      // lookups, so a missing layout_bottom is reported before a wrong root type can throw
      // ClassCastException here.
      LinearLayout layoutTop = (LinearLayout) rootView;

      id = R.id.recycler_view_files;
      RecyclerView recyclerViewFiles = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFiles == null) {
        break missingId;
      }

      id = R.id.recycler_view_format;
      RecyclerView recyclerViewFormat = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFormat == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new VideoConvertBinding((LinearLayout) rootView, bottomAdContainer, btAdd, btConvert,
          layoutBottom, layoutTop, recyclerViewFiles, recyclerViewFormat, toolbar);
    }
    // Example: with every view present except toolbar, the six earlier checks pass, id keeps
    // R.id.toolbar, and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
