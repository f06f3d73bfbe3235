/*
 * Exposes the given OkHttpClient unchanged, without ApiHttpClient's added interceptors.
 */
package app.api

import okhttp3.OkHttpClient

class HttpClientHolder(baseOkHttpClient: OkHttpClient) {
    val client: OkHttpClient

    init {
        client = baseOkHttpClient
    }
}
