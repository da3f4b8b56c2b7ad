/*
 * Creates a notification channel; callers must be on API 26 or above.
 */
package compat;

import android.app.NotificationChannel;

import androidx.annotation.RequiresApi;

public final class NotificationChannels {

    @RequiresApi(26)
    public static NotificationChannel create(String id, String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
