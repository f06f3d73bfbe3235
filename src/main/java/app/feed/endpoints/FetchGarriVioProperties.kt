/*
 * Serialized widget properties: the mode, space, item cap and resource types, each sent as text.
 */
package app.feed.endpoints

import kotlinx.serialization.Serializable

@Serializable
internal class FetchGarriVioProperties(
    private val mode: String,
    private val spaceId: String,
    private val maxItems: String,
    private val resourceTypes: List<String>
)
