/*
 * Holds typed references to the views of the image selector screen. Through it an activity reaches
 * the toolbar, search box, sort controls, both lists, the permission and empty-state texts, and
 * the bottom and banner containers without its own lookups. The inflate method creates the screen
 * from its layout and passes the root to bind. That method looks up each required child by id in a
 * fixed order and either builds the binding or throws with the name of the first id it could not
 * find. Nothing is cached: each bind call performs fresh lookups and returns a new instance.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.daldeno.ads.widget.AdContainerView;
import com.github.lorlezo.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

public final class ImageSelectorActivityBinding implements ViewBinding {
    /**
     * Outer RelativeLayout of the screen, which getRoot returns as the view that contains all the
     * others.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ImageView ivBack;

    /**
     * Bound to R.id.bottom. It has the same AppBarLayout type as appBar, so only the id tells the
     * two apart.
     */
    @NonNull
    public final AppBarLayout bottomBar;

    @NonNull
    public final FrameLayout bottomActionContainer;

    @NonNull
    public final AdContainerView bottomAdContainer;

    @NonNull
    public final Button btSettings;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView ivClearSearch;

    @NonNull
    public final ImageView ivCurrentSort;

    @NonNull
    public final ImageView ivManualPick;

    @NonNull
    public final ImageView ivSearch;

    @NonNull
    public final RelativeLayout layoutNormalToolbar;

    /**
     * Same object as rootView, because bind fills it from the root cast rather than from an id
     * lookup.
     */
    @NonNull
    public final RelativeLayout layoutRoot;

    @NonNull
    public final RelativeLayout layoutSearch;

    @NonNull
    public final LinearLayout layoutTitleRight;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final LinearLayout permissionLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RecyclerView recyclerViewFolder;

    @NonNull
    public final LinearLayout sortLayout;

    /**
     * The title id resolves to a MaterialButton here, not a TextView. A view of another class
     * under that id passes the null check but fails the cast on assignment.
     */
    @NonNull
    public final MaterialButton title;

    @NonNull
    public final FrameLayout topBannerContainer;

    @NonNull
    public final TextView tvCurrentSort;

    @NonNull
    public final TextView tvEmptyDesc;

    @NonNull
    public final TextView tvPermissionDesc;

    @NonNull
    public final TextView tvSortTitle;

    /**
     * Arguments follow the field order. Several share a type: five ImageViews, four TextViews,
     * four RelativeLayouts, three LinearLayouts, two FrameLayouts, two RecyclerViews and two
     * AppBarLayouts. Swapping two of the same type therefore compiles without error and silently
     * binds the wrong views.
     */
    public ImageSelectorActivityBinding(@NonNull RelativeLayout rootView,
            @NonNull AppBarLayout appBar, @NonNull ImageView ivBack,
            @NonNull AppBarLayout bottomBar, @NonNull FrameLayout bottomActionContainer,
            @NonNull AdContainerView bottomAdContainer, @NonNull Button btSettings,
            @NonNull EditText etSearch, @NonNull ImageView ivClearSearch,
            @NonNull ImageView ivCurrentSort, @NonNull ImageView ivManualPick,
            @NonNull ImageView ivSearch, @NonNull RelativeLayout layoutNormalToolbar,
            @NonNull RelativeLayout layoutRoot, @NonNull RelativeLayout layoutSearch,
            @NonNull LinearLayout layoutTitleRight, @NonNull ProgressBar loading,
            @NonNull LinearLayout permissionLayout, @NonNull RecyclerView recyclerView,
            @NonNull RecyclerView recyclerViewFolder, @NonNull LinearLayout sortLayout,
            @NonNull MaterialButton title, @NonNull FrameLayout topBannerContainer,
            @NonNull TextView tvCurrentSort, @NonNull TextView tvEmptyDesc,
            @NonNull TextView tvPermissionDesc, @NonNull TextView tvSortTitle) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.ivBack = ivBack;
        this.bottomBar = bottomBar;
        this.bottomActionContainer = bottomActionContainer;
        this.bottomAdContainer = bottomAdContainer;
        this.btSettings = btSettings;
        this.etSearch = etSearch;
        this.ivClearSearch = ivClearSearch;
        this.ivCurrentSort = ivCurrentSort;
        this.ivManualPick = ivManualPick;
        this.ivSearch = ivSearch;
        this.layoutNormalToolbar = layoutNormalToolbar;
        this.layoutRoot = layoutRoot;
        this.layoutSearch = layoutSearch;
        this.layoutTitleRight = layoutTitleRight;
        this.loading = loading;
        this.permissionLayout = permissionLayout;
        this.recyclerView = recyclerView;
        this.recyclerViewFolder = recyclerViewFolder;
        this.sortLayout = sortLayout;
        this.title = title;
        this.topBannerContainer = topBannerContainer;
        this.tvCurrentSort = tvCurrentSort;
        this.tvEmptyDesc = tvEmptyDesc;
        this.tvPermissionDesc = tvPermissionDesc;
        this.tvSortTitle = tvSortTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the RelativeLayout the constructor received, never a new view.
        return rootView;
    }

    @NonNull
    public static ImageSelectorActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no parent layout params and is attached
        // nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageSelectorActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build fitting layout params. The adding is
        // done separately below, and an attachToParent of true requires a non-null parent, since
        // addView is called on it.
        View root = inflater.inflate(R.layout.default_activity_image_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageSelectorActivityBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Each step writes its id before searching, so at a break id names the view that failed.
        // For example, with appbar and back present but bottom absent, the error reports
        // R.id.bottom and the remaining ids are never searched.
        missingId: {
            id = R.id.appbar;
            // findChildViewById searches the views under rootView and returns null when none
            // carries the id. The null checks turn that result into the break.
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.bottom;
            AppBarLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.bottom_action_container;
            FrameLayout bottomActionContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomActionContainer == null) {
                break missingId;
            }

            id = R.id.bottom_ad_container;
            // The lookup is generic, so the cast to AdContainerView happens on this assignment. A
            // view of another class under bottom_ad_container throws ClassCastException instead of
            // reaching the missing-view message.
            AdContainerView bottomAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomAdContainer == null) {
                break missingId;
            }

            id = R.id.bt_settings;
            Button btSettings = ViewBindings.findChildViewById(rootView, id);
            if (btSettings == null) {
                break missingId;
            }

            id = R.id.etSearch;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.iv_clear_search;
            ImageView ivClearSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivClearSearch == null) {
                break missingId;
            }

            id = R.id.iv_current_sort;
            ImageView ivCurrentSort = ViewBindings.findChildViewById(rootView, id);
            if (ivCurrentSort == null) {
                break missingId;
            }

            id = R.id.iv_manual_pick;
            ImageView ivManualPick = ViewBindings.findChildViewById(rootView, id);
            if (ivManualPick == null) {
                break missingId;
            }

            id = R.id.iv_search;
            ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivSearch == null) {
                break missingId;
            }

            id = R.id.layout_normal_toolbar;
            RelativeLayout layoutNormalToolbar = ViewBindings.findChildViewById(rootView, id);
            if (layoutNormalToolbar == null) {
                break missingId;
            }

            // layoutRoot is the root itself, obtained without touching id. A root that is not a
            // RelativeLayout throws ClassCastException here rather than the missing-view error.
            RelativeLayout layoutRoot = (RelativeLayout) rootView;

            id = R.id.layout_search;
            RelativeLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearch == null) {
                break missingId;
            }

            id = R.id.layout_title_right;
            LinearLayout layoutTitleRight = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitleRight == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.permission_layout;
            LinearLayout permissionLayout = ViewBindings.findChildViewById(rootView, id);
            if (permissionLayout == null) {
                break missingId;
            }

            // Both lists are required: the layout must contain recyclerView and recyclerViewFolder
            // for bind to succeed.
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.recyclerViewFolder;
            RecyclerView recyclerViewFolder = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewFolder == null) {
                break missingId;
            }

            id = R.id.sort_layout;
            LinearLayout sortLayout = ViewBindings.findChildViewById(rootView, id);
            if (sortLayout == null) {
                break missingId;
            }

            id = R.id.title;
            MaterialButton title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.top_banner_container;
            FrameLayout topBannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (topBannerContainer == null) {
                break missingId;
            }

            id = R.id.tv_current_sort;
            TextView tvCurrentSort = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentSort == null) {
                break missingId;
            }

            id = R.id.tv_empty_desc;
            TextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyDesc == null) {
                break missingId;
            }

            id = R.id.tv_permission_desc;
            TextView tvPermissionDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvPermissionDesc == null) {
                break missingId;
            }

            id = R.id.tv_sort_title;
            TextView tvSortTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSortTitle == null) {
                break missingId;
            }

            // Reached only when every lookup found its view. The root is cast again for the
            // rootView argument, so rootView and layoutRoot end up the same object.
            return new ImageSelectorActivityBinding((RelativeLayout) rootView, appBar, ivBack,
                    bottomBar, bottomActionContainer, bottomAdContainer, btSettings, etSearch,
                    ivClearSearch, ivCurrentSort, ivManualPick, ivSearch, layoutNormalToolbar,
                    layoutRoot, layoutSearch, layoutTitleRight, loading, permissionLayout,
                    recyclerView, recyclerViewFolder, sortLayout, title, topBannerContainer,
                    tvCurrentSort, tvEmptyDesc, tvPermissionDesc, tvSortTitle);
        }
        // getResourceName resolves the int id to its package:type/entry name. NullPointerException
        // is the type this binding uses to report a layout that lacks a required view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
