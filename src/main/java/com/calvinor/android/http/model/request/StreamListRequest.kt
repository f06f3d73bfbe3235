/*
 * Holds the optional paging cursor and result limit of a request for a list of streams. It can be
 * built directly or through a chaining Builder, whose build() takes callId from CallIdGenerator
 * because no setter assigns it.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StreamListRequest(
        val callId: String = CallIdGenerator.get(),
        val cursor: String? = null,
        val maxResults: Int? = null
) {

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }

    class Builder {
        private var callId: String? = null
        private var cursor: String? = null
        private var maxResults: Int? = null

        /**
         * Each setter returns the same Builder through apply, so calls can be chained.
         */
        fun setCursor(cursor: String?) = this.apply {
            this.cursor = cursor
        }

        fun setMaxResults(maxResults: Int?) = this.apply {
            this.maxResults = maxResults
        }

        fun build() =
            StreamListRequest(
                callId = callId ?: CallIdGenerator.get(),
                cursor = cursor,
                maxResults = maxResults
            )
    }
}
