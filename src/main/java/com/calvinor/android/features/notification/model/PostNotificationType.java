/*
 * Declares eight post-level notification kinds for mentions, new or updated posts, likes,
 * reactions and reports.
 */
package com.calvinor.android.features.notification.model;

public enum PostNotificationType {
    POST_MENTION,
    POST_NEW,
    POST_UPDATE,
    MY_POST_LIKE,
    POST_REPORTED,
    POST_MY_REPORT_REVIEWED,
    MY_POST_REPORT_REVIEWED,
    MY_POST_REACTION,
 }
