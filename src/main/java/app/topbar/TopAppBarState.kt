/*
 * Models the two forms of top app bar state: a plain bar with an optional title, and a search bar.
 * Both require a navigation icon and carry menu actions, which default to none.
 */
package app.topbar

import app.core.fn.ActionCallback
import app.core.fn.Next
import app.text.ResourceOrString

sealed class TopAppBarState {
    abstract val menuItems: List<TopBarAction>
    abstract val topNavigationIcon: NavigationIcon

    data class Regular(
        override val menuItems: List<TopBarAction> = emptyList(),
        override val topNavigationIcon: NavigationIcon,
        val topAppBarTitle: ResourceOrString? = null,
    ) : TopAppBarState()

    /**
     * textToDisplay is an immutable value, so edits reported through onTextChanged appear only
     * once a new Search instance is supplied.
     */
    data class Search(
        override val topNavigationIcon: NavigationIcon,
        override val menuItems: List<TopBarAction> = emptyList(),
        val focusWhenCreated: Boolean = false,
        val onSearch: ActionCallback,
        val onClear: ActionCallback,
        val textToDisplay: String,
        val onTextChanged: Next<String>,
        val searchPlaceholderText: ResourceOrString,
    ) : TopAppBarState()
}
