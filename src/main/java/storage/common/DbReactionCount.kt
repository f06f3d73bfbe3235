/*
 * Serializable pairing of a reaction type with an integer count.
 */
package storage.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.calvinor.storage.common.DbReactionCount")
data class DbReactionCount(
    val type: ReactionType,
    val count: Int
)
