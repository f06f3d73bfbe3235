/*
 * Serializable record of the parent a stored item belongs to, tagged by kind, with optional
 * thumbnail and visibility.
 */
package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.DbParent")
data class DbParent(
    val type: DbParentType,
    val id: String,
    val name: String,
    val slug: String,
    val thumbnail: String? = null,
    val visibility: SpaceVisibility? = null,
)
