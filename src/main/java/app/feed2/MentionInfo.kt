/*
 * Holds a mention's text together with its start and end positions.
 */
package app.feed2

data class MentionInfo(private val text: String, val startPosition: Int, val endPosition: Int)
