/*
 * Sets or replaces the user-agent header on every outgoing request before passing it down the
 * chain.
 */
package app.prefs

import app.api.getUserAgent
import okhttp3.Interceptor
import okhttp3.Response

internal object UserAgentInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    return chain.proceed(
        chain.request().newBuilder()
            .header("user-agent", getUserAgent()).build()
    )
  }
}
