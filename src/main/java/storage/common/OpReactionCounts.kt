package storage.common

import kotlinx.serialization.Serializable

/**
 * The stored reaction counts inside [Reactions]: one count per reaction type, and the total.
 */
@Serializable
data class OpReactionCounts(
    val details: List<DbReactionCount>? = null,
    val total: Int,
)
