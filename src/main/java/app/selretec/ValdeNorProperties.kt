/*
 * Serializable widget settings. maxItems is encoded as a string, for example "15", and
 * resourceTypes as a JSON array.
 */
package app.selretec

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.network.features.valdenor.endpoints.ValdeNorProperties")
class ValdeNorProperties(
    private val mode: String,
    private val maxItems: String,
    private val resourceTypes: List<String>,
)
