/*
 * Shows the compression settings as a frameless dialog anchored to the bottom of the screen, with
 * two swipeable pages chosen through tabs. onCreate applies the style and onCreateView inflates
 * the layout. onViewCreated first resizes the window to 68 percent of the height value taken from
 * UiUtils.getScreenSize, then builds the tabs, the page list and the adapter. Finally it links the
 * tab strip to the pager, so selecting either one moves the other.
 */
package com.video.compress.func;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.video.compress.R;

import java.util.ArrayList;
import java.util.List;

import com.github.lorlezo.UiUtils;

import app.compress2.CompressSettingsFragment;
import app.compress2.SingleRecommendCompressFragment;

public class CompressConfigDialog extends DialogFragment {

    public ViewPager viewPager;

    public TabLayout tabLayout;

    /**
     * Pages for the pager, in the same order as the tab titles: the page at index i is shown under
     * titles[i].
     */
    public List<Fragment> fragments;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 2: dialog style without frame
        setStyle(2, R.style.DialogFullScreen_SingleCompress);
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_compress_config, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before the views are set up. When the fragment has no dialog, as when it is used as
        // a plain embedded fragment, the resize is skipped.
        adjustWindowSize();

        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewpager);

        // Titles are indexed by page position, and both the initial tabs and getPageTitle read
        // this array. Adding a page therefore means adding a title here and a fragment below at
        // the same index.
        final String[] titles = {"File Size", "Resolution"};
        for (int i = 0, len = titles.length; i < len; i++) {
            // The second argument selects only the first tab.
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]), i == 0);
        }

        fragments = new ArrayList<>();
        fragments.add(new CompressSettingsFragment());
        fragments.add(new SingleRecommendCompressFragment());

        // The child fragment manager is used because the pages live inside this dialog's own view.
        // The adapter reads the page count and each page from the fragments list.
        viewPager.setAdapter(
                new FragmentPagerAdapter(getChildFragmentManager()) {
                    @NonNull
                    @Override
                    public Fragment getItem(int position) {
                        return fragments.get(position);
                    }

                    @Override
                    public int getCount() {
                        return fragments.size();
                    }

                    @Nullable
                    @Override
                    public CharSequence getPageTitle(int position) {
                        return titles[position];
                    }
                });

        // Linking keeps the selected tab and the visible page in step, and the tab labels then
        // come from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    public final void adjustWindowSize() {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            float percentage = 0.68f;
            final Pair<Integer, Integer> screen = UiUtils.getScreenSize(getContext());
            // Worked example: if the second value of the pair is 2400 pixels, the dialog is
            // (int)(0.68 * 2400) = 1632 pixels tall. The cast drops any fraction.
            final int dialogHeight = (int) (percentage * screen.second);
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.height = dialogHeight;
            window.setAttributes(layoutParams);
        }
    }
}
