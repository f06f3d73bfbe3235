/*
 * Serializable filter settings: stream mode, item cap as text, site ids and resource types.
 */
package dorbero.endpoints

import kotlinx.serialization.Serializable

@Serializable
internal class DorbeRoProperties(
    val mode: String,
    val maxItems: String,
    val siteIdsIn: List<String>,
    val resourceTypes: List<String>,
)
