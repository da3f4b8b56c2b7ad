/*
 * Holds typed references to the children of the activity_compress_multi layout: ItemView and
 * RadioView controls, the preview RecyclerView, target and total text views, an ad container and
 * the compress button. inflate creates the layout and passes its root to bind. bind resolves each
 * view by id in the order of the constructor's parameters and fails fast with a
 * NullPointerException naming the first id absent. Ids come from four different R classes, so the
 * ad container, compress button and title must carry the matching modules' ids. The root must be a
 * LinearLayout and is stored twice, as rootView and layoutRoot.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.video.compress.R;
import com.github.daldeno.ads.widget.AdContainerView;
import com.google.android.material.appbar.AppBarLayout;
import com.video.compress.func.view.ItemView;
import com.video.compress.func.view.RadioView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CompressMultiBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Looked up with an id from another module's R class rather than this app's.
   */
  @NonNull
  public final AdContainerView adContainer;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button compress;

  @NonNull
  public final ItemView itBitrate;

  @NonNull
  public final ItemView itCompressionSpeed;

  @NonNull
  public final ItemView itCrf;

  @NonNull
  public final ItemView itFps;

  @NonNull
  public final ItemView itResolution;

  @NonNull
  public final ImageView ivBack;

  /**
   * Typed as AppBarLayout like appbar, so the layout_bottom view in the layout must be an
   * AppBarLayout for bind to succeed.
   */
  @NonNull
  public final AppBarLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutCustom;

  @NonNull
  public final LinearLayout layoutResolution;

  /**
   * Same object as rootView; bind assigns it from the root instead of a child lookup.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final LinearLayout layoutSize;

  @NonNull
  public final RecyclerView recyclerViewPreview;

  @NonNull
  public final RadioView rvCustom;

  @NonNull
  public final RadioView rvLarge;

  @NonNull
  public final RadioView rvMedium;

  @NonNull
  public final RadioView rvResolution;

  @NonNull
  public final RadioView rvSize;

  @NonNull
  public final RadioView rvSmall;

  @NonNull
  public final TextView tvTargetResolution;

  @NonNull
  public final TextView tvTargetSize;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalNum;

  @NonNull
  public final TextView tvTotalSize;

  /**
   * Stores the arguments as given with no checks; bind passes the root twice, once as rootView and
   * once as layoutRoot.
   */
  public CompressMultiBinding(@NonNull LinearLayout rootView,
      @NonNull AdContainerView adContainer, @NonNull AppBarLayout appbar,
      @NonNull Button compress, @NonNull ItemView itBitrate,
      @NonNull ItemView itCompressionSpeed, @NonNull ItemView itCrf, @NonNull ItemView itFps,
      @NonNull ItemView itResolution, @NonNull ImageView ivBack,
      @NonNull AppBarLayout layoutBottom, @NonNull LinearLayout layoutCustom,
      @NonNull LinearLayout layoutResolution, @NonNull LinearLayout layoutRoot,
      @NonNull LinearLayout layoutSize, @NonNull RecyclerView recyclerViewPreview,
      @NonNull RadioView rvCustom, @NonNull RadioView rvLarge, @NonNull RadioView rvMedium,
      @NonNull RadioView rvResolution, @NonNull RadioView rvSize, @NonNull RadioView rvSmall,
      @NonNull TextView tvTargetResolution, @NonNull TextView tvTargetSize,
      @NonNull TextView tvTitle, @NonNull TextView tvTotalNum, @NonNull TextView tvTotalSize) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.appbar = appbar;
    this.compress = compress;
    this.itBitrate = itBitrate;
    this.itCompressionSpeed = itCompressionSpeed;
    this.itCrf = itCrf;
    this.itFps = itFps;
    this.itResolution = itResolution;
    this.ivBack = ivBack;
    this.layoutBottom = layoutBottom;
    this.layoutCustom = layoutCustom;
    this.layoutResolution = layoutResolution;
    this.layoutRoot = layoutRoot;
    this.layoutSize = layoutSize;
    this.recyclerViewPreview = recyclerViewPreview;
    this.rvCustom = rvCustom;
    this.rvLarge = rvLarge;
    this.rvMedium = rvMedium;
    this.rvResolution = rvResolution;
    this.rvSize = rvSize;
    this.rvSmall = rvSmall;
    this.tvTargetResolution = tvTargetResolution;
    this.tvTargetSize = tvTargetSize;
    this.tvTitle = tvTitle;
    this.tvTotalNum = tvTotalNum;
    this.tvTotalSize = tvTotalSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompressMultiBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the inflated root gets no parent layout params
    // and stays detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompressMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it supply layout params while attaching stays under this method's
    // control, so bind always gets the new root.
    View root = inflater.inflate(R.layout.activity_compress_multi, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompressMultiBinding bind(@NonNull View rootView) {
    // On a failed lookup, id holds the missing view's id for the error message.
    int id;
    // Every lookup below follows the same pattern: on null, record the id and break here, so later
    // views are never searched once one is missing.
    missingId: {
      // findChildViewById returns a generic type, so each assignment casts; a view of the wrong
      // class throws ClassCastException instead of yielding null.
      AdContainerView adContainer = ViewBindings.findChildViewById(rootView, com.github.valmedex.admob.R.id.ad_container);
      if (adContainer == null) {
        id = com.github.valmedex.admob.R.id.ad_container;
        break missingId;
      }

      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, R.id.appbar);
      if (appbar == null) {
        id = R.id.appbar;
        break missingId;
      }

      // The compress button's id comes from yet another module's R class, unlike most ids in this
      // method.
      Button compress = ViewBindings.findChildViewById(rootView, com.lorretec.R.id.compress);
      if (compress == null) {
        id = com.lorretec.R.id.compress;
        break missingId;
      }

      ItemView itBitrate = ViewBindings.findChildViewById(rootView, R.id.it_bitrate);
      if (itBitrate == null) {
        id = R.id.it_bitrate;
        break missingId;
      }

      ItemView itCompressionSpeed = ViewBindings.findChildViewById(rootView, R.id.it_compression_speed);
      if (itCompressionSpeed == null) {
        id = R.id.it_compression_speed;
        break missingId;
      }

      ItemView itCrf = ViewBindings.findChildViewById(rootView, R.id.it_crf);
      if (itCrf == null) {
        id = R.id.it_crf;
        break missingId;
      }

      ItemView itFps = ViewBindings.findChildViewById(rootView, R.id.it_fps);
      if (itFps == null) {
        id = R.id.it_fps;
        break missingId;
      }

      ItemView itResolution = ViewBindings.findChildViewById(rootView, R.id.it_resolution);
      if (itResolution == null) {
        id = R.id.it_resolution;
        break missingId;
      }

      ImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.iv_back);
      if (ivBack == null) {
        id = R.id.iv_back;
        break missingId;
      }

      AppBarLayout layoutBottom = ViewBindings.findChildViewById(rootView, R.id.layout_bottom);
      if (layoutBottom == null) {
        id = R.id.layout_bottom;
        break missingId;
      }

      LinearLayout layoutCustom = ViewBindings.findChildViewById(rootView, R.id.layout_custom);
      if (layoutCustom == null) {
        id = R.id.layout_custom;
        break missingId;
      }

      LinearLayout layoutResolution = ViewBindings.findChildViewById(rootView, R.id.layout_resolution);
      if (layoutResolution == null) {
        id = R.id.layout_resolution;
        break missingId;
      }

      // No lookup: the root itself becomes layoutRoot, and the cast fails with ClassCastException
      // if the root is not a LinearLayout.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      LinearLayout layoutSize = ViewBindings.findChildViewById(rootView, R.id.layout_size);
      if (layoutSize == null) {
        id = R.id.layout_size;
        break missingId;
      }

      // The id keeps its mixed case, recyclerView_Preview, and must match the layout exactly.
      RecyclerView recyclerViewPreview = ViewBindings.findChildViewById(rootView, R.id.recyclerView_Preview);
      if (recyclerViewPreview == null) {
        id = R.id.recyclerView_Preview;
        break missingId;
      }

      RadioView rvCustom = ViewBindings.findChildViewById(rootView, R.id.rv_custom);
      if (rvCustom == null) {
        id = R.id.rv_custom;
        break missingId;
      }

      RadioView rvLarge = ViewBindings.findChildViewById(rootView, R.id.rv_large);
      if (rvLarge == null) {
        id = R.id.rv_large;
        break missingId;
      }

      RadioView rvMedium = ViewBindings.findChildViewById(rootView, R.id.rv_medium);
      if (rvMedium == null) {
        id = R.id.rv_medium;
        break missingId;
      }

      RadioView rvResolution = ViewBindings.findChildViewById(rootView, R.id.rv_resolution);
      if (rvResolution == null) {
        id = R.id.rv_resolution;
        break missingId;
      }

      RadioView rvSize = ViewBindings.findChildViewById(rootView, R.id.rv_size);
      if (rvSize == null) {
        id = R.id.rv_size;
        break missingId;
      }

      RadioView rvSmall = ViewBindings.findChildViewById(rootView, R.id.rv_small);
      if (rvSmall == null) {
        id = R.id.rv_small;
        break missingId;
      }

      TextView tvTargetResolution = ViewBindings.findChildViewById(rootView, R.id.tv_target_resolution);
      if (tvTargetResolution == null) {
        id = R.id.tv_target_resolution;
        break missingId;
      }

      TextView tvTargetSize = ViewBindings.findChildViewById(rootView, R.id.tv_target_size);
      if (tvTargetSize == null) {
        id = R.id.tv_target_size;
        break missingId;
      }

      // The title id comes from a different module's R class than the surrounding lookups.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, com.github.talrolor.R.id.tv_title);
      if (tvTitle == null) {
        id = com.github.talrolor.R.id.tv_title;
        break missingId;
      }

      TextView tvTotalNum = ViewBindings.findChildViewById(rootView, R.id.tv_total_num);
      if (tvTotalNum == null) {
        id = R.id.tv_total_num;
        break missingId;
      }

      TextView tvTotalSize = ViewBindings.findChildViewById(rootView, R.id.tv_total_size);
      if (tvTotalSize == null) {
        id = R.id.tv_total_size;
        break missingId;
      }

      // The argument order must follow the constructor's parameters; many share a type (ItemView,
      // RadioView, TextView), so a swapped pair would still compile yet wire the wrong view.
      return new CompressMultiBinding((LinearLayout) rootView, adContainer, appbar, compress,
          itBitrate, itCompressionSpeed, itCrf, itFps, itResolution, ivBack, layoutBottom,
          layoutCustom, layoutResolution, layoutRoot, layoutSize, recyclerViewPreview, rvCustom,
          rvLarge, rvMedium, rvResolution, rvSize, rvSmall, tvTargetResolution, tvTargetSize,
          tvTitle, tvTotalNum, tvTotalSize);
    }
    // Resolves the recorded id to its resource name so the message names the missing view, not a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
