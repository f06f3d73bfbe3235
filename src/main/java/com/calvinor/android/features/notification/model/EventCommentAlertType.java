/*
 * Declares four event comment notification kinds, with EVENT_COMMENT_NEW at ordinal zero.
 */
package com.calvinor.android.features.notification.model;

public enum EventCommentAlertType {
    EVENT_COMMENT_NEW,
    EVENT_COMMENT_MENTION,
    EVENT_COMMENT_REPLY,
    MY_EVENT_COMMENT_NEW,
 }
