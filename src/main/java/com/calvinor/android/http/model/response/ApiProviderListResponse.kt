/*
 * Declares the response that carries a call id and a list of document providers, both optional and
 * null by default. The companion constants serve both as the JSON names and as the entries of
 * FIELDS, which nests the providers' own FIELDS.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiDocumentProvider
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiProviderListResponse(
    @param:Json(name = API_CALL_ID)
    val callId: String? = null,

    @param:Json(name = API_PROVIDERS)
    val providers: List<ApiDocumentProvider>? = null
) : ApiResponse() {
    companion object {
        private const val API_CALL_ID = "callId"
        private const val API_PROVIDERS = "providers"

        @JvmField
        val FIELDS = FieldSet.builder()
            .field(API_CALL_ID)
            .nested(API_PROVIDERS, ApiDocumentProvider.FIELDS)
            .build()
    }
}
