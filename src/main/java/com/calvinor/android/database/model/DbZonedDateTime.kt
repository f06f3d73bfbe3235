/*
 * Holds a Long time plus offset and zone id strings for JSON storage.
 */
package com.calvinor.android.database.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class DbZonedDateTime(val time: Long, val offsetId: String, val zoneId: String)
