/*
 * Builds the shared OkHttp client with 30-second connect, read and write timeouts and two
 * application interceptors.
 */
package app.api

import android.content.Context
import app.helpers.LanguageProvider
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

abstract class OkHttpClientFactory {

    companion object {
        @JvmStatic
        fun createHttpClient(context: Context, languageProvider: LanguageProvider): OkHttpClient {
            // With SECONDS, unit.toSeconds(timeout) is 30, so each timeout is 30 seconds.
            val timeout = 30L
            val unit = TimeUnit.SECONDS
            // Interceptors run in the order added: CrashReportNetworkListener first, then
            // DefaultHeadersInterceptor.
            return OkHttpClient.Builder()
                .connectTimeout(unit.toSeconds(timeout), unit)
                .readTimeout(unit.toSeconds(timeout), unit)
                .writeTimeout(unit.toSeconds(timeout), unit)
                .addInterceptor(CrashReportNetworkListener())
                .addInterceptor(DefaultHeadersInterceptor(languageProvider))
                .build()
        }
    }
}
