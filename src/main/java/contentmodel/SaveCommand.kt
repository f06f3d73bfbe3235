package contentmodel

/**
 * What the legacy content screen asks of the saved item: save the content (or unsave it when it
 * is saved) from [source], the screen part that asked, or reset the request's state.
 */
sealed class SaveCommand {
    data class Save(val source: String) : SaveCommand()
    object Dismiss : SaveCommand()
}
