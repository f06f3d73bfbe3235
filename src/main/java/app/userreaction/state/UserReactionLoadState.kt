package app.userreaction.state

/**
 * A user action on the list, or the start or outcome of one of its loads.
 */
interface UserReactionLoadState : UserReactionAction
