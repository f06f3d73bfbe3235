package app.account

/** Asks for the signed-in user's admin permissions in the organisation of the given id. */
data class AdminPermissionsRequest(val organizationId: String)
