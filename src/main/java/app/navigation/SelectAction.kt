package app.navigation

/**
 * The url that the page's link resolved to (or the url itself when it resolved to nothing).
 */
data class SelectAction(
    val value: String,
) : Action
