/*
 * Ktor engine factory that runs the caller's block on a new RequestBuilder and returns an
 * AccountPreferencesDataSource engine built from it.
 */
package app.http.engine

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.HttpClientEngineFactory

object DefaultRequestPlugin : HttpClientEngineFactory<RequestBuilder> {
    override fun create(block: RequestBuilder.() -> Unit): HttpClientEngine {
        val builder = RequestBuilder().apply(block)

        return AccountPreferencesDataSource(builder)
    }
}
