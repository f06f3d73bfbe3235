/*
 * Lists redirect target kinds, each holding its own lowercase, hyphenated key string in jsonKey;
 * @Keep guards the constants against code shrinking.
 */
package com.calvinor.android.features.webpages.pixelperfect.domain.model

import androidx.annotation.Keep

@Keep
enum class PixelPerfectJsRedirectType(val jsonKey: String) {
    CONTENT("content"),
    COMMUNITY("community"),
    DIRECTORY("directory"),
    POST("post"),
    USER_PROFILE("user-profile"),
    VIDEO("video"),
    /**
     * The key is "playlist", not a form of the constant's name.
     */
    VIDEO_PLAYLIST("playlist"),
    DOCUMENT("document"),
    DOCUMENT_V1("document-v1"),
    EVENT("event"),
    ARTICLE("article"),
    TRAINING_COURSE("training-course"),
    PERSONAL_FEED("personal-feed"),
    CONNECTOR_CARD("connector-card"),
    UNKNOWN("unknown"),
}
