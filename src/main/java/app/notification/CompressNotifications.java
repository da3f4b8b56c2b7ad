/*
 * Sets up notification channels and builds the ongoing progress notification shown during
 * processing. Channel creation is skipped below API 26, where channels do not exist. The progress
 * builder first registers its own silent channel, then returns an unposted builder whose bar
 * starts empty, for the caller to update and post.
 */
package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.github.valmedex.admob.R;

import androidx.annotation.NonNull;

import compat.NotificationChannels;

import androidx.core.app.NotificationCompat;

public final class CompressNotifications {
    public static final String actionStopCompress = "com.compress.video.stop";

    public static final String channelName = "CompressVideo";

    public static final String extraNotificationId = "_notification_id";

    public static final String extraNotificationAction = "_notification_action";

    public static final String processingChannelId = "com.compress.video.processing";

    /**
     * Matches the request code passed literally when the progress notification's content intent is
     * created.
     */
    public static final int pendingRequestCode = 200;

    public static final int notificationId = 1001;

    public static final int processingNotificationId = 2001;

    /**
     * Does nothing below API 26, so callers may invoke it on any Android version.
     */
    public static void createChannel(Context context, String channelId, String channelName, int importance) {
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) context.getSystemService("notification")).createNotificationChannel(NotificationChannels.create(channelId, channelName, importance));
        }
    }

    public static NotificationCompat.Builder buildProgressNotification(@NonNull Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // 201326592 = FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT
        PendingIntent pendingIntent = PendingIntent.getActivity( context, 200, new Intent(), 201326592);
        CharSequence appName = context.getText(R.string.app_name);
        if (sdkVersion >= 26) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            NotificationChannel channel = NotificationChannels.create(processingChannelId, channelName, 3);
            channel.enableLights(false);
            channel.enableVibration(false);
            // On API 26 and later the channel, not the notification, decides sound, lights and
            // vibration, so all three are turned off here to keep progress updates quiet.
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        // Sound, priority and auto-cancel are also set on the builder for pre-26 devices that
        // ignore channels; the bar runs from 0 to 100, so updates are given as percentages.
        return new NotificationCompat.Builder(context, processingChannelId).setContentTitle(appName).setContentIntent(pendingIntent).setSmallIcon(com.video.compress.R.mipmap.app_launcher).setPriority(2).setProgress(100, 0, false).setVisibility(1).setSound(null).setWhen(System.currentTimeMillis()).setAutoCancel(false);
    }
}
