package app.navigation

/**
 * The web view took the cookie that the state holds.
 */
data object UrlLoaded : Action
