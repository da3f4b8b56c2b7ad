/*
 * Static UI helpers: a two-layer circle drawable for selection markers, dp-to-pixel conversion,
 * duration text, theme color lookup, screen size and a grid last-row test. They share no state;
 * createCircleDrawable relies on dpToPx for its stroke width and inset.
 */
package com.github.lorlezo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * UI 相关的工具方法
 */
public final class UiUtils {
    /**
     * 为选中(包括背景)或取消选中的项目创建带笔划的圆
     */
    public static Drawable createCircleDrawable(Context context, boolean isSelected, int color) {
        //内圈
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(Color.parseColor("#40000000"));//半透明黑色

        //圈
        GradientDrawable stroke = new GradientDrawable();
        stroke.setShape(GradientDrawable.OVAL);

        // Border
        stroke.setStroke(UiUtils.dpToPx(context, 2), !isSelected ? -1/*白色*/ : color);

        //创建层可绘制为两个可绘制组合在一起
        LayerDrawable initialLayer = new LayerDrawable(new Drawable[]{oval, stroke});
        int parentStrokeOffset = dpToPx(context, 1);
        // Index 1 is the stroke layer, inset 1dp on every side so the border sits inside the
        // filled oval's bounds.
        initialLayer.setLayerInset(1, parentStrokeOffset, parentStrokeOffset, parentStrokeOffset, parentStrokeOffset);

        return initialLayer;
    }

    /**
     * 将dp转换为pixels
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive input to the nearest pixel: 3dp at
        // density 2.625 gives 7.875 + 0.5 = 8.375, which becomes 8 instead of 7.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 格式化音频/视频长度以方便用户阅读
     */
    public static String formatDuration(long duration) {
        // Converts milliseconds to whole seconds. For example, 3725000 gives 3725 s, so hh is 1,
        // mm is 2 and ss is 5, and the single-digit-hour branch yields "1:02:05"; 65000 yields
        // "01:05". Hours are taken modulo 24.
        long seconds = duration / 1000;

        long hh = (seconds / 3600) % 24;
        long mm = (seconds / 60) % 60;
        long ss = seconds % 60;

        String formattedDuration;
        if (hh > 0) {
            if (hh > 9) {
                formattedDuration = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hh, mm, ss);
            } else {
                formattedDuration = String.format(Locale.ENGLISH, "%d:%02d:%02d", hh, mm, ss);
            }
        } else {
            formattedDuration = String.format(Locale.ENGLISH, "%02d:%02d", mm, ss);
        }
        return formattedDuration;
    }

    public static int getThemeColor(@NonNull Activity activity) {
        TypedValue typedValue = new TypedValue();
        TypedArray arr = null;
        int color = Color.BLUE;
        try {
            arr = activity.obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorAccent, R.attr.colorSecondary});
            // Index 0 is colorAccent and index 1 is colorSecondary. A result of 0 counts as unset,
            // so the lookup falls to the next attribute and finally to blue.
            color = arr.getColor(0, 0);
            if (color == 0) {
                color = arr.getColor(1, 0);
                if (color == 0) {
                    color = Color.BLUE;
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            color = Color.BLUE;
        } finally {
            if (arr != null)
                arr.recycle();
        }
        return color;
    }

    public static Pair<Integer, Integer> getScreenSize(@NonNull Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Reads the default display's metrics; the pair holds width first, then height, in pixels.
        windowManager.getDefaultDisplay().getMetrics(displaymetrics);
        return new Pair<>(displaymetrics.widthPixels, displaymetrics.heightPixels);
    }

    public static boolean isInLastRow(int spanCount, final int itemsCount, int adapterPosition) {
        // Counts the items in the last row, with a full last row counting as spanCount. With a
        // span of 3 and 7 items, the last row holds 1 item, so positions 6 and up qualify; with 6
        // items, positions 3 to 5 do. spanCount must not be 0, or the modulo throws.
        int lastRowItems = itemsCount % spanCount;
        if (lastRowItems == 0) lastRowItems = spanCount;

        return adapterPosition >= (itemsCount - lastRowItems);
    }
}
