/*
 * Session id, timestamp and optional custom keys, with Java constructor overloads.
 */
package app.events4

data class EventMetadata @JvmOverloads constructor(val sessionId: String, val timestamp: Long, val additionalCustomKeys: Map<String, String> = emptyMap())
