package app.action

import app.reaction.Reaction

/**
 * A reaction tap of the block feed: the reaction asked for, and whether it is only to be added
 * (never toggled off when the user already holds it).
 */
interface ReactionAction {
    val reaction: Reaction

    val isForceAdd: Boolean
}
