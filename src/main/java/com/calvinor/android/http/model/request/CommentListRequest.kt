/*
 * Holds the parameters of one call for a page of comments. Callers fill a Builder whose setters
 * each return the builder, so calls chain, and build() copies its values into a new request.
 */
package com.calvinor.android.http.model.request

/** One page of the comments of a content, or the answers to a comment. */
data class CommentListRequest(
    val organizationId: String?,
    val contentId: String?,
    val parentId: String?,
    val cursor: String?,
    val maxResults: Int?,
    val sortOrder: String?,
    val showHidden: Boolean?,
) {

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }

    /** The comments of one commentable item (a content, or a comment for its answers). */
    class Builder {
        /**
         * The value set here is sent as the request's contentId.
         */
        private var commentableItemId: String? = null
        private var cursor: String? = null
        private var maxResults: Int? = null
        private var sortOrder: String? = null
        private var withAnswers: Boolean? = null

        fun setCommentableItemId(commentableItemId: String?) = apply { this.commentableItemId = commentableItemId }
        fun setCursor(cursor: String?) = apply { this.cursor = cursor }
        fun setMaxResults(maxResults: Int?) = apply { this.maxResults = maxResults }
        fun setSortOrder(sortOrder: String?) = apply { this.sortOrder = sortOrder }
        /**
         * The value set here is sent as the request's showHidden.
         */
        fun setWithAnswers(withAnswers: Boolean?) = apply { this.withAnswers = withAnswers }

        /**
         * Each call returns a new request. Values never set stay null, and parentId is always null
         * whatever else was set.
         */
        fun build() = CommentListRequest(
            organizationId = CallIdGenerator.generate(),
            contentId = commentableItemId,
            parentId = null,
            cursor = cursor,
            maxResults = maxResults,
            sortOrder = sortOrder,
            showHidden = withAnswers,
        )
    }
}
