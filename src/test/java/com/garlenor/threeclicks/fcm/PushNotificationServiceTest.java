/*
 * Drives PushNotificationService under Robolectric and checks, through the shadowed
 * NotificationManager, package manager and application, what a received push leaves behind: the
 * channel, the posted notification and its tap intent, and the launcher badge broadcast. It also
 * checks that nothing is shown for data-only messages or when the notification service is absent.
 */
package com.garlenor.threeclicks.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.garlenor.threeclicks.R;
import com.garlenor.threeclicks.activity.SplashScreenActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceTest {

    /**
     * JUnit builds a new test instance per test, so each test gets a fresh service and its own
     * manager.
     */
    private final PushNotificationService service = Robolectric.setupService(PushNotificationService.class);
    /**
     * Fetched before any test removes the notification service, so it can still read the shadow's
     * state afterwards.
     */
    private final NotificationManager manager = service.getSystemService(NotificationManager.class);

    @Test
    public void pushMessageIsShownOnTheChannelAndATapOpensTheSplashScreen() {
        // The second push ends up at id 1 in place of the first, so the notification checked below
        // holds "Second" and "Two".
        service.onMessageReceived(push("First", "One"));
        service.onMessageReceived(push("Second", "Two"));

        NotificationChannel channel = manager.getNotificationChannel("com.garlenor.neobox_notifications");
        assertEquals("Notifications", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals(channel.getId(), notification.getChannelId());
        assertEquals("Second", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Two", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(service.getColor(R.color.three_clicks_theme_color), notification.color);
        assertEquals(R.drawable.ic_notification, notification.getSmallIcon().getResId());
        // Masks the flags so that only the auto-cancel bit is compared.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        // The saved intent is the one the PendingIntent fires on a tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("update", tap.getStringExtra("type"));
    }

    @Test
    public void dataOnlyMessageShowsNothing() {
        service.onMessageReceived(new RemoteMessage(new Bundle()));
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void launcherBadgeIsOneAndOnXiaomiGoesWithTheNotification() {
        ComponentName launcher = new ComponentName("launcher", "launcher.BadgeReceiver");
        // Registers a receiver for the badge-count action that the broadcast checked below is
        // aimed at.
        shadowOf(service.getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(service.getPackageManager()).addIntentFilterForReceiver(launcher, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        service.onMessageReceived(push("Title", "Body"));

        Intent badge = shadowOf(service.getApplication()).getBroadcastIntents().get(0);
        assertEquals(1, badge.getIntExtra("badge_count", 0));
        assertEquals("com.garlenor.neobox", badge.getStringExtra("badge_count_package_name"));
        assertEquals(SplashScreenActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));

        ShadowBuild.setManufacturer("Xiaomi");
        service.onMessageReceived(push("Title", "Body"));
        // After the manufacturer is switched, the second push adds no broadcast, so the list still
        // holds only the first one.
        assertEquals(1, shadowOf(service.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void withoutNotificationManagerNothingIsCreatedOrPosted() {
        ShadowContextImpl base = Shadow.extract(service.getBaseContext());
        // Once the service is removed, getSystemService no longer gives the service a manager,
        // while the earlier-fetched field can still be queried for channels and notifications.
        base.removeSystemService(Context.NOTIFICATION_SERVICE);
        service.onMessageReceived(push("Title", "Body"));

        assertEquals(0, manager.getNotificationChannels().size());
        assertEquals(0, shadowOf(manager).size());
    }

    /**
     * Builds a message from gcm.n.* keys, which RemoteMessage reads as its notification payload,
     * so getNotification returns this title and body; the empty Bundle in
     * dataOnlyMessageShowsNothing lacks them.
     */
    private static RemoteMessage push(String title, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        return new RemoteMessage(bundle);
    }
}
