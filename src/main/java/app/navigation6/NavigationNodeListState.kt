/*
 * Holds the whole state of the navigation node list screen: the current level and query, separate
 * loading states for the community and mobile navigation refreshes, the owner, raw and
 * display-ready node lists, and a web link waiting to be opened.
 */
package app.navigation6

import app.auth.Owner
import app.listmodel.ListItem
import app.store3.SimpleLoadingState
import app.store3.UiState

data class NavigationNodeListState(
    val level: NavigationLevel,
    val query: NavigationTarget?,
    val refreshCommunityNavigationState: SimpleLoadingState,
    val refreshMobileNavigationState: SimpleLoadingState,
    val owner: Owner?,
    val navigationNodeList: List<Any>?,
    val uiNavigationNodeList: List<ListItem>?,
    val webLinkUrlToOpen: String?
) : UiState {

    /**
     * Prints one field per line; trimMargin removes everything up to and including each leading
     * bar.
     */
    override fun toString(): String {
        return """
    |NavigationNodeListState [
    |level: $level
    |query: $query
    |refreshCommunityNavigationState: $refreshCommunityNavigationState
    |refreshMobileNavigationState: $refreshMobileNavigationState
    |owner: $owner
    |navigationNodeList: $navigationNodeList
    |uiNavigationNodeList: $uiNavigationNodeList
    |webLinkUrlToOpen: $webLinkUrlToOpen
    |]
    """.trimMargin()
    }
}
