/*
 * Holds one event read from the API; every property is nullable with a null default, so JSON
 * missing any key still yields an ApiEvent.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.ZonedDateTime

@JsonClass(generateAdapter = true)
data class ApiEvent(
    @Json(name = "id")
    val id: String? = null,

    @Json(name = "startsAt")
    val startsAt: ZonedDateTime? = null,

    @Json(name = "location")
    val location: String? = null,

    @Json(name = "externalUrl")
    val externalUrl: String? = null,

    @Json(name = "registrationStatus")
    val registrationStatus: ApiRegistrationStatus? = null
)
