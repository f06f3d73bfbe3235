/*
 * Wraps one ApiLink as an ApiResponse that Moshi parses through a generated adapter, with equality
 * and hashing taken from the link alone.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiLink
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.JsonClass

/**
 * The generated adapter fills the constructor parameter, so the JSON key read is link.
 */
@JsonClass(generateAdapter = true)
class LinkResponse(val link: ApiLink): ApiResponse() {

    override fun hashCode(): Int {
        return link.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LinkResponse) return false

        if (link != other.link) return false

        return true
    }

    override fun toString(): String {
        return "ApiLinkResponse(link=$link)"
    }

    companion object {
        @JvmField
        val FIELDS: FieldSet = ApiLink.FIELDS
    }
}
