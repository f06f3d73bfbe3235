/*
 * Declares twelve content comment notification kinds. They cover mentions, new comments and
 * replies, likes and reactions on the user's own comments, and reports and their review.
 */
package com.calvinor.android.features.notification.model;

public enum ContentCommentFullNotificationType {
    CONTENT_COMMENT_MENTION,
    CONTENT_COMMENT_NEW,
    CONTENT_COMMENT_REPLY,
    CONTENT_MY_COMMENT_REPLY,
    MY_CONTENT_COMMENT_NEW,
    CONTENT_MY_COMMENT_LIKE,
    CONTENT_MY_COMMENT_REPLY_LIKE,
    CONTENT_COMMENT_REPORTED,
    CONTENT_COMMENT_MY_REPORT_REVIEWED,
    CONTENT_MY_COMMENT_REPORT_REVIEWED,
    CONTENT_MY_COMMENT_REACTION,
    CONTENT_MY_COMMENT_REPLY_REACTION,
 }
