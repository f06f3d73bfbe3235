/*
 * Derives the API client from the given base client via newBuilder, appending a JSON Accept
 * interceptor, then each auth interceptor that is supplied, in that order.
 */
package app.api

import okhttp3.OkHttpClient

class ApiHttpClient(
    baseOkHttpClient: OkHttpClient,
    authTokenInterceptor2: AuthTokenInterceptor2?,
    authTokenInterceptor: AuthTokenInterceptor?,
) {
    val client: OkHttpClient

    init {
        val builder = baseOkHttpClient.newBuilder()
        builder.addInterceptor(AcceptJsonInterceptor())
        authTokenInterceptor2?.let {
            builder.addInterceptor(it)
        }
        authTokenInterceptor?.let {
            builder.addInterceptor(it)
        }
        client = builder.build()
    }
}
