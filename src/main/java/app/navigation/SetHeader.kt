package app.navigation

/**
 * The page asks for a size of its view: its width (origin) and height (title) in pixels, and the
 * delay (icon, ms) that the JS message handler gives it.
 */
data class SetHeader(val origin: Int, val title: Int, val icon: Long) : Action
