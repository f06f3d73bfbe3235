/*
 * Holds Ktor engine settings for OkHttp: an optional prebuilt client, an optional WebSocket
 * factory, a client builder block and a retry limit. Every setter is private, so callers outside
 * this class can only read them.
 */
package app.http.engine

import io.ktor.client.engine.HttpClientEngineConfig
import okhttp3.OkHttpClient
import okhttp3.WebSocket

class RequestBuilder : HttpClientEngineConfig() {

    var engineConfig: OkHttpClient? = null
        private set
        get() = field

    var pipelineBuilder: WebSocket.Factory? = null
        private set
        get() = field

    /**
     * The default block turns off plain and TLS redirect following and keeps OkHttp's retry on
     * connection failure.
     */
    var configure: OkHttpClient.Builder.() -> Unit = DefaultConfig
        private set
        get() = field

    /**
     * Starts at 10.
     */
    var retryLimit: Int = 10
        private set
        get() = field

    private object DefaultConfig : (OkHttpClient.Builder) -> Unit {
        override fun invoke(value: OkHttpClient.Builder) {
            with(value) {
                followRedirects(false)
                followSslRedirects(false)
                retryOnConnectionFailure(true)
            }
        }
    }
}
