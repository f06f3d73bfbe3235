package app.userreaction.state

import app.store3.Action

/**
 * An action of the store of the users who reacted to a content item.
 */
interface UserReactionAction : Action
