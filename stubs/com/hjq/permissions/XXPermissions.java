// Stand-in for XXPermissions (com.hjq.permissions): answered through Android's own permission check and request.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class XXPermissions {

    /** Request code for activities that cannot take a result callback; their answer is not read here. */
    private static final int REQUEST_CODE = 1025;
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    /** The library's manifest and target-SDK checks are not made here, so there is nothing to switch off. */
    public XXPermissions unchecked() {
        return this;
    }

    /**
     * Calls onGranted at once when every permission is already granted. Otherwise asks through the
     * activity's result registry and answers when the user has chosen; a context that has no such
     * registry cannot hear the answer, so it gets onDenied at once.
     */
    public void request(OnPermissionCallback callback) {
        if (permissions.isEmpty()) {
            return;
        }
        List<String> denied = deniedOf(permissions);
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.onGranted(new ArrayList<>(permissions), true);
            }
            return;
        }
        String[] asked = permissions.toArray(new String[0]);
        Activity activity = findActivity(context);
        if (activity instanceof ActivityResultRegistryOwner) {
            AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
            launcher.set(((ActivityResultRegistryOwner) activity).getActivityResultRegistry().register(
                    "com.hjq.permissions#" + NEXT_KEY.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    result -> {
                        // Unregistered after the registry has finished dispatching this result.
                        new Handler(Looper.getMainLooper()).post(() -> launcher.get().unregister());
                        report(activity, result, callback);
                    }));
            launcher.get().launch(asked);
            return;
        }
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, asked, REQUEST_CODE);
        }
        if (callback != null) {
            callback.onDenied(denied, false);
        }
    }

    private void report(Activity activity, Map<String, Boolean> result, OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        List<String> denied = deniedOf(permissions);
        if (denied.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        // An empty result means the request was cancelled, not answered, so nothing is final yet.
        boolean doNotAskAgain = false;
        if (!result.isEmpty()) {
            for (String permission : denied) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    doNotAskAgain = true;
                }
            }
        }
        callback.onDenied(denied, doNotAskAgain);
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
    }

    private List<String> deniedOf(List<String> asked) {
        List<String> denied = new ArrayList<>();
        for (String permission : asked) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
