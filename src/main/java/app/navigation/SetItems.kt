package app.navigation

/**
 * The web page entered (true) or left (false) its fullscreen mode.
 */
data class SetItems(val fullscreen: Boolean) : Action
