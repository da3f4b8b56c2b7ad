package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.github.daldeno.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the activity_request_feature layout: a LinearLayout root, also exposed as rootLayout, with
 * a MaterialButton, an EditText and a MaterialToolbar beneath it. inflate builds the view tree and
 * hands it to bind, which resolves btSubmit, etContent, then toolbar and throws
 * NullPointerException for the first one it cannot find.
 */
public final class RequestFeatureBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton btSubmit;

  @NonNull
  public final EditText etContent;

  /**
   * The same LinearLayout as rootView; bind sets both from the root view.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  public RequestFeatureBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btSubmit,
      @NonNull EditText etContent, @NonNull LinearLayout rootLayout,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btSubmit = btSubmit;
    this.etContent = etContent;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is consulted only for layout params here; addView below attaches when requested, and
    // that path needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_request_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestFeatureBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it still identifies the first view
    // missing in the order above.
    missingId: {
      id = R.id.btSubmit;
      MaterialButton btSubmit = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btSubmit == null) {
        break missingId;
      }

      id = R.id.etContent;
      EditText etContent = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      // The root is not searched for but cast, since it is rootLayout itself; this happens after
      // the btSubmit and etContent checks, so a missing child is reported before a wrong root type
      // raises ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new RequestFeatureBinding((LinearLayout) rootView, btSubmit, etContent, rootLayout,
          toolbar);
    }
    // The missing ID is rendered as its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
