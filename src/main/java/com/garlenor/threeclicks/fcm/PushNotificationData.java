package com.garlenor.threeclicks.fcm;

/**
 * The title and body of a push message, as shown in its notification.
 */
public class PushNotificationData {

    private final String title;
    private final String body;

    public PushNotificationData(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
