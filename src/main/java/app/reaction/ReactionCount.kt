/*
 * Holds how many reactions of a single Reaction type were counted.
 */
package app.reaction

data class ReactionCount(val type: Reaction, val count: Int)
