/*
 * Declares four article comment notification kinds, with ARTICLE_COMMENT_NEW at ordinal zero.
 */
package com.calvinor.android.features.notification.model;

public enum ArticleCommentLegacyNotificationType {
    ARTICLE_COMMENT_NEW,
    ARTICLE_COMMENT_MENTION,
    ARTICLE_COMMENT_REPLY,
    MY_ARTICLE_COMMENT_NEW,
}
