/*
 * Defines the navigation events a comment action can produce: opening an entity by id and type,
 * opening the reactions of a content item with its counts, or closing.
 */
package app.comment.action

import app.entities.EntityType
import app.reaction.ContentKey
import app.reaction.ReactionCounts

internal sealed class Navigation {

    data class Open(
        val entityId: String,
        val entityType: EntityType,
        val forceRefresh: Boolean
    ) : Navigation()

    data class OpenReaction(
        val resource: ContentKey,
        val reactionCounts: ReactionCounts
    ) : Navigation() {

        /**
         * Two OpenReaction values are equal when both resource and reactionCounts are equal;
         * hashCode below combines the same two fields, keeping it consistent with equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is OpenReaction) {
                return false
            }
            if (resource != other.resource) {
                return false
            }
            return reactionCounts == other.reactionCounts
        }

        override fun hashCode(): Int {
            var result = resource.hashCode()
            result = 31 * result + reactionCounts.hashCode()
            return result
        }
    }

    object Close : Navigation()
}
