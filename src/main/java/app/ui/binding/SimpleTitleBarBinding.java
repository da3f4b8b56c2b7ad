/*
 * Binds the title bar layout's back button, title text and action button. Unlike the other
 * bindings, inflate lets the inflater attach the layout itself, and the binding's root is the
 * parent when attached. getRoot may then return a view that the binding did not inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.daldeno.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binds view_simple_title_bar into its SimpleTitleBar: back button, title and action button.
 */
public final class SimpleTitleBarBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final MaterialButton btnAction;

  @NonNull
  public final TextView tvTitle;

  public SimpleTitleBarBinding(@NonNull View rootView, @NonNull ImageButton btnBack,
      @NonNull MaterialButton btnAction, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnAction = btnAction;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_simple_title_bar, parent, attachToParent);
    return bind(attachToParent ? parent : root);
  }

  @NonNull
  public static SimpleTitleBarBinding bind(@NonNull View rootView) {
    ImageButton btnBack = ViewBindings.findChildViewById(rootView, R.id.btnBack);
    MaterialButton btnAction = ViewBindings.findChildViewById(rootView, R.id.btnAction);
    TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
    // All three lookups run before this check, and the message does not say which view is absent.
    // rootView is kept as given with no cast, so any View type works as the root.
    if (btnBack == null || btnAction == null || tvTitle == null) {
      throw new NullPointerException("Missing required view in view_simple_title_bar");
    }
    return new SimpleTitleBarBinding(rootView, btnBack, btnAction, tvTitle);
  }
}
