package app.invite.state

/** Starts the invite screen over in its mode. */
object Refresh : InviteAction
