package belririx

import kotlinx.serialization.Serializable

/**
 * The reaction counts of a block: the total and one entry per reaction type. Every field is
 * optional; the mapper reads a missing total or list as no reactions.
 */
@Serializable
data class ReactionCounts(
    val total: Int? = null,
    val details: List<ApiReactionCount>? = null,
)

/**
 * How many times one reaction type was given.
 */
@Serializable
data class ApiReactionCount(
    val type: ApiReactionType? = null,
    val count: Int? = null,
)
