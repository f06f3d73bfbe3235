/*
 * Wraps one ApiCommunity as an ApiResponse whose equality, hash code and string form all defer to
 * that community, so two responses match exactly when their communities do.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiCommunity
import com.calvinor.android.http.model.request.FieldSet

class CommunityResponse(val community: ApiCommunity): ApiResponse() {

    override fun hashCode(): Int {
        return community.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommunityResponse) return false

        if (community != other.community) return false

        return true
    }

    override fun toString(): String {
        return "ApiCommunityResponse(community=$community)"
    }

    companion object {
        /**
         * Java sees this as a static field, and it reuses the community list-content field set.
         */
        @JvmField
        val FIELDS: FieldSet = ApiCommunity.LIST_CONTENT_FIELDS
    }
}
