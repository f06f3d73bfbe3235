/*
 * Sealed set of screen inputs, so a when over it can be exhaustive without an else branch.
 */
package chat

import app.core.fn.Next

sealed class ScreenState {
    data class Init(val mode: ChannelMode, val ignoredUsers: List<User>): ScreenState()
    /**
     * The callback is part of the value, so it takes part in equality.
     */
    data class CreateChanel(val name: String?, val callback: Next): ScreenState()
    data class OnSearchQueryChanged(val newQuery: String?): ScreenState()
    data class SelectUser(val user: User): ScreenState()
    object ClearSearch: ScreenState()
    object Back : ScreenState()
    object Retry : ScreenState()
    object Dismiss : ScreenState()
}
