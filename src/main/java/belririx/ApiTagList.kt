/*
 * Wraps a list of tags; items stays null, not empty, when missing from the payload.
 */
package belririx

import kotlinx.serialization.Serializable

@Serializable
data class ApiTagList(val items: List<ApiTag>? = null)
