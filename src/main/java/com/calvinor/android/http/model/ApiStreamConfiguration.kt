package com.calvinor.android.http.model

import app.feed2.LocalizedString
import app.time.Timestamp
import com.squareup.moshi.Json
import functional.BatchOperation

/**
 * A stream configuration as the stream tables store it (StreamConfigurationMapper): its id,
 * content limit, creation date, label, priority and view mode. The wire names are those of the
 * stream list's configuration (co0.ApiStreamConfiguration).
 */
data class ApiStreamConfiguration(
    @Json(name = "id")
    val id: String,
    @Json(name = "limit")
    val contentLimit: Int? = null,
    @Json(name = "createdAt")
    val creationDate: Timestamp,
    @Json(name = "label")
    val label: LocalizedString,
    @Json(name = "priority")
    val priority: Int? = null,
    @Json(name = "viewMode")
    val viewMode: ApiViewMode? = null
) {
    companion object {
        @JvmField
        val GET_ID_FUNCTION = BatchOperation<ApiStreamConfiguration, String> { it.id }
    }
}
