// Stand-in for the uCrop library's UCrop builder: the crop runs in UCropActivity below, centred, at the asked aspect ratio.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;

/**
 * Collects the source, destination, aspect ratio, size limit and options in one Bundle, which
 * getIntent hands to UCropActivity as extras; the result comes back through getOutput or getError.
 */
public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_ASPECT_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_Y = "com.yalantis.ucrop.AspectRatioY";
    static final String EXTRA_MAX_X = "com.yalantis.ucrop.MaxSizeX";
    static final String EXTRA_MAX_Y = "com.yalantis.ucrop.MaxSizeY";

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        extras.putFloat(EXTRA_ASPECT_X, x);
        extras.putFloat(EXTRA_ASPECT_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        extras.putInt(EXTRA_MAX_X, width);
        extras.putInt(EXTRA_MAX_Y, height);
        return this;
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.bundle);
        return this;
    }

    public Intent getIntent(android.content.Context context) {
        return new Intent(context, UCropActivity.class).putExtras(extras);
    }

    public void start(Activity activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
    }

    public void start(Activity activity, ActivityResultLauncher<Intent> launcher) {
        launcher.launch(getIntent(activity));
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent intent) {
        return (Throwable) intent.getSerializableExtra(EXTRA_ERROR);
    }

    /** The look of the crop screen; the stand-in shows none, so these are kept only. */
    public static class Options {
        final Bundle bundle = new Bundle();

        public void setToolbarColor(int color) { bundle.putInt("toolbarColor", color); }

        public void setLogoColor(int color) { bundle.putInt("logoColor", color); }

        public void setToolbarWidgetColor(int color) { bundle.putInt("toolbarWidgetColor", color); }

        public void setToolbarTitle(String title) { bundle.putString("toolbarTitle", title); }

        public void setStatusBarLight(boolean light) { bundle.putBoolean("statusBarLight", light); }

        public void setActiveControlsWidgetColor(int color) { bundle.putInt("activeControlsWidgetColor", color); }
    }
}
