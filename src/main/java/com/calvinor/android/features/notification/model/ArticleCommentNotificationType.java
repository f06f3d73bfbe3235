/*
 * Declares the same four article comment notification kinds, in the same order as the legacy enum.
 */
package com.calvinor.android.features.notification.model;

public enum ArticleCommentNotificationType {
    ARTICLE_COMMENT_NEW,
    ARTICLE_COMMENT_MENTION,
    ARTICLE_COMMENT_REPLY,
    MY_ARTICLE_COMMENT_NEW,
}
