package app.markdown.actions

/**
 * Opens a link that was tapped in a markdown body.
 */
fun interface OpenCallback {
    fun open(link: String)
}
