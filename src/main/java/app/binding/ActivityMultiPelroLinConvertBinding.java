/*
 * Binds the views of R.layout.activity_multi_video_to_audio_convert: an ad container, two buttons,
 * a bottom card, two RecyclerViews and a toolbar. inflate inflates the layout and passes its root
 * to bind. bind finds seven children by ID in order and either constructs the binding or throws a
 * NullPointerException naming the first missing ID. The root must be a LinearLayout and serves as
 * both rootView and container.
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
import com.google.android.material.card.MaterialCardView;

public final class ActivityMultiPelroLinConvertBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Filled from the ID bottom_ad_container, the same ID ActivityMkPelroLinBinding uses.
   */
  @NonNull
  public final AdContainerView adContainer;

  @NonNull
  public final MaterialButton btAdd;

  @NonNull
  public final MaterialButton btConvert;

  /**
   * A MaterialCardView here, unlike the LinearLayout held by the field of the same name in
   * ActivityMkPelroLinBinding.
   */
  @NonNull
  public final MaterialCardView layoutBottom;

  /**
   * Same object as rootView, since bind takes it from the root by a cast.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Filled from the ID recycler_view_files. recyclerFormat likewise comes from
   * recycler_view_format.
   */
  @NonNull
  public final RecyclerView recyclerFiles;

  @NonNull
  public final RecyclerView recyclerFormat;

  @NonNull
  public final MaterialToolbar toolbar;

  public ActivityMultiPelroLinConvertBinding(@NonNull LinearLayout rootView,
      @NonNull AdContainerView adContainer, @NonNull MaterialButton btAdd,
      @NonNull MaterialButton btConvert, @NonNull MaterialCardView layoutBottom,
      @NonNull LinearLayout container, @NonNull RecyclerView recyclerFiles,
      @NonNull RecyclerView recyclerFormat, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btAdd = btAdd;
    this.btConvert = btConvert;
    this.layoutBottom = layoutBottom;
    this.container = container;
    this.recyclerFiles = recyclerFiles;
    this.recyclerFormat = recyclerFormat;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultiPelroLinConvertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultiPelroLinConvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and the returned view is the inflated root, not the
    // parent. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_multi_video_to_audio_convert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }

  @NonNull
  public static ActivityMultiPelroLinConvertBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error below.
    int id;
    // The first lookup that returns null leaves this block with id still set to that view's ID,
    // which the lines after the block report.
    missingId: {
      id = R.id.bottom_ad_container;
      AdContainerView adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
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
      MaterialCardView layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      // The root is not among the views findChildViewById can return, so it is cast instead. A
      // root that is not a LinearLayout throws ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.recycler_view_files;
      RecyclerView recyclerFiles = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFiles == null) {
        break missingId;
      }

      id = R.id.recycler_view_format;
      RecyclerView recyclerFormat = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFormat == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all seven lookups found their view.
      return new ActivityMultiPelroLinConvertBinding((LinearLayout) rootView, adContainer,
          btAdd, btConvert, layoutBottom, container, recyclerFiles, recyclerFormat, toolbar);
    }
    // Converts the ID of the first missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
