/*
 * Builds and shows a dialog for picking a sort order. createSortLayout fills a caller-supplied
 * RadioGroup: for each SortCategory it adds a SortTitleView header and two RadioButtons, each
 * tagged with its SortType, and puts dividers between categories. It then wraps the group in a
 * padded vertical LinearLayout. show() builds that layout and checks the button whose tag equals
 * the current SortType. On confirm it reads the checked button's tag back through
 * findCheckedSortType and passes it to the listener. The button tags are the only link between the
 * views and the SortType values, so anything that builds buttons must keep tagging them.
 */
package com.github.lorlezo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.github.lorlezo.sort.SortCategory;
import com.github.lorlezo.sort.SortType;
import com.google.android.material.color.MaterialColors;

import app.ui.Logger;

public class SortDialog {

    public interface OnSortSelectedListener {
        void onSortSelected(@Nullable SortType type);
    }

    /**
     * Delegates to findCheckedSortType, so it returns null when no tagged button is checked.
     */
    public static SortType getCheckedSortType(RadioGroup radioGroup) {
        return findCheckedSortType(radioGroup);
    }

    /**
     * Appends children to radioGroup rather than replacing them, so pass a fresh group each time
     * or the options will repeat. For categories {DATE, NAME}, the group's children are: title,
     * DATE_DESC, DATE_ASC, divider, title, NAME_A_Z, NAME_Z_A. An empty array gives an empty
     * group. A category outside the four branches adds no title or buttons, but it can still add a
     * divider.
     */
    public static View createSortLayout(
            Context context, SelectStyle style, RadioGroup radioGroup, SortCategory[] categories) {
        int paddingRL = UiUtils.dpToPx(context, 16);
        int paddingTop = UiUtils.dpToPx(context, 8);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(paddingRL, paddingTop, paddingRL, 0);

        paddingTop = UiUtils.dpToPx(context, 48);

        final int rbLayoutHeight = UiUtils.dpToPx(context, 48);
        final int dividerViewHeight = UiUtils.dpToPx(context, 1);
        final int padding = UiUtils.dpToPx(context, 24);

        // Radio button labels use the style's description colour, the same colour as the header
        // icons.
        final int rbColor = style.descColor;

        // The outline colour is resolved from the radio group's theme and is used only for the 1
        // dp dividers.
        final int mColorOutline = MaterialColors.getColor(radioGroup, R.attr.colorOutline);

        for (int i = 0, size = categories.length; i < size; i++) {
            SortCategory category = categories[i];

            // A header is created for every category, but it is added to the group only inside a
            // matching branch.
            SortTitleView titleView = new SortTitleView(context);
            titleView.setTextColor(style.titleColor);
            titleView.setIconColor(style.descColor);

            // Each branch adds its title first and then two options, with the descending or A-to-Z
            // option placed above its counterpart.
            if (category == SortCategory.DATE) {
                titleView.setText(context.getString(R.string.sort_date));
                titleView.setIcon(R.drawable.select_sort_date);
                radioGroup.addView(titleView);
                radioGroup.addView(
                        createSortRadioButton(
                                context,
                                context.getString(R.string.sort_date_from_new_to_old),
                                SortType.DATE_DESC,
                                rbColor),
                        createRadioLayoutParams(rbLayoutHeight, padding));
                radioGroup.addView(
                        createSortRadioButton(
                                context,
                                context.getString(R.string.sort_date_from_old_to_new),
                                SortType.DATE_ASC,
                                rbColor),
                        createRadioLayoutParams(rbLayoutHeight, padding));
            } else if (category == SortCategory.DURATION) {
                titleView.setText(context.getString(R.string.sort_duration));
                titleView.setIcon(R.drawable.select_sort_duration);
                radioGroup.addView(titleView);
                radioGroup.addView(
                        createSortRadioButton(
                                context,
                                context.getString(R.string.sort_duration_from_long_to_short),
                                SortType.DURATION_DESC,
                                rbColor),
                        createRadioLayoutParams(rbLayoutHeight, padding));
                radioGroup.addView(
                        createSortRadioButton(
                                context,
                                context.getString(R.string.sort_duration_from_short_to_long),
                                SortType.DURATION_ASC,
                                rbColor),
                        createRadioLayoutParams(rbLayoutHeight, padding));
            } else if (category == SortCategory.NAME) {
                titleView.setText(context.getString(R.string.sort_filename));
                titleView.setIcon(R.drawable.select_sort_name);
                radioGroup.addView(titleView);
                radioGroup.addView(
                        createSortRadioButton(
                                context,
                                context.getString(R.string.sort_name_from_a_to_z),
                                SortType.NAME_A_Z,
                                rbColor),
                        createRadioLayoutParams(rbLayoutHeight, padding));
                radioGroup.addView(
                        createSortRadioButton(
                                context,
                                context.getString(R.string.sort_name_from_z_to_a),
                                SortType.NAME_Z_A,
                                rbColor),
                        createRadioLayoutParams(rbLayoutHeight, padding));
            } else if (category == SortCategory.FILE_SIZE) {
                titleView.setText(context.getString(R.string.sort_filesize));
                titleView.setIcon(R.drawable.select_sort_filesize);
                radioGroup.addView(titleView);
                radioGroup.addView(
                        createSortRadioButton(
                                context,
                                context.getString(R.string.sort_filesize_from_big_to_small),
                                SortType.FILE_SIZE_DESC,
                                rbColor),
                        createRadioLayoutParams(rbLayoutHeight, padding));
                radioGroup.addView(
                        createSortRadioButton(
                                context,
                                context.getString(R.string.sort_filesize_from_small_to_big),
                                SortType.FILE_SIZE_ASC,
                                rbColor),
                        createRadioLayoutParams(rbLayoutHeight, padding));
            }

            // Divider
            if (i != size - 1) {
                // The divider is skipped after the last category, so n categories give n - 1
                // dividers.
                View dividerView = new View(context);
                dividerView.setBackgroundColor(mColorOutline);
                radioGroup.addView(
                        dividerView,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, dividerViewHeight));
            }
        }

