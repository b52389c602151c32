// Stand-in for the cloud messaging push message: a data map and an optional notification part
// (title and body). Tests build one with the constructor.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    public Map<String, String> data;
    public Notification notification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        public String title;
        public String body;

        public Notification(String title, String body) {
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
}
