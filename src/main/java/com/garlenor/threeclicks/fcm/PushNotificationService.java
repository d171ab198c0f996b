/*
 * Turns an incoming Firebase push into a device notification: the title and body of a message's
 * notification payload are wrapped in a PushNotificationData and given to a new
 * NotificationHandler, which is asked to create the channel before it shows the notification.
 */
package com.garlenor.threeclicks.fcm;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives push messages from Firebase Cloud Messaging and shows their notification payload.
 */
public class PushNotificationService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        RemoteMessage.Notification notification = message.getNotification();
        // Data-only messages carry no notification payload, so nothing is shown.
        if (notification == null) {
            return;
        }
        NotificationHandler handler = new NotificationHandler();
        handler.createNotificationChannel(this);
        handler.showNotification(this, new PushNotificationData(notification.getTitle(), notification.getBody()));
    }
}
