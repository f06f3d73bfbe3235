/*
 * Wraps a single ApiChatToken, and its FIELDS is taken straight from ApiChatToken.getFields()
 * without adding fields of its own.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiChatToken
import com.calvinor.android.http.model.request.FieldSet

data class ApiChatTokenResponse(val chatToken: ApiChatToken) : ApiResponse() {
    companion object {
        val FIELDS: FieldSet = ApiChatToken.getFields()
    }
}
