package app.navigation

/**
 * The page navigates, or asks to navigate, to url.
 */
data class SetResolvedUrl(val url: String) : Action
