/*
 * Declares six kinds of item a notification can point to, from content and posts to the social
 * advocacy dashboard.
 */
package com.calvinor.android.features.notification.model;

public enum NotificationTargetType {
    CONTENT,
    POST,
    EVENT,
    ARTICLE,
    REPORT,
    SOCIAL_ADVOCACY_DASHBOARD,
 }
