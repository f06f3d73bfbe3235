package app.auth

/** A sign-in code read from a link, with the kind of invitation that sent it. */
data class OtpData(val code: String, val invitationType: InvitationType)
