/*
 * Turns an optional JSON object string into a map, logging any failure and returning an empty map
 * instead of throwing. One Moshi adapter for Map<String, Any> is built lazily and reused.
 */
package app.payload

import app.logging5.LogLevel
import app.logging5.Logs
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

object PayloadParser {
    private val adapter: JsonAdapter<Map<*, *>> by lazy { createAdapter() }

    private fun createAdapter(): JsonAdapter<Map<*, *>> {
        return Moshi.Builder()
            .build()
            .adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))
    }

    fun parse(payload: String?): Map<*, *> {
        // Null, empty or blank input returns an empty map without touching the adapter, and the
        // JSON literal null also ends as an empty map.
        return runCatching {
            payload
                ?.takeIf { it.isNotBlank() }
                ?.let { adapter.fromJson(it) }
                ?: emptyMap<String, Any>()
        }.getOrElse { error ->
            if (Logs.validator.isLoggable(LogLevel.ERROR, "StreamPayloadParser")) {
                Logs.logger.log(LogLevel.ERROR, "StreamPayloadParser", "[parse] failed: $payload", error)
            }
            // Malformed or non-object JSON, such as "[1]", lands here and yields an empty map.
            emptyMap<String, Any>()
        }
    }

}
