/*
 * Wraps a single required ApiOrganization and derives equality, hashing and text form from it
 * alone.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiOrganization
import com.squareup.moshi.JsonClass

/**
 * Response holding organization
 */
@JsonClass(generateAdapter = true)
class ApiOrganizationResponse(val organization: ApiOrganization) : ApiResponse() {

    /**
     * Two responses are equal when their organizations are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiOrganizationResponse) return false
        return organization == other.organization
    }

    /**
     * Uses only organization, matching equals so equal responses hash alike.
     */
    override fun hashCode(): Int {
        return organization.hashCode()
    }

    override fun toString(): String {
        return "ApiOrganizationResponse(organization=$organization)"
    }
}
