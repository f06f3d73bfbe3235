/*
 * Declares four article comment notification kinds, with MENTION first so its ordinals differ from
 * the sibling enums.
 */
package com.calvinor.android.features.notification.model;

public enum ArticleCommentAltNotificationType {
    ARTICLE_COMMENT_MENTION,
    ARTICLE_COMMENT_NEW,
    ARTICLE_COMMENT_REPLY,
    MY_ARTICLE_COMMENT_NEW,
}
