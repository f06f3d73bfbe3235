package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonClass

/**
 * Error body of the second API version: {"errors": [{"status": 404, "title": "..."}]}. Its message
 * is the title of the first error.
 */
@JsonClass(generateAdapter = true)
class ApiErrorResponseApiV2(val errors: List<Error>) : MessageResponse() {
    override val message: String? get() = errors.firstOrNull()?.title

    @JsonClass(generateAdapter = true)
    data class Error(val status: Int?, val title: String?)
}
