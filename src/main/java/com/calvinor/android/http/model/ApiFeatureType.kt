package com.calvinor.android.http.model

/**
 * The type of a feature of the mobile configuration, under the names the configuration mapper
 * matches; the wire values are taken to be the names.
 */
enum class ApiFeatureType {
    APP_DIRECTORY,
    CHAT,
    COMMUNITIES,
    NEWS,
    SOCIAL_ADVOCACY,
    USER_DIRECTORY,
    VIDEO,
    WEBPAGES,
    PERSONAL_FEED,
    LEARNING,
    HOMEPAGE,
    UNKNOWN,
}
