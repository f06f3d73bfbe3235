package app.reaction.request

/**
 * Whether a reaction request adds the reaction (PUT) or removes it (DELETE).
 */
internal enum class ReactionOperation {
    ADD,
    REMOVE
}
