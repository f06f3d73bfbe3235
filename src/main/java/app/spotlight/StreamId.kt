package app.spotlight

/**
 * Wraps the id of a content stream, so that it is not mixed up with other string ids.
 */
data class StreamId(val value: String)
