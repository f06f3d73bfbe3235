package chat

/**
 * What the member picker's screen asks of its view model.
 */
sealed class ChatListAction {
    data class Init(val mode: ChannelCreationMode, val ignoredUsers: List<String>) : ChatListAction()

    /** The list was scrolled to its end: the next page is loaded. */
    object Dismiss : ChatListAction()

    data class CreateChannel(val name: String?, val callback: (ChatChannel) -> Unit) : ChatListAction()

    data class SelectUser(val user: ChatUserSimple) : ChatListAction()

    object Back : ChatListAction()

    object Retry : ChatListAction()

    data class SearchQueryChanged(val query: String?) : ChatListAction()

    /** The typed query is applied. */
    object ClearSearch : ChatListAction()
}
