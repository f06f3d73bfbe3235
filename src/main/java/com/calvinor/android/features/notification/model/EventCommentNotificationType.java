/*
 * Declares the same four event comment kinds, in the same order as the other event comment enums.
 */
package com.calvinor.android.features.notification.model;

public enum EventCommentNotificationType {
    EVENT_COMMENT_NEW,
    EVENT_COMMENT_MENTION,
    EVENT_COMMENT_REPLY,
    MY_EVENT_COMMENT_NEW,
 }
