/*
 * Binds the waveform range view: a FrameLayout root holding a WaveformView and two MarkerView
 * children stored as startMarker and endMarker. bind looks up endmarker, startmarker and waveform
 * in that order and builds the binding, throwing a NullPointerException that names the first
 * missing ID. The inflate methods create the tree from view_wave_range and pass it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.garsario.R;
import com.github.garsario.audio.trim.waveform.view.MarkerView;
import com.github.garsario.audio.trim.waveform.view.WaveformView;

public final class ViewWaveRangeBinding implements ViewBinding{

    public ViewWaveRangeBinding(@NonNull FrameLayout root,
                                @NonNull MarkerView endMarker,
                                @NonNull MarkerView startMarker,
                                @NonNull WaveformView waveform) {
        this.root = root;
        this.endMarker=endMarker;
        this.startMarker=startMarker;
        this.waveform=waveform;
    }

    @NonNull public final FrameLayout root;

    @NonNull public final MarkerView endMarker;
    @NonNull public final MarkerView startMarker;
    @NonNull public final WaveformView waveform;

    @Override
    @NonNull
    public FrameLayout getRoot() {
      return root;
    }

    @NonNull
    public static ViewWaveRangeBinding bind(@NonNull View view) {
      int viewId;

      // endmarker is checked before startmarker, so with both absent the error names endmarker. A
      // null lookup breaks here and leaves viewId at that ID.
      viewId: {
        viewId = R.id.endmarker;
        MarkerView endMarker = (MarkerView) ViewBindings.findChildViewById(view, viewId);
        if (endMarker == null) break viewId;

        viewId = R.id.startmarker;
        MarkerView startMarker = (MarkerView) ViewBindings.findChildViewById(view, viewId);
        if (startMarker == null) break viewId;

        viewId = R.id.waveform;
        WaveformView waveform = (WaveformView) ViewBindings.findChildViewById(view, viewId);
        if (waveform == null) break viewId;

        // Unlike the LinearLayout-rooted bindings, this root must be a FrameLayout or the cast
        // throws ClassCastException.
        return new ViewWaveRangeBinding((FrameLayout) view, endMarker, startMarker, waveform);
      }

      throw new NullPointerException(
          "Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @NonNull
    public static ViewWaveRangeBinding inflate(@NonNull LayoutInflater inflater
        ) {
      return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static ViewWaveRangeBinding inflateAndAttach(@NonNull LayoutInflater inflater
        , @Nullable ViewGroup parent, boolean attachToParent) {
      // parent only supplies layout parameters. addView below attaches when asked and then
      // requires a non-null parent.
      View view = inflater.inflate(R.layout.view_wave_range, parent, false);
      if (attachToParent) {
        parent.addView(view);
      }
      return bind(view);
    }

  }
