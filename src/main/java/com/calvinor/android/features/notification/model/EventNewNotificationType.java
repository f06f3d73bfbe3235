/*
 * Declares a single notification kind for a new event.
 */
package com.calvinor.android.features.notification.model;

public enum EventNewNotificationType {
    EVENT_NEW,
 }
