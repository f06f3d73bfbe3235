/*
 * Starts from one heart, adds a thumbs-up and a heart, then removes the thumbs-up and a reaction
 * never present, comparing each result as a whole.
 */
package app.reaction

import org.junit.Assert.assertEquals
import org.junit.Test

class ReactionCountsTest {

    @Test
    fun addingCountsUpAndRemovingDropsAnEmptyReaction() {
        val counts = ReactionCounts(listOf(ReactionCount(Reaction.HEART, 1)), 1)
            .addReaction(Reaction.THUMBS_UP)
            .addReaction(Reaction.HEART)
        assertEquals(
            ReactionCounts(listOf(ReactionCount(Reaction.HEART, 2), ReactionCount(Reaction.THUMBS_UP, 1)), 3),
            counts
        )

        // Removing JOY, which has no entry, leaves the counts as they are; removing THUMBS_UP at 1
        // drops its entry, and the total falls from 3 to 2.
        val removed = counts.removeReaction(Reaction.THUMBS_UP).removeReaction(Reaction.JOY)
        assertEquals(ReactionCounts(listOf(ReactionCount(Reaction.HEART, 2)), 2), removed)
    }
}
