/*
 * Wraps one ApiPost as an ApiResponse that Moshi parses through a generated adapter, with
 * equality, hashing and printing all taken from the post.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiPost
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.JsonClass

/**
 * The generated adapter fills the constructor parameter, so the JSON key read is post.
 */
@JsonClass(generateAdapter = true)
class PostResponse(val post: ApiPost): ApiResponse() {

    override fun hashCode(): Int {
        return post.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PostResponse) return false

        if (post != other.post) return false

        return true
    }

    override fun toString(): String {
        return "ApiPostResponse(post=$post)"
    }
    companion object {
        /**
         * Java sees this as a static field, and it reuses the post detail field set.
         */
        @JvmField
        val FIELDS: FieldSet = ApiPost.DETAILS_POST_FIELDS
    }
}
