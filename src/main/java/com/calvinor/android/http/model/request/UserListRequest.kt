/*
 * Describes a user-list query selected either by feed IDs or by user IDs, never both. The init
 * block throws IllegalArgumentException on mixed or incomplete combinations, so every instance,
 * whether made directly or through Builder, keeps these rules. Builder gathers fields through
 * chained setters and generates a call ID at build time.
 */
package com.calvinor.android.http.model.request

data class UserListRequest(
    val callId: String = CallIdGenerator.generate(),
    val cursor: String? = null,
    val feedIds: List<String>? = null,
    val maxResults: Int? = null,
    val sortOrder: String? = null,
    val status: String? = null,
    val userIds: List<String>? = null
) {
    init {
        // Empty lists count as absent, so an empty feedIds list alongside userIds passes.
        if (!feedIds.isNullOrEmpty() && !userIds.isNullOrEmpty()) {
            throw IllegalArgumentException("UserListRequest should not contain both feedIds and userIds")
        }
        // A blank status, such as spaces only, fails here.
        if (!feedIds.isNullOrEmpty() && status.isNullOrBlank()) {
            throw IllegalArgumentException("UserListRequest with feedIds should always have status set")
        }
        // Any non-empty status, even whitespace, is rejected alongside userIds.
        if (!userIds.isNullOrEmpty() && (!status.isNullOrEmpty() || !sortOrder.isNullOrEmpty())) {
            throw IllegalArgumentException("UserListRequest with userIds should never have sortOrder or status set")
        }
    }

    class Builder {
        private var callId: String? = null
        private var cursor: String? = null
        private var feedIds: List<String>? = null
        private var maxResults: Int? = null
        private var sortOrder: String? = null
        private var status: String? = null
        private var userIds: List<String>? = null

        /**
         * Because validation lives in the constructor, build throws when the collected fields
         * break the rules.
         */
        fun build(): UserListRequest = UserListRequest(
            callId ?: CallIdGenerator.generate(),
            cursor,
            feedIds,
            maxResults,
            sortOrder,
            status,
            userIds
        )

        fun setCursor(cursor: String?) = apply { this.cursor = cursor }

        fun setFeedIds(feedIds: List<String>?) = apply { this.feedIds = feedIds }

        fun setMaxResults(maxResults: Int?) = apply { this.maxResults = maxResults }

        fun setSortOrder(sortOrder: String?) = apply { this.sortOrder = sortOrder }

        fun setStatus(status: String?) = apply { this.status = status }

        fun setUserIds(userIds: List<String>?) = apply { this.userIds = userIds }
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
