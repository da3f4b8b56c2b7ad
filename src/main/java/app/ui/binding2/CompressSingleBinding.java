/*
 * Holds typed references to nineteen views of a screen layout whose root is a LinearLayout, among
 * them a texture view, a range seek bar, two number views, a tab layout, a view pager, an ad
 * container and a compress button. Both inflate overloads build the tree from the app's layout
 * resource and hand the root to bind. bind searches for seventeen children by id in a fixed order,
 * reuses the root itself for layoutParent, and returns the binding only when every lookup
 * succeeds. The ids come from more than one R class, so each one must name a view present in this
 * layout or bind throws.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.github.valmedex.admob.R;
import com.github.daldeno.ads.widget.AdContainerView;
import com.github.daldeno.widget.NumberUpdateView;
import com.github.daldeno.widget.VideoPlayIconView;
import com.github.oblenex.trim.VideoRangeSeekBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class CompressSingleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AdContainerView adContainer;

  @NonNull
  public final Button btCompress;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final AppBarLayout layoutBottom;

  @NonNull
  public final FrameLayout layoutContent;

  /**
   * Points at the same LinearLayout object as rootView, because bind fills it from the root
   * instead of from a lookup.
   */
  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final NumberUpdateView numberEnd;

  @NonNull
  public final NumberUpdateView numberStart;

  @NonNull
  public final VideoPlayIconView playIcon;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView trimDuration;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleSub;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final VideoRangeSeekBar videoSeekBar;

  @NonNull
  public final TextureView videoView;

  @NonNull
  public final ViewPager2 viewpager;

  public CompressSingleBinding(@NonNull LinearLayout rootView,
      @NonNull AdContainerView adContainer, @NonNull Button btCompress, @NonNull ImageView ivBack,
      @NonNull ImageView ivInfo, @NonNull AppBarLayout layoutBottom,
      @NonNull FrameLayout layoutContent, @NonNull LinearLayout layoutParent,
      @NonNull NumberUpdateView numberEnd, @NonNull NumberUpdateView numberStart,
      @NonNull VideoPlayIconView playIcon, @NonNull TabLayout tabLayout,
      @NonNull TextView trimDuration, @NonNull TextView tvTitle, @NonNull TextView tvTitleSub,
      @NonNull FrameLayout videoContainer, @NonNull VideoRangeSeekBar videoSeekBar,
      @NonNull TextureView videoView, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btCompress = btCompress;
    this.ivBack = ivBack;
    this.ivInfo = ivInfo;
    this.layoutBottom = layoutBottom;
    this.layoutContent = layoutContent;
    this.layoutParent = layoutParent;
    this.numberEnd = numberEnd;
    this.numberStart = numberStart;
    this.playIcon = playIcon;
    this.tabLayout = tabLayout;
    this.trimDuration = trimDuration;
    this.tvTitle = tvTitle;
    this.tvTitleSub = tvTitleSub;
    this.videoContainer = videoContainer;
    this.videoSeekBar = videoSeekBar;
    this.videoView = videoView;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompressSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no container layout params and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompressSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The unqualified R in this file is the imported library class, so the app's own layout and
    // ids are written with their full package name.
    View root = inflater.inflate(com.video.compress.R.layout.activity_compress_single, parent, false);
    // Inflation above never attaches, so this branch is the only place the root joins parent, and
    // only when the caller asks for it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompressSingleBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Each lookup that returns null breaks out of this block before any later view is searched; if
    // the first three succeed and iv_info is missing, id holds the iv_info id at the break, and
    // the throw reports that one name.
    missingId: {
      // This and several later ids come from the unqualified imported R class rather than the
      // app's own R class, yet they must still match views inside this layout.
      id = R.id.ad_container;
      AdContainerView adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = com.video.compress.R.id.bt_compress;
      Button btCompress = ViewBindings.findChildViewById(rootView, id);
      if (btCompress == null) {
        break missingId;
      }

      id = com.video.compress.R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = com.video.compress.R.id.iv_info;
      ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = com.video.compress.R.id.layout_bottom;
      AppBarLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = com.video.compress.R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      // The root is not searched for by id; it is cast directly, which assumes the layout root is
      // a LinearLayout, and a ClassCastException follows otherwise.
      LinearLayout layoutParent = (LinearLayout) rootView;

      id = com.video.compress.R.id.numberEnd;
      NumberUpdateView numberEnd = ViewBindings.findChildViewById(rootView, id);
      if (numberEnd == null) {
        break missingId;
      }

      id = com.video.compress.R.id.numberStart;
      NumberUpdateView numberStart = ViewBindings.findChildViewById(rootView, id);
      if (numberStart == null) {
        break missingId;
      }

      id = com.video.compress.R.id.play;
      VideoPlayIconView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = com.video.compress.R.id.trim_duration;
      TextView trimDuration = ViewBindings.findChildViewById(rootView, id);
      if (trimDuration == null) {
        break missingId;
      }

      // The title id is taken from a third R class; whichever class supplies it, the view must
      // carry that id in this layout.
      id = com.github.talrolor.R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = com.video.compress.R.id.tv_title_sub;
      TextView tvTitleSub = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSub == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = com.video.compress.R.id.video_seekBar;
      VideoRangeSeekBar videoSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (videoSeekBar == null) {
        break missingId;
      }

      id = R.id.video_view;
      TextureView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = com.video.compress.R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups return non-null, so every field of the new
      // binding is filled.
      return new CompressSingleBinding((LinearLayout) rootView, adContainer, btCompress, ivBack,
          ivInfo, layoutBottom, layoutContent, layoutParent, numberEnd, numberStart, playIcon,
          tabLayout, trimDuration, tvTitle, tvTitleSub, videoContainer, videoSeekBar, videoView,
          viewpager);
    }
    // getResourceName turns the numeric id left in id into its readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
