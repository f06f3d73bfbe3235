/*
 * Describes a paged instance-list query with an optional cursor, page size and sort order. It can
 * be built directly or through the nested builder, which supplies a call id when none was set.
 */
package com.calvinor.android.http.model.request

data class InstanceListRequest(
    val callId: String = CallIdGenerator.generate(),
    val cursor: String? = null,
    val maxResults: Int? = null,
    val sortOrder: String? = null,
) {

    companion object {

        @JvmStatic
        fun newBuilder(): InstanceListRequestBuilder {
            return InstanceListRequestBuilder()
        }
    }

    class InstanceListRequestBuilder {
        private var callId: String? = null
        private var cursor: String? = null
        private var maxResults: Int? = null
        private var sortOrder: String? = null

        /**
         * The builder has no callId setter, so build always takes a new CallIdGenerator value;
         * fields left unset stay null.
         */
        fun build(): InstanceListRequest = InstanceListRequest(
            callId = callId ?: CallIdGenerator.generate(),
            cursor = cursor,
            maxResults = maxResults,
            sortOrder = sortOrder,
        )

        /**
         * Each setter returns the same builder so calls can be chained.
         */
        fun setCursor(cursor: String?) = apply { this.cursor = cursor }

        fun setMaxResults(maxResults: Int?) = apply { this.maxResults = maxResults }

        fun setSortOrder(sortOrder: String?) = apply { this.sortOrder = sortOrder }
    }
}
