/*
 * Declares eight content comment notification kinds. Compared with the full set, it leaves out the
 * like and reaction kinds.
 */
package com.calvinor.android.features.notification.model;

public enum ContentCommentLimitedNotificationType {
    CONTENT_COMMENT_MENTION,
    CONTENT_COMMENT_NEW,
    CONTENT_COMMENT_REPLY,
    CONTENT_MY_COMMENT_REPLY,
    MY_CONTENT_COMMENT_NEW,
    CONTENT_COMMENT_REPORTED,
    CONTENT_COMMENT_MY_REPORT_REVIEWED,
    CONTENT_MY_COMMENT_REPORT_REVIEWED,
}
