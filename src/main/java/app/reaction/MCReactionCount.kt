package app.reaction

/**
 * One kind of reaction paired with how many times it was received.
 */
data class MCReactionCount(val type: Reaction2, val count: Int)
