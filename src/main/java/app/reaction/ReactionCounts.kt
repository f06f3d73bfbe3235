package app.reaction

/** A counter for received reactions.
 * @param details The count received for each kind of reaction.
 * @param total The total of received reactions.
 */
data class ReactionCounts(val details: List<ReactionCount>, val total: Int) {
    companion object {
        /** No size flag is set on the counts (only the feed action's flags read it). */
        const val MAX_SIZE = 0
    }

    /** Increments the reaction's counter, adding the reaction if it is missing,
     * and increments the total. Counters at zero are dropped. */
    fun addReaction(reaction: Reaction): ReactionCounts =
        copy(
            details = (
                if (details.any { it.type == reaction }) details
                else details + ReactionCount(reaction, 0)
            ).map {
                // Only the matching entry is bumped, so a new entry goes from zero to one.
                if (it.type == reaction) it.copy(count = it.count + 1)
                else it
            }.filter {
                // After the increment no entry can be zero; this also drops any zero entries
                // already in the list.
                it.count != 0
            },
            total = total + 1
        )

    /** Decrements the reaction's counter, dropping the reaction once its counter
     * would reach zero. The total only decrements if the reaction was present. */
    fun removeReaction(reaction: Reaction): ReactionCounts = copy(
        details = details.mapNotNull {
            // Every entry of this type is decremented, so duplicate entries would each lose one.
            if (it.type == reaction) {
                // A count of one or less is removed rather than kept at zero.
                if (it.count > 1) it.copy(count = it.count - 1)
                else null
            } else it
        },
        total = if (details.any { it.type == reaction }) total - 1 else total
    )
}
