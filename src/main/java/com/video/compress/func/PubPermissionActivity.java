/*
 * Base activity that runs runtime permission requests through EasyPermissions and reacts when they
 * are denied. startRequestPermissions stores the request code, permissions and rationale, then
 * asks for them. The system result arrives in onRequestPermissionsResult, which hands it to
 * EasyPermissions, which then calls onPermissionsGranted or onPermissionsDenied. On a denial the
 * code reports refusal, opens the app settings dialog, or retries once. When the user comes back
 * from settings, onReturnFromAppSettings is called. Subclasses supply the rationale text and the
 * refusal and return handlers.
 */
package com.video.compress.func;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.ui.Logger;

import com.github.lorlezo.PermissionUtil;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class PubPermissionActivity extends AppCompatActivity
        implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    public String rationaleMessage;

    /**
     * Stored by startRequestPermissions together with requestCode and rationaleMessage, so a retry
     * after a first denial repeats the same request.
     */
    public String[] permissions;

    public int requestCode;

    /**
     * Subclasses return true to ask once more after a first, non-permanent denial. The retried
     * flag limits this to a single retry.
     */
    public boolean shouldRetryOnFirstDenial() {
        return false;
    }

    public boolean retried = false;

    /**
     * Builds an indexed debug string. For example, ["a", "b"] gives "0: a    1: b    ", and null
     * or empty input gives an empty string.
     */
    public final String arrayToString(Object[] objs) {
        if (objs == null || objs.length == 0) return "";
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < objs.length; i++) {
            sb.append(i);
            sb.append(": ");
            sb.append(objs[i]);
            sb.append("    ");
        }
        return sb.toString();
    }

    // Returns true when the denied permissions still have to be handled.
    public final boolean checkVisualMediaPermissions(@NonNull List<String> perms) {
        // On Android 14 and later with only selected media granted, a denial listing nothing but
        // READ_MEDIA_VIDEO counts as handled and returns false. Any other denied permission
        // returns true. Without that partial grant, the method falls through to return true.
        if (PermissionUtil.isAndroid14OrLater()) {
            if (PermissionUtil
                    .hasPermissions(
                            this,
                            new String[] {"android.permission.READ_MEDIA_VISUAL_USER_SELECTED"})) {
                List<String> acceptsPerms = new ArrayList<>();
                acceptsPerms.add(Manifest.permission.READ_MEDIA_VIDEO);
                for (String p : perms) {
                    if (!acceptsPerms.contains(p)) {
                        Logger.warn(
                                "READ_MEDIA_VISUAL_USER_SELECTED is Granted, but other permissions are denied，please open app settings.");
                        return true;
                    }
                }
                Logger.debug(
                        "READ_MEDIA_VISUAL_USER_SELECTED is Granted, ignore image and video permission"
                                + " check.");
                return false;
            }
        } else {
            // Before Android 14, the result is true when any permission in the list is still not
            // granted.
            return !EasyPermissions.hasPermissions(this, perms.toArray(new String[] {}));
        }
        return true;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Logger.debug("onPermissionsGranted:" + requestCode + ", perms: " + arrayToString(perms.toArray()));

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Logger.debug("onPermissionsDenied:" + requestCode + ", perms: " + arrayToString(perms.toArray()));

        // Example: on Android 14 with selected-media access granted and perms =
        // [READ_MEDIA_VIDEO], the check returns false. The subclass is then told the request was
        // refused, and no settings dialog is shown.
        if (PermissionUtil.isAndroid14OrLater() && !checkVisualMediaPermissions(perms)) {
            onPermissionsRefused();
            return;
        }

        // A permanently denied permission can no longer be requested from the app, so the user is
        // sent to the settings screen instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (PermissionUtil.isAndroid14OrLater()) {
                // Same partial-access test as checkVisualMediaPermissions. A denied permission
                // other than READ_MEDIA_VIDEO opens settings, while a video-only denial returns
                // without a dialog.
                if (PermissionUtil.hasPermissions(
                                this,
                                new String[]{Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED})) {
                    List<String> acceptsPerms = new ArrayList<>();
                    acceptsPerms.add(Manifest.permission.READ_MEDIA_VIDEO);
                    for (String p : perms) {
                        if (!acceptsPerms.contains(p)) {
                            Logger.warn(
                                    "READ_MEDIA_VISUAL_USER_SELECTED is Granted, but other permissions are"
                                            + " denied，please open app settings.");
                            showAppSettingsDialog();
                            return;
                        }
                    }
                    Logger.debug(
                            "READ_MEDIA_VISUAL_USER_SELECTED is Granted, ignore image and video permission"
                                    + " check.");
                    return;
                }
            }

            showAppSettingsDialog();

        } else {
            // Retries at most once per activity instance. It also needs an earlier
            // startRequestPermissions call to have stored a non-empty permission list and
            // rationale.
            if (shouldRetryOnFirstDenial() && !retried) {
                if (permissions != null
                        && permissions.length > 0
                        && !TextUtils.isEmpty(rationaleMessage)) {
                    Logger.warn("permission denied in first time: retry now!");
                    // Set before the new request, so a second denial falls through to the
                    // do-nothing branch.
                    retried = true;
                    requestPermissionsInternal(this.requestCode, permissions, rationaleMessage);
                } else {
                    Logger.warn("permission denied in first time: something went wrong!");
                }
            } else {
                Logger.warn("permission denied in first time: do nothing.");
            }
        }
    }

    public void showAppSettingsDialog() {
        new AppSettingsDialog.Builder(this).build().show();
    }

    public abstract void onPermissionsRefused();

    public abstract String getRationaleMessage();

    public abstract void onReturnFromAppSettings();

    @Override
    public void onRationaleDenied(int requestCode) {
        Logger.debug("onRationaleDenied:" + requestCode);
    }

    public final void requestPermissionsInternal(
            int requestCode, @NonNull String[] perms, @NonNull String rationale) {
        EasyPermissions.requestPermissions(this, rationale, requestCode, perms);
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        Logger.debug("onRationaleAccepted:" + requestCode);
    }

    public void startRequestPermissions(int requestCode, @NonNull String[] perms) {
        final String rationaleMessage = getRationaleMessage();
        // An empty permission array or an empty rationale from the subclass stops the request
        // before any field is stored.
        if (perms.length <= 0 || TextUtils.isEmpty(rationaleMessage)) {
            Logger.error("startRequestPermissions failed: permissions are empty or message is empty.");
            return;
        }
        Logger.debug("startRequestPermissions requestCode: " + requestCode);
        this.permissions = perms;
        this.requestCode = requestCode;
        this.rationaleMessage = rationaleMessage;
        requestPermissionsInternal(requestCode, perms, rationaleMessage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AppSettingsDialog reports the user's return with this request code; other codes are left
        // to the superclass.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            Logger.debug("user returned from app settings screen");

            onReturnFromAppSettings();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.debug(
                "onRequestPermissionsResult requestCode: "
                        + requestCode
                        + " permissions: "
                        + permissions
                        + " grantResults: "
                        + grantResults);
        // Forwarding to EasyPermissions is what triggers the granted, denied and rationale
        // callbacks in this class.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
