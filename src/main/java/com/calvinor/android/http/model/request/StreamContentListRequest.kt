/*
 * Holds the parameters of a request for the contents of one stream configuration, with an optional
 * cursor and result limit, and offers a fluent Builder in place of the constructor.
 */
package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StreamContentListRequest(
        val callId: String = CallIdGenerator.get(),
        val configurationId: String,
        val cursor: String? = null,
        val maxResults: Int? = null
) {
    companion object {
        @JvmStatic
        fun builder() = Builder()
    }

    class Builder {
        /**
         * No setter assigns callId, so build() always draws a fresh id from CallIdGenerator.
         */
        private var callId: String? = null
        private var configurationId: String? = null
        private var cursor: String? = null
        private var maxResults: Int? = null

        fun setConfigurationId(configurationId: String) = this.apply {
            this.configurationId = configurationId
        }

        fun setCursor(cursor: String?) = this.apply {
            this.cursor = cursor
        }

        fun setMaxResults(maxResults: Int?) = this.apply {
            this.maxResults = maxResults
        }

        /**
         * requireNotNull throws IllegalArgumentException when setConfigurationId was never called,
         * while cursor and maxResults may stay null.
         */
        fun build() =
                StreamContentListRequest(
                        callId = callId ?: CallIdGenerator.get(),
                        configurationId = requireNotNull(configurationId),
                        cursor = cursor,
                        maxResults = maxResults
                )
    }
}
