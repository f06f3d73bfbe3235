package com.calvinor.android.database.model

import androidx.annotation.Keep

import com.squareup.moshi.Json

/**
 * What a stored resource's parent container is. DbJsonKt reads a stored name it does not know as
 * UNKNOWN.
 */
@Keep
public enum class DbParentContainerReferenceType {
    @Json(name = "COMMUNITY") COMMUNITY,

    @Json(name = "SITE") SITE,

    @Json(name = "UNKNOWN") UNKNOWN
}
