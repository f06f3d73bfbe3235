/*
 * Declares three social advocacy notification kinds: shareable content and two user promotions.
 */
package com.calvinor.android.features.notification.model;

public enum GarriLioNotificationType {
    SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT,
    SOCIAL_ADVOCACY_USER_PROMOTED_AMB,
    SOCIAL_ADVOCACY_USER_PROMOTED_POM,
 }
