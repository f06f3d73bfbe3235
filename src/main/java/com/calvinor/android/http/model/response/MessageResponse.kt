/*
 * Open response holding an optional message, null unless given, which subclasses may override.
 */
package com.calvinor.android.http.model.response

open class MessageResponse(
    open val message: String? = null
) : ApiResponse()
