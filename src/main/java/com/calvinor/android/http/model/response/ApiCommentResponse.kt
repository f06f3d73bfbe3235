/*
 * Wraps a single ApiComment, and its FIELDS reuses ApiComment.DETAILS_COMMENT_FIELDS instead of
 * building a field list of its own.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.request.FieldSet

data class ApiCommentResponse(val comment: ApiComment) : ApiResponse() {
    companion object {
        /**
         * Describe the API response fields model.
         */
        @JvmField
        val FIELDS: FieldSet = ApiComment.DETAILS_COMMENT_FIELDS
    }
}
