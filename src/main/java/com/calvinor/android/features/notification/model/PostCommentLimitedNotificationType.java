/*
 * Declares eight post comment notification kinds. Compared with the full set, it leaves out the
 * like and reaction kinds.
 */
package com.calvinor.android.features.notification.model;

public enum PostCommentLimitedNotificationType {
    MY_POST_COMMENT_NEW,
    POST_COMMENT_MENTION,
    POST_COMMENT_NEW,
    POST_COMMENT_REPLY,
    POST_MY_COMMENT_REPLY,
    POST_COMMENT_REPORTED,
    POST_COMMENT_MY_REPORT_REVIEWED,
    POST_MY_COMMENT_REPORT_REVIEWED,
}
