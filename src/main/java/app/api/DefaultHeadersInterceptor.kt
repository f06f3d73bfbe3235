/*
 * Adds Accept-Language, User-Agent and Calvinor-Api-Version headers to each request that lacks
 * them. The values are computed once at construction, so later language changes are not reflected.
 */
package app.api

import app.helpers.LanguageProvider
import okhttp3.Interceptor
import okhttp3.Response

internal class DefaultHeadersInterceptor(
    languageProvider: LanguageProvider,
) : Interceptor {
    private fun buildDefaultHeaders(languageProvider: LanguageProvider): Map<String, String> {
        return mapOf(
            "Accept-Language" to HeaderUtils.acceptLanguageHeader(languageProvider.languages),
            "User-Agent" to getUserAgent(),
            "Calvinor-Api-Version" to HeaderUtils.currentApiVersion(),
        )
    }

    private val defaultHeaders: Map<String, String> = buildDefaultHeaders(languageProvider)

    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequestBuilder = chain.request().newBuilder()
        for ((key, value) in defaultHeaders) {
            // Headers already set by the caller or an earlier interceptor are left as they are.
            if (chain.request().header(key) == null) {
                newRequestBuilder.header(key, value)
            }
        }
        return chain.proceed(newRequestBuilder.build())
    }
}
