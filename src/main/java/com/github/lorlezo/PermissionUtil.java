package com.github.lorlezo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import app.ui.Logger;

public final class PermissionUtil {

    public static final String TAG = "PermissionUtil";

    /**
     * Check if all permissions in the given array are granted.
     *
     * @param context     The Context to check for permissions.
     * @param permissions The names of the permissions.
     * @return True if all the permissions are granted, false otherwise.
     */
    public static boolean hasPermissions(@NonNull final Context context,
                                         @NonNull final String... permissions) {
        // An empty permissions array returns true, because no check can fail.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Return if Android 14 (API 34) or later is running on the device.
     */
    public static boolean isAndroid14OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    /**
     * Return the permissions used to read the expected media type from the shared storage.
     * <p>
     * {@code READ_MEDIA_IMAGES} for images, {@code READ_MEDIA_VIDEO} for videos,
     * and both of them for any other type.
     *
     * @return An array of required permissions to read the media from the shared storage.
     */
    @SuppressLint("InlinedApi")
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static String[] getMediaPermissions(ExpectMediaType expectMediaType) {
        // A null type, or any type other than IMAGE or VIDEO, falls through and requests both
        // permissions. The READ_MEDIA_* permissions exist only from API 33, hence the RequiresApi
        // annotation.
        if (expectMediaType == ExpectMediaType.IMAGE)
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        if (expectMediaType == ExpectMediaType.VIDEO)
            return new String[]{Manifest.permission.READ_MEDIA_VIDEO};
        return new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO};
    }

    /**
     * Return whether the visual tips can be shown.
     *
     * @return True if the visual {@code tips} can be shown, false otherwise.
     */
    public static boolean shouldShowVisualTips(@NonNull final Context context, ExpectMediaType expectMediaType) {
        // Visual tips are only supported on Android 14 and later.
        if (expectMediaType == ExpectMediaType.IMAGE || expectMediaType == ExpectMediaType.VIDEO) {
            if (isAndroid14OrLater()) {
                final boolean mediaPermissionsGranted =
                        hasPermissions(context, getMediaPermissions(expectMediaType));
                final boolean visualPermissionGranted = hasPermissions(context,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
                Logger.debug("shouldShowVisualTips" + " mediaPermissionsGranted: "
                        + mediaPermissionsGranted);
                Logger.debug("shouldShowVisualTips visualPermissionGranted: "
                        + visualPermissionGranted);

                // True only for partial access: the user allowed selected photos or videos
                // (READ_MEDIA_VISUAL_USER_SELECTED) but did not grant the full media permission
                // for this type. Any type other than IMAGE or VIDEO always returns false.
                if (!mediaPermissionsGranted && visualPermissionGranted) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Opens the system app-details screen for packageName, where the user can change permissions
     * by hand. The data URI has the form "package:<packageName>".
     */
    public static Intent createAppSettingsIntent(String packageName) {
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        final Uri uri = Uri.fromParts("package", packageName, null);
        intent.setData(uri);
        return intent;
    }
}
