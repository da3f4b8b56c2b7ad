/*
 * Base activity that runs runtime permission requests through EasyPermissions and decides what to
 * do after a denial. startRequestPermissions takes the rationale from the subclass, records the
 * permissions, request code and rationale, then asks. The system result is forwarded to
 * EasyPermissions, which calls back onPermissionsGranted or onPermissionsDenied here. Denial
 * handling first checks partial media access, then may retry once using the recorded request, or
 * sends the user to the app settings screen. Returning from that screen is passed to the subclass
 * through onReturnFromAppSettings.
 */
package com.video.compress.ui;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.video.compress.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import permissions.PermissionUtils;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class PubPermissionActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {
    /**
     * Set by the single automatic retry; nothing in this class resets it, so at most one retry
     * happens per activity instance.
     */
    public boolean retriedFirstTime = false;
    /**
     * Last request recorded by startRequestPermissions, reused by the retry in
     * onPermissionsDenied.
     */
    public String[] pendingPermissions;
    public String pendingRationale;
    public int requestCode;

    /**
     * 获取提示内容
     *
     * @return 返回 null 或者 "" 系统不会执行权限请求
     */
    public abstract String getRationaleMessage();

    /**
     * 用户从设置界面返回的后续工作（同意/拒绝）
     */
    public abstract void onReturnFromAppSettings();

    /**
     * 被拒绝的只有图片和视频权限（已授予部分媒体访问权限）时回调
     */
    public abstract void onPermissionsDeniedPermanently();

    /**
     * Builds an indexed string for logging, e.g. [A, B] gives "0: A    1: B    ", and null or
     * empty input gives "". The loop stops at the i == iMax check once the last element is
     * appended.
     */
    public final String permissionsToString(Object[] objectArray) {
        if (objectArray == null || objectArray.length == 0) {
            return "";
        }
        int iMax = objectArray.length - 1;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; ; i++) {
            sb.append(i).append(": ").append(objectArray[i]).append("    ");
            if (i == iMax) {
                return sb.toString();
            }
        }
    }

    /**
     * 检查被拒绝的权限中，除了 READ_MEDIA_VIDEO & READ_MEDIA_IMAGES 以外是否还有其他权限被拒绝。
     *
     * @param deniedPermissionList 被拒绝的权限定集合
     */
    public final boolean isMediaPermissionDenied(@NonNull List<String> deniedPermissionList) {
        // 部分权限被拒
        if (PermissionUtils.supportsPartialMediaAccess()) {
            // 图片视频选择授权
            if (PermissionUtils.hasPermissions(this, new String[]{"android.permission.READ_MEDIA_VISUAL_USER_SELECTED"})) {
                // 拥有 READ_MEDIA_VISUAL_USER_SELECTED 权限, 但是被拒绝的权限 permission list 中却包含了 READ_MEDIA_VIDEO & READ_MEDIA_IMAGES 权限
                List<String> imgvideoPermission = new ArrayList<>();
                imgvideoPermission.add("android.permission.READ_MEDIA_VIDEO");
                imgvideoPermission.add("android.permission.READ_MEDIA_IMAGES");
                // Returns true as soon as any denied permission is outside the two media
                // permissions. e.g. [READ_MEDIA_VIDEO, CAMERA] gives true, while
                // [READ_MEDIA_VIDEO, READ_MEDIA_IMAGES] or an empty list falls through to false.
                for (String denied : deniedPermissionList) {
                    if (!imgvideoPermission.contains(denied)) {
                        Logger.info("READ_MEDIA_VISUAL_USER_SELECTED is Granted, but other permissions are denied，please open app settings.");
                        return true;
                    }
                }
                Logger.debug("READ_MEDIA_VISUAL_USER_SELECTED is Granted, ignore image and video permission check.");
            } else {
                // With partial access supported but no user-selected grant, any denial counts as a
                // real denial.
                return true;
            }
        } else {
            // On devices without partial media access the result is true unless every listed
            // permission is now held.
            return !EasyPermissions.hasPermissions(this, deniedPermissionList.toArray(new String[0]));
        }
        return false;
    }

    /**
     * 重写这个方法，表示被拒绝以后是否需要立刻再次申请一次（只重试一次）。
     */
    public boolean canRetryFirstTime() {
        // Default is no retry; a subclass overrides this to get one immediate re-request after a
        // denial that is not permanent.
        return false;
    }

    public final void requestPermissionsWithRationale(int requestCode, @NonNull String[] permissions, @NonNull String rationale) {
        EasyPermissions.requestPermissions(this, rationale, requestCode, permissions);
    }

    /**
     * 跳转至 App 权限设置页面。
     */
    public void showAppSettingsDialog() {
        new AppSettingsDialog.Builder(this).build().show();
    }

    /**
     * 开始申请权限，最初始调用
     *
     * @param requestCode 权限请求识别码
     * @param permissions 权限数组
     */
    public void startRequestPermissions(int requestCode, @NonNull String[] permissions) {
        String message = getRationaleMessage();
        // On this early return, any request recorded by an earlier call stays as it was.
        if (permissions.length <= 0 || TextUtils.isEmpty(message)) {
            Logger.error("startRequestPermissions failed: permissions are empty or message is empty.");
            return;
        }
        Logger.debug("startRequestPermissions requestCode: " + requestCode);
        // Recorded before asking, so onPermissionsDenied can repeat the same request.
        pendingPermissions = permissions;
        this.requestCode = requestCode;
        pendingRationale = message;
        requestPermissionsWithRationale(requestCode, permissions, message);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.debug("onRequestPermissionsResult requestCode: " + requestCode + " permissions: " + permissions + " grantResults: " + grantResults);
        // EasyPermissions needs this forwarding to turn the raw arrays into the
        // onPermissionsGranted and onPermissionsDenied callbacks on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings screen's request code is handled here; any other result only reaches
        // the superclass.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            Logger.debug("user returned from app settings screen");
            onReturnFromAppSettings();
        }
    }

    /**
     * 用户在某个权限申请弹出框选择完毕
     *
     * @param requestCode 权限请求码，表示具体是哪个权限
     * @param perms       被拒绝的权限数组
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Order matters. A denial limited to the photo and video permissions while user-selected
        // access is held goes to onPermissionsDeniedPermanently. A denial that is not permanent
        // may trigger the one retry. Only permanent denials reach the settings dialog.
        Logger.debug("onPermissionsDenied:" + requestCode + ", perms: " + permissionsToString(perms.toArray()));
        // 部分权限拒绝
        if (PermissionUtils.supportsPartialMediaAccess() && !isMediaPermissionDenied(perms)) {
            // 被拒的只有 READ_MEDIA_VIDEO & READ_MEDIA_IMAGES 权限，可以认为是部分权限同意了
            onPermissionsDeniedPermanently();
            return;
        }
        // 先判断有没有权限被永久拒绝
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // 没有被永久拒绝时，按需重试一次
            if (canRetryFirstTime() && !retriedFirstTime) {
                // The retry needs a recorded request; if startRequestPermissions never stored one,
                // nothing is requested again.
                if (pendingPermissions == null ||
                        pendingPermissions.length <= 0 ||
                        TextUtils.isEmpty(pendingRationale)
                ) {
                    Logger.info("permission denied in first time: something went wrong!");
                } else {
                    Logger.info("permission denied in first time: retry now!");
                    retriedFirstTime = true;
                    // Uses the stored request code, not the requestCode parameter of this
                    // callback.
                    requestPermissionsWithRationale(this.requestCode, pendingPermissions, pendingRationale);
                }
            } else {
                Logger.info("permission denied in first time: do nothing.");
            }
            return;
        }
        // A permanent denial opens the settings dialog unless user-selected media access is held
        // and every denied permission is one of the two media permissions.
        if (PermissionUtils.supportsPartialMediaAccess()) {
            // 如果有READ_MEDIA_VISUAL_USER_SELECTED权限，但是除了视频和图片权限，其他权限被拒绝，还是需要提示用户打开设置
            if (PermissionUtils.hasPermissions(this, new String[]{"android.permission.READ_MEDIA_VISUAL_USER_SELECTED"})) {
                // 拥有 READ_MEDIA_VISUAL_USER_SELECTED 权限, 但是被拒绝的权限 permission list 中却包含了 READ_MEDIA_VIDEO & READ_MEDIA_IMAGES 权限
                List<String> imgvideoPermission = new ArrayList<>();
                imgvideoPermission.add("android.permission.READ_MEDIA_VIDEO");
                imgvideoPermission.add("android.permission.READ_MEDIA_IMAGES");
                for (String denied : perms) {
                    if (!imgvideoPermission.contains(denied)) {
                        Logger.info("READ_MEDIA_VISUAL_USER_SELECTED is Granted, but other permissions are denied，please open app settings.");
                        showAppSettingsDialog();
                        return;
                    }
                }
                Logger.debug("READ_MEDIA_VISUAL_USER_SELECTED is Granted, ignore image and video permission check.");
            } else {
                showAppSettingsDialog();
            }
        } else {
            showAppSettingsDialog();
        }
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        // Rationale choices are only logged; no follow-up happens in this class.
        Logger.debug("onRationaleDenied:" + requestCode);
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        Logger.debug("onRationaleAccepted:" + requestCode);
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Logger.debug("onPermissionsGranted:" + requestCode + ", perms: " + permissionsToString(perms.toArray()));
    }

}
