// Stand-in for com.google.firebase.messaging.RemoteMessage, which no registry serves here: a push
// message with its sender and an optional notification (title, body). Public constructors let a
// message be built and handed to a FirebaseMessagingService.
package com.google.firebase.messaging;

public final class RemoteMessage {
    private final String from;
    private final Notification notification;

    public RemoteMessage(String from, Notification notification) {
        this.from = from;
        this.notification = notification;
    }

    public String getFrom() {
        return from;
    }

    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {
        private final String title;
        private final String body;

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
