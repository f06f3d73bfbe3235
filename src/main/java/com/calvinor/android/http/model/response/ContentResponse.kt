/*
 * Wraps one ApiContent as an ApiResponse, with equals, hashCode and toString all delegating to
 * that content so the equals and hashCode contract stays consistent.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiContent
import com.calvinor.android.http.model.request.FieldSet

class ContentResponse(val content: ApiContent): ApiResponse() {

    override fun hashCode(): Int {
        return content.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentResponse) return false

        if (content != other.content) return false

        return true
    }

    override fun toString(): String {
        return "ApiContentResponse(content=$content)"
    }

    companion object {
        /**
         * Java sees this as a static field, and it reuses the content detail field set.
         */
        @JvmField
        val FIELDS: FieldSet = ApiContent.DETAILS_CONTENT_FIELDS
    }
}
