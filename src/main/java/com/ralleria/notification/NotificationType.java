/*
 * Kinds of notification a NotificationModel can carry; parceled by ordinal.
 */
package com.ralleria.notification;

public enum NotificationType {
    CHAT, EMAIL, FRIEND_REQ, UPGRADE
}
