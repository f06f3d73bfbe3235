package app.userprofile.details

/**
 * Passed on in place of a profile query whose organization is not the signed-in owner's.
 */
object OwnerMismatch : ProfileAction
