// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions): the answer to XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** The permissions granted; allGranted is true when they are all that was asked. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** The permissions denied; doNotAskAgain is true when one of them can no longer be asked. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
