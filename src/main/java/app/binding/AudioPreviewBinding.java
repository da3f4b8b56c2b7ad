/*
 * Gives typed access to the views of an audio preview layout: a LinearLayout root plus fifteen
 * descendants located by id. Callers either inflate the layout, which hands the fresh tree to
 * bind, or call bind directly on a tree that is already inflated. bind fetches every view before
 * it constructs the holder, so an instance exists only when all of them were found. Otherwise it
 * throws an exception naming the first id that was absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.slider.Slider;

public final class AudioPreviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout controlLayout;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final RecyclerView infoRecycler;

  @NonNull
  public final MaterialCardView infoScroll;

  @NonNull
  public final ShapeableImageView homeImage;

  @NonNull
  public final CardView coverLayout;

  @NonNull
  public final LinearLayout noCoverLayout;

  /**
   * Same object as rootView, cast to LinearLayout in bind, so both fields refer to the root.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final RelativeLayout seekbarLayout;

  @NonNull
  public final FloatingActionButton playPauseButton;

  @NonNull
  public final Slider seekBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final TextView descText;

  /**
   * Stores the references as given and checks none of them; bind is the path that ensures each one
   * was actually found.
   */
  public AudioPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout controlLayout, @NonNull ImageView coverImage,
      @NonNull TextView currentTime, @NonNull TextView fileName,
      @NonNull RecyclerView infoRecycler, @NonNull MaterialCardView infoScroll,
      @NonNull ShapeableImageView homeImage, @NonNull CardView coverLayout,
      @NonNull LinearLayout noCoverLayout, @NonNull LinearLayout rootContainer,
      @NonNull RelativeLayout seekbarLayout, @NonNull FloatingActionButton playPauseButton,
      @NonNull Slider seekBar, @NonNull MaterialToolbar toolbar, @NonNull TextView totalTime,
      @NonNull TextView descText) {
    this.rootView = rootView;
    this.controlLayout = controlLayout;
    this.coverImage = coverImage;
    this.currentTime = currentTime;
    this.fileName = fileName;
    this.infoRecycler = infoRecycler;
    this.infoScroll = infoScroll;
    this.homeImage = homeImage;
    this.coverLayout = coverLayout;
    this.noCoverLayout = noCoverLayout;
    this.rootContainer = rootContainer;
    this.seekbarLayout = seekbarLayout;
    this.playPauseButton = playPauseButton;
    this.seekBar = seekBar;
    this.toolbar = toolbar;
    this.totalTime = totalTime;
    this.descText = descText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so that inflate returns the inflated root rather than
    // parent, which bind needs. parent still determines the root's layout params.
    View root = inflater.inflate(R.layout.vc_activity_audio_preview, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioPreviewBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so when a break leaves the labeled block
    // it still names the view that was not found.
    int id;
    missingId: {
      id = R.id.controlLayout;
      // findChildViewById searches rootView's descendants and returns null when no view carries
      // the id. A view of a different class instead fails the generic assignment with
      // ClassCastException.
      LinearLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlLayout == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.currentTime;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.fileNameTextView;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.infoRecyclerView;
      RecyclerView infoRecycler = ViewBindings.findChildViewById(rootView, id);
      if (infoRecycler == null) {
        break missingId;
      }

      id = R.id.infoScrollView;
      MaterialCardView infoScroll = ViewBindings.findChildViewById(rootView, id);
      if (infoScroll == null) {
        break missingId;
      }

      id = R.id.ivHome;
      ShapeableImageView homeImage = ViewBindings.findChildViewById(rootView, id);
      if (homeImage == null) {
        break missingId;
      }

      id = R.id.layout_cover;
      CardView coverLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverLayout == null) {
        break missingId;
      }

      id = R.id.layout_no_cover;
      LinearLayout noCoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (noCoverLayout == null) {
        break missingId;
      }

      // The root is not searched for by id; it is reused as rootContainer through this cast, which
      // throws ClassCastException if the root is not a LinearLayout.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.layout_seekbar;
      RelativeLayout seekbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (seekbarLayout == null) {
        break missingId;
      }

      id = R.id.playPauseButton;
      FloatingActionButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.seekBar;
      Slider seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalTime;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed, so every constructor argument is non-null.
      return new AudioPreviewBinding((LinearLayout) rootView, controlLayout, coverImage,
          currentTime, fileName, infoRecycler, infoScroll, homeImage, coverLayout, noCoverLayout,
          rootContainer, seekbarLayout, playPauseButton, seekBar, toolbar, totalTime, descText);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, if
    // coverImageView is absent, the message ends in id/coverImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
