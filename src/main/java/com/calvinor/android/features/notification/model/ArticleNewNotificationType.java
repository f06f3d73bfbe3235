/*
 * Declares a single notification kind for a new article.
 */
package com.calvinor.android.features.notification.model;

public enum ArticleNewNotificationType {
    ARTICLE_NEW,
 }
