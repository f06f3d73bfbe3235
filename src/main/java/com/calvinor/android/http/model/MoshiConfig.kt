package com.calvinor.android.http.model

import app.http.errors.ApiErrorResponseAdapter
import com.calvinor.android.http.model.response.MessageResponse
import com.squareup.moshi.Moshi

/**
 * The Moshi of the app's Retrofit clients. The models find their generated adapters by name; error
 * bodies are read as MessageResponse by ApiErrorResponseAdapter, in either of the API's two shapes.
 */
object MoshiConfig {
    @JvmField
    val CALVINOR_MOSHI: Moshi = Moshi.Builder()
        .add(MessageResponse::class.java, ApiErrorResponseAdapter())
        .build()
}
