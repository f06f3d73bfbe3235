package contentmodel

/**
 * A link clicked in the legacy content screen (in a comment, WithTarget names that comment), or
 * the opened link dismissed.
 */
sealed class LinkCommand {
    sealed class Click(val url: String) : LinkCommand() {
        class WithTarget(url: String, val target: String?) : Click(url)
        class Plain(url: String) : Click(url)
    }

    object Dismiss : LinkCommand()
}
