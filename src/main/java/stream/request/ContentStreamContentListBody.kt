/*
 * Serializable request body naming a configuration, with an optional paging cursor and result
 * limit.
 */
package stream.request

import kotlinx.serialization.Serializable

@Serializable
internal class ContentStreamContentListBody(
    private val configurationId: String,
    private val cursor: String?,
    private val maxResults: Int?,
)
