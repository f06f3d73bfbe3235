package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A user named from another resource (an author, a writer): the ids that find the user, and its names. */
@JsonClass(generateAdapter = true)
data class ApiUserReference(
    @Json(name = "id") val id: String,
    @Json(name = "customer") val customerId: String? = null,
    @Json(name = "email") val email: String? = null,
    @Json(name = "fullName") val fullName: String? = null,
    @Json(name = "firstName") val firstName: String? = null,
    @Json(name = "lastName") val lastName: String? = null,
) {
    /** The id that picture URLs and names are built on. */
    val resolvedId: String
        get() = id
}