        // The group fills the width and wraps its height, so the dialog grows with the number of
        // categories.
        layout.addView(
                radioGroup,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return layout;
    }

    /**
     * The SortType is stored as the view tag. findCheckedSortType and the preselection loop in
     * show() both read it back, so a button without this tag can never be reported as selected.
     * The text is 15 sp, with 16 dp of start padding between the radio circle and the label.
     */
    public static RadioButton createSortRadioButton(
            Context context, String text, SortType sortType, int color) {
        RadioButton radioButton = new RadioButton(context);
        radioButton.setText(text);
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        radioButton.setTextColor(color);
        radioButton.setTag(sortType);
        radioButton.setPaddingRelative(UiUtils.dpToPx(context, 16), 0, 0, 0);
        return radioButton;
    }

    /**
     * Gives an option row a fixed height and a start margin. createSortLayout passes 48 dp and 24
     * dp, which indents the options under their category header.
     */
    public static LinearLayout.LayoutParams createRadioLayoutParams(int height, int marginStart) {
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.setMarginStart(marginStart);
        layoutParams.setMarginEnd(0);
        return layoutParams;
    }

    /**
     * Scans only the group's direct children and skips titles and dividers because they are not
     * RadioButtons. It returns the tag of the first checked button that holds a SortType. If none
     * is checked, it logs an error and returns null.
     */
    @Nullable
    public static SortType findCheckedSortType(RadioGroup radioGroup) {
        for (int i = 0, count = radioGroup.getChildCount(); i < count; i++) {
            View view = radioGroup.getChildAt(i);
            if (!(view instanceof RadioButton)) {
                continue;
            }
            RadioButton rb = (RadioButton) view;
            if (!rb.isChecked()) {
                continue;
            }
            Object tag = rb.getTag();
            if (tag instanceof SortType) {
                SortType selectedType = (SortType) tag;
                Logger.debug("onCheckedChanged: " + selectedType);
                return selectedType;
            }
        }
        Logger.error("getCheckedSortType failed: something went wrong.");
        return null;
    }

    /**
     * The listener may be null. In that case confirming just closes the dialog.
     */
    public static void show(
            Activity activity,
            SelectStyle style,
            SortCategory[] categories,
            SortType currentSortType,
            OnSortSelectedListener l) {

        // A new group is created on every call, which keeps createSortLayout from adding to views
        // left over from an earlier dialog.
        RadioGroup radioGroup = new RadioGroup(activity);
        View view = createSortLayout(activity, style, radioGroup, categories);

        // 判断选中的选项
        for (int i = 0, count = radioGroup.getChildCount(); i < count; i++) {
            // Every button whose tag equals currentSortType is checked. If currentSortType is null
            // or matches no button, nothing is checked, and confirming then passes null to the
            // listener.
            View view1 = radioGroup.getChildAt(i);
            if (!(view1 instanceof RadioButton)) {
                continue;
            }
            Object tag = view1.getTag();
            if (!(tag instanceof SortType)) {
                continue;
            }
            if (tag.equals(currentSortType)) {
                ((RadioButton) view1).setChecked(true);
            }
        }

        // The dialog is shown here, before the buttons are recoloured below, because AlertDialog
        // creates its buttons only once it is shown and getButton returns null before that.
        final AlertDialog dialog =
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.sort_by)
                        .setView(view)
                        .setPositiveButton(
                                R.string.cl_confirm,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The checked type is read when confirm is pressed, so it
                                        // reflects the user's last choice rather than
                                        // currentSortType.
                                        if (l != null) {
                                            l.onSortSelected(SortDialog.getCheckedSortType(radioGroup));
                                        }
                                    }
                                })
                        .setNegativeButton(R.string.cl_cancel, null)
                        .show();

        // Both action buttons take the style's divider colour. The null check covers a button the
        // dialog did not create.
        for (int whichButton : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            TextView buttonView = dialog.getButton(whichButton);
            if (buttonView != null) {
                buttonView.setTextColor(style.dividerColor);
            }
        }

        // A background colour of 0 keeps the theme's default window background.
        if (style.backgroundColor != 0) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The replacement background has 4 dp rounded corners and is inset 12 dp on all
                // four sides, so the window is drawn smaller than its full bounds.
                float radius = UiUtils.dpToPx(activity, 4f);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(style.backgroundColor);
                gradientDrawable.setCornerRadius(radius);
                int insetH = UiUtils.dpToPx(activity, 12f);
                window.setBackgroundDrawable(new InsetDrawable(gradientDrawable, insetH));
            }
        }
    }
}
