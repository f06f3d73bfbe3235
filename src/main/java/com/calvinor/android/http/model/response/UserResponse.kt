/*
 * Wraps one ApiUser as an ApiResponse, with equals, hashCode and toString all delegating to that
 * user so equal users yield equal responses.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiUser
import com.calvinor.android.http.model.request.FieldSet

class UserResponse(val user: ApiUser): ApiResponse() {

    override fun hashCode(): Int {
        return user.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserResponse) return false

        if (user != other.user) return false

        return true
    }

    override fun toString(): String {
        return "ApiUserResponse(user=$user)"
    }

    companion object {
        /**
         * Java sees this as a static field, and it requests the full user field set.
         */
        @JvmField
        val FIELDS: FieldSet = ApiUser.FULL_FIELDS
    }
}
