package app.navigation

/**
 * No session cookie is stored: the access token is to be refreshed.
 */
data object ChatUser : Action
