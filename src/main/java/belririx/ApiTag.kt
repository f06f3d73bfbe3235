/*
 * A serializable tag record whose id, name and type are all nullable and default to null.
 */
package belririx

import kotlinx.serialization.Serializable

@Serializable
data class ApiTag(
    val tagId: String? = null,
    val name: String? = null,
    val type: TagType? = null,
)
