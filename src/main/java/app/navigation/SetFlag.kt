package app.navigation

/**
 * A pull-to-refresh is running (true) or over (false); the page's finish ends it.
 */
data class SetFlag(val flag: Boolean) : Action
