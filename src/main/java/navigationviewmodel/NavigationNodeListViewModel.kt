package navigationviewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import app.navigation6.Action
import app.navigation6.NavigationLevel
import app.navigation6.NavigationNodeListState
import app.navigation6.NavigationNodeListUiState
import app.navigation6.NavigationTarget
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ResourceOrString
import com.calvinor.android.R
import com.calvinor.android.widget.EmptyOrError
import navigation.GlobalState as ListState
import navigationdomain.GlobalState

/**
 * The view model of the navigation node screens, shared by the activity and its list fragment: it
 * hands their actions to the navigation store, tells the activity what the store's level opens,
 * and tells the fragment what the list shows.
 */
class NavigationNodeListViewModel(
    private val store: Store<NavigationNodeListState, Action>,
) : ViewModel() {

    val globalState: LiveData<GlobalState> = store.state.map(::toGlobalState).distinctUntilChanged()

    val globalStates: LiveData<ListState> =
        store.state.map { ListState.NavigationUpdate(toUiState(it)) as ListState }.distinctUntilChanged()

    fun dispatch(action: Action) {
        store.dispatch(action)
    }

    private fun toGlobalState(state: NavigationNodeListState): GlobalState =
        when (val level = state.level) {
            NavigationLevel.RootLevel, is NavigationLevel.IdentifiedLevel -> GlobalState.ShowNavigationList
            is NavigationLevel.Finished -> GlobalState.Finish
            is NavigationLevel.Community -> GlobalState.OpenSpace(level.communityIdentifier)
            is NavigationLevel.Content -> GlobalState.OpenContent(level.contentIdentifier)
            is NavigationLevel.Directory -> GlobalState.OpenAppDirectory(level.directoryId, level.directoryName)
            // A link that resolves to a screen of the app opens it; any other opens in a tab.
            is NavigationLevel.CalviNorWebLink -> level.calviNorWebLink
                ?.let { GlobalState.OpenExternalLink(level.url, it) }
                ?: GlobalState.OpenUrl(level.url)
        }

    /**
     * The list of the selected node: loading until its navigation is received, the refresh's error
     * when it failed before any came, empty when the node has no children, else its rows with the
     * state of the refresh running over them.
     */
    private fun toUiState(state: NavigationNodeListState): NavigationNodeListUiState {
        val query = state.query ?: return NavigationNodeListUiState.Initial
        val title = query.nodeIdentifier.rootNodeName
        val loadingState = when (query) {
            is NavigationTarget.MobileNavigation -> state.refreshMobileNavigationState
            is NavigationTarget.CommunityNavigation -> state.refreshCommunityNavigationState
        }
        val nodes = state.uiNavigationNodeList
        return when {
            nodes == null && loadingState is SimpleLoadingState.Error ->
                NavigationNodeListUiState.Error(title, loadingState.errorMessage)
            nodes == null -> NavigationNodeListUiState.Loading(title)
            nodes.isEmpty() -> NavigationNodeListUiState.Empty(
                title,
                EmptyOrError(title = ResourceOrString.ofResource(R.string.navigation_empty_title)),
            )
            else -> NavigationNodeListUiState.Data(title, nodes, loadingState)
        }
    }
}
