/*
 * Closed set of menu intents: the data classes carry the resource id, item id or flag they act on,
 * while the objects are commands with no arguments.
 */
package feedback

sealed class MenuAction : Intent2 {
    data class RequestMenuItem(val resourceId: String) : MenuAction()
    data class OnEntryTapped(val itemId: String) : MenuAction()
    data class OnOpenEntryHandled(val itemId: String) : MenuAction()
    data class OnErrorHandled(val errorMessageId: String) : MenuAction()
    data class RequestDeleteItem(val resourceId: String) : MenuAction()
    data class OnDeleteErrorHandled(val resourceId: String) : MenuAction()
    data class MenuItemDismissed(val canceled: Boolean) : MenuAction()

    /**
     * These commands are singletons, so a when over MenuAction matches them by identity.
     */
    object Initialize : MenuAction()
    object Refresh : MenuAction()
    object Retry : MenuAction()
    object Save : MenuAction()
    object Load : MenuAction()
    object Back : MenuAction()
    object Cancel : MenuAction()
}
