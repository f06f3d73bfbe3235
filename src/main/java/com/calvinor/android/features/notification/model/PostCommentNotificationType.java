/*
 * Declares eleven post comment notification kinds: the full set without POST_MY_COMMENT_REPLY.
 */
package com.calvinor.android.features.notification.model;

public enum PostCommentNotificationType {
    MY_POST_COMMENT_NEW,
    POST_COMMENT_MENTION,
    POST_COMMENT_NEW,
    POST_COMMENT_REPLY,
    POST_MY_COMMENT_LIKE,
    POST_MY_COMMENT_REPLY_LIKE,
    POST_COMMENT_REPORTED,
    POST_COMMENT_MY_REPORT_REVIEWED,
    POST_MY_COMMENT_REPORT_REVIEWED,
    POST_MY_COMMENT_REACTION,
    POST_MY_COMMENT_REPLY_REACTION,
}
