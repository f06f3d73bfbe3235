package navigation

/**
 * Navigation into the chat. The legacy channel list is handed one, and nothing calls it yet, so it
 * has no members.
 */
interface ChatNavigator
