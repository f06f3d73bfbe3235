package com.calvinor.android.features.app.directory.data.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * Enumeration of the types of AppDirectory entries.
 */
@Keep
enum class DbAppDirectoryEntryType {
    /**
     * Each serialized name equals its constant name, so a constant can be renamed without changing
     * the stored or received value.
     */
    @Json(name = "UNKNOWN")
    UNKNOWN,

    @Json(name = "LINK")
    LINK,

    @Json(name = "MICRO_APP")
    MICRO_APP
}
