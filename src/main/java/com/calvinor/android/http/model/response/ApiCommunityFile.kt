/*
 * Describes a file held for a community or an organization as the API returns it, with the
 * creator's name and id nested as User. Moshi generates the adapters.
 */
package com.calvinor.android.http.model.response

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.time.Timestamp

@JsonClass(generateAdapter = true)
internal data class ApiCommunityFile(
    val mediaId: String,
    val name: String,
    val url: String,
    val source: Source?,
    val containerType: ContainerType?,
    val updatedAt: Timestamp,
    val createdAt: Timestamp,
    val size: Long?,
    val mimeType: String?,
    val organizationId: String,
    val createdByDetails: User
) : ApiResponse() {

    /**
     * Keep keeps these enums from being removed or renamed when the app is minified. The Json
     * names map the lowercase strings in the payload to the constants.
     */
    @Keep
    enum class Source {
        @Json(name = "storage")
        STORAGE
    }

    @Keep
    enum class ContainerType {
        @Json(name = "community")
        COMMUNITY,

        @Json(name = "organization")
        ORGANIZATION
    }

    @JsonClass(generateAdapter = true)
    data class User(
        val fullName: String,
        val id: String
    )
}
