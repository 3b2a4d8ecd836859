/*
 * Contract for posting a notification from a model and removing one by its id.
 */
package com.ralleria.notification;

import com.ralleria.application.Instrumentation;

public abstract class NotificationCenter extends Instrumentation {

    public abstract void showNotification(NotificationModel model);

    public abstract void cancelNotification(int notificationId);
}
