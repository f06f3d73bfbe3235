/*
 * Serializable request body with only an optional paging cursor and result limit.
 */
package stream.request

import kotlinx.serialization.Serializable

@Serializable
internal class ContentStreamListBody(
    private val cursor: String?,
    private val maxResults: Int?,
)
