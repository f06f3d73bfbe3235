package app.invite.state

/**
 * The invitation's deep link was copied to the clipboard: the copy prompt stands (Cancel) until it
 * is closed (CloseTapped).
 */
object CopiedInviteLink : InviteAction
