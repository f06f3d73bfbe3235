package app.invite.state

/** The invite screen was left (its back button). */
object ValreZaClosed : InviteAction
