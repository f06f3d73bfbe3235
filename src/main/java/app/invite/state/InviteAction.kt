package app.invite.state

/**
 * What the invite screen's store takes: the screen's events and the results of its requests.
 */
interface InviteAction
