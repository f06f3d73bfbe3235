package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonClass

/**
 * Error body of the first API version: {"message": "..."}.
 */
@JsonClass(generateAdapter = true)
class ApiErrorResponseApiV1(override val message: String) : MessageResponse(message)
