package app.invite.state

import app.store3.Action

/**
 * What the invite screen's store takes: the screen's events and the results of its requests.
 */
interface InviteAction : Action
