/*
 * Declares seven content-level notification kinds for new or updated content, likes, reactions and
 * reports.
 */
package com.calvinor.android.features.notification.model;

public enum ContentNotificationType {
    CONTENT_NEW,
    CONTENT_UPDATE,
    MY_CONTENT_LIKE,
    CONTENT_REPORTED,
    CONTENT_MY_REPORT_REVIEWED,
    MY_CONTENT_REPORT_REVIEWED,
    MY_CONTENT_REACTION,
 }
