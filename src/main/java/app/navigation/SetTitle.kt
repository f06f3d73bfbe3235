package app.navigation

/**
 * The text typed into the web page's search field, which becomes the page's url.
 */
data class SetTitle(
    val value: String,
) : Action
