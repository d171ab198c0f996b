/*
 * Builds and posts one high-importance push notification and sets a launcher badge.
 * createNotificationChannel should run before any notification is posted, so that the channel ID
 * used by the builder exists. The public showNotification builds a Notification from the data's
 * title and body and passes that same object to the badge step and then to NotificationManager.
 * Tapping the notification opens SplashScreenActivity with a "type" extra set to "update".
 */
package com.garlenor.threeclicks.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.garlenor.threeclicks.R;
import com.garlenor.threeclicks.activity.SplashScreenActivity;

import me.leolin.shortcutbadger.ShortcutBadger;

public class NotificationHandler {

    /**
     * The badge is always set to 1; the count does not grow with each notification.
     */
    private static final int BADGE_COUNT = 1;
    private static final String NOTIFICATIONS_CHANNEL_ID = "com.garlenor.neobox_notifications";
    /**
     * Because the ID is fixed, each newly posted notification replaces the one already shown.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * Create the notification channel used for the application's notifications
     *
     * @param context The context of the application in which the notification will be shown.
     */
    public void createNotificationChannel(Context context) {

        // getSystemService can return null, and instanceof is false for null, so the method
        // returns quietly without creating a channel.
        if (!(context.getSystemService(Context.NOTIFICATION_SERVICE) instanceof NotificationManager)) {
            return;
        }

        // Importance of the notification
        int importance = NotificationManager.IMPORTANCE_HIGH;
        // The ID must match the one passed to the builder, or notifications posted on
        // channel-based Android versions have no channel to go to.
        NotificationChannel notificationsChannel = new NotificationChannel(NOTIFICATIONS_CHANNEL_ID, context.getString(R.string.notification_channel_name), importance);

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationsChannel);
    }

    public void showNotification(@NonNull Context context, @NonNull PushNotificationData data) {

        NotificationCompat.Builder notificationBuilder = createNotificationBuilder(context, data);
        // The notification is built once so that the badge and the posted notification use the
        // same object.
        Notification notification = notificationBuilder.build();

        // Show red badge
        showBadge(context, notification);

        showNotification(context, notification);
    }

    private NotificationCompat.Builder createNotificationBuilder(@NonNull Context context, @NonNull PushNotificationData data) {
        return new NotificationCompat.Builder(context, NOTIFICATIONS_CHANNEL_ID)
                .setColor(ContextCompat.getColor(context, R.color.three_clicks_theme_color))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(data.getTitle())
                .setContentText(data.getBody())
                .setContentIntent(createPendingIntent(context))
                .setAutoCancel(true);
    }

    private PendingIntent createPendingIntent(@NonNull Context context) {
        Intent resultIntent = new Intent(context, SplashScreenActivity.class);
        resultIntent.putExtra("type", "update");

        // With request code 0 and FLAG_UPDATE_CURRENT, repeated calls reuse one PendingIntent and
        // overwrite its extras.
        return PendingIntent.getActivity(context, 0, resultIntent, getPendingIntentFlags());
    }

    private void showNotification(@NonNull Context context, @NonNull Notification notification) {

        if (!(context.getSystemService(Context.NOTIFICATION_SERVICE) instanceof NotificationManager)) {
            return;
        }

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
    }

    /**
     * Shows a red notification badge on the phone's launcher
     *
     * @param context      The context in which the badge should be shown
     * @param notification The notification being shown
     */
    private void showBadge(@NonNull Context context, @NonNull Notification notification) {
        // For this manufacturer, the match ignores case and the badge is attached to the
        // notification; other devices get the count set directly.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            ShortcutBadger.applyNotification(context, notification, BADGE_COUNT);
        } else {
            ShortcutBadger.applyCount(context, BADGE_COUNT);
        }
    }

    /**
     * Retrieves the flags required to be sent into {@link android.app.PendingIntent#getActivity(Context, int, Intent, int)}.
     *
     * @return The flags required.
     */
    private int getPendingIntentFlags() {
        // Android 12 and later require a mutability flag on every PendingIntent, so FLAG_IMMUTABLE
        // is included here.
        return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }
}
