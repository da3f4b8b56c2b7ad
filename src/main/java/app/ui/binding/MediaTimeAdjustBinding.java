/*
 * Inflates the time adjustment layout and holds its views for two input modes. The wheel mode has
 * number pickers for hours, minutes, seconds and milliseconds, and the edit mode has text fields
 * for the same parts. The layout also has a title, a mode switch button, and cancel and confirm
 * buttons. Inflation always flows through bind, which resolves all sixteen child views in a fixed
 * order before the constructor runs.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;

import com.github.daldeno.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of media_time_adjust.
 */
public final class MediaTimeAdjustBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageButton btnModeSwitch;

  @NonNull
  public final LinearLayout wheelModeLayout;

  @NonNull
  public final NumberPicker pickerHours;

  /**
   * This field is a TextView, not a layout; its type comes from the view found under this id in
   * bind.
   */
  @NonNull
  public final TextView layoutHoursDivider;

  @NonNull
  public final NumberPicker pickerMinutes;

  @NonNull
  public final NumberPicker pickerSeconds;

  @NonNull
  public final NumberPicker pickerMilliseconds;

  @NonNull
  public final LinearLayout editModeLayout;

  @NonNull
  public final EditText etHours;

  @NonNull
  public final TextView tvHoursDivider;

  @NonNull
  public final EditText etMinutes;

  @NonNull
  public final EditText etSeconds;

  @NonNull
  public final EditText etMilliseconds;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * each argument is non-null. The fields can then be read without null checks.
   */
  private MediaTimeAdjustBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull ImageButton btnModeSwitch, @NonNull LinearLayout wheelModeLayout, @NonNull NumberPicker pickerHours, @NonNull TextView layoutHoursDivider, @NonNull NumberPicker pickerMinutes, @NonNull NumberPicker pickerSeconds, @NonNull NumberPicker pickerMilliseconds, @NonNull LinearLayout editModeLayout, @NonNull EditText etHours, @NonNull TextView tvHoursDivider, @NonNull EditText etMinutes, @NonNull EditText etSeconds, @NonNull EditText etMilliseconds, @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnConfirm) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.btnModeSwitch = btnModeSwitch;
    this.wheelModeLayout = wheelModeLayout;
    this.pickerHours = pickerHours;
    this.layoutHoursDivider = layoutHoursDivider;
    this.pickerMinutes = pickerMinutes;
    this.pickerSeconds = pickerSeconds;
    this.pickerMilliseconds = pickerMilliseconds;
    this.editModeLayout = editModeLayout;
    this.etHours = etHours;
    this.tvHoursDivider = tvHoursDivider;
    this.etMinutes = etMinutes;
    this.etSeconds = etSeconds;
    this.etMilliseconds = etMilliseconds;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaTimeAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaTimeAdjustBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false here and calling addView below still lets the parent supply layout params, and
    // the root handed to bind stays the inflated layout.
    View root = inflater.inflate(R.layout.media_time_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaTimeAdjustBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so the throw after it can still read the id of the
    // lookup that failed.
    int id;
    // The labeled block is a single exit for failure: each break skips the remaining lookups and
    // the return, and lands on the throw below. Lookups run in field order, so when several views
    // are absent, only the first is reported, e.g. tvTitle.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btnModeSwitch;
      ImageButton btnModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnModeSwitch == null) {
        break missingId;
      }

      id = R.id.wheelModeLayout;
      LinearLayout wheelModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (wheelModeLayout == null) {
        break missingId;
      }

      // findChildViewById searches below rootView, so views nested inside inner containers are
      // found as well as direct children.
      id = R.id.pickerHours;
      NumberPicker pickerHours = ViewBindings.findChildViewById(rootView, id);
      if (pickerHours == null) {
        break missingId;
      }

      id = R.id.layoutHoursDivider;
      TextView layoutHoursDivider = ViewBindings.findChildViewById(rootView, id);
      if (layoutHoursDivider == null) {
        break missingId;
      }

      id = R.id.pickerMinutes;
      NumberPicker pickerMinutes = ViewBindings.findChildViewById(rootView, id);
      if (pickerMinutes == null) {
        break missingId;
      }

      id = R.id.pickerSeconds;
      NumberPicker pickerSeconds = ViewBindings.findChildViewById(rootView, id);
      if (pickerSeconds == null) {
        break missingId;
      }

      id = R.id.pickerMilliseconds;
      NumberPicker pickerMilliseconds = ViewBindings.findChildViewById(rootView, id);
      if (pickerMilliseconds == null) {
        break missingId;
      }

      id = R.id.editModeLayout;
      LinearLayout editModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (editModeLayout == null) {
        break missingId;
      }

      id = R.id.etHours;
      EditText etHours = ViewBindings.findChildViewById(rootView, id);
      if (etHours == null) {
        break missingId;
      }

      id = R.id.tvHoursDivider;
      TextView tvHoursDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvHoursDivider == null) {
        break missingId;
      }

      id = R.id.etMinutes;
      EditText etMinutes = ViewBindings.findChildViewById(rootView, id);
      if (etMinutes == null) {
        break missingId;
      }

      id = R.id.etSeconds;
      EditText etSeconds = ViewBindings.findChildViewById(rootView, id);
      if (etSeconds == null) {
        break missingId;
      }

      id = R.id.etMilliseconds;
      EditText etMilliseconds = ViewBindings.findChildViewById(rootView, id);
      if (etMilliseconds == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // The root cast needs the layout's root to be a LinearLayout; another root type throws
      // ClassCastException here.
      return new MediaTimeAdjustBinding((LinearLayout) rootView, tvTitle, btnModeSwitch, wheelModeLayout, pickerHours, layoutHoursDivider, pickerMinutes, pickerSeconds, pickerMilliseconds, editModeLayout, etHours, tvHoursDivider, etMinutes, etSeconds, etMilliseconds, btnCancel, btnConfirm);
    }
    // getResourceName gives package:type/name, e.g. a name ending in id/btnConfirm when only the
    // confirm button is absent, so the message names the view that the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
