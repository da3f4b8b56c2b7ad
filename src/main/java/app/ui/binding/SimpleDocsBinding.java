package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.github.daldeno.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import d8.a_2;
import d8.b_2;
import f.n0_2;
import f.p0_2;

/**
 * Holds the views of activity_simple_docs. bind never hands a null view to the constructor.
 */
public final class SimpleDocsBinding implements a_2 {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final AppBarLayout appBarLayout;

  @n0_2
  public final TabLayout tabLayout;

  @n0_2
  public final TextView tvTitle;

  @n0_2
  public final ViewPager2 viewPager;

  public SimpleDocsBinding(@n0_2 LinearLayout rootView, @n0_2 AppBarLayout appBarLayout,
      @n0_2 TabLayout tabLayout, @n0_2 TextView tvTitle, @n0_2 ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.tabLayout = tabLayout;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static SimpleDocsBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated detached, then attached by hand. attachToParent true with a null parent throws at
   * addView.
   */
  @n0_2
  public static SimpleDocsBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_simple_docs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are tried in field order, and the first missing one aborts binding. A layout without
   * appBarLayout reports that id even if the others are absent.
   */
  @n0_2
  public static SimpleDocsBinding bind(@n0_2 View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) b_2.a(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) b_2.a(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) b_2.a(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) b_2.a(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new SimpleDocsBinding((LinearLayout) rootView, appBarLayout, tabLayout, tvTitle,
          viewPager);
    }
    // id is definitely assigned here, because every break follows an assignment. It names the view
    // whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
