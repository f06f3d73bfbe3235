package feedback

import app.auth.AuthState
import app.event2.OwnerStateUpdater
import app.focus.VisibilityToggle
import app.resource.ResourceItem
import app.store3.SimpleLoadingState
import app.store3.UiState

data class SavedItemState(
    override val owner: AuthState? = null,
    override val toolbarTitle: Boolean = false,

    val level: BaseQuery = BaseQuery.CommentsError,

    /** Saved Item-related state */
    val cachedItems: List<ResourceItem>? = null,
    val networkItems: List<ResourceItem>? = null,
    val cursor: String? = null,
    val initialLoadingState: SimpleLoadingState = SimpleLoadingState.Idle,
    val moreLoadingState: SimpleLoadingState = SimpleLoadingState.Idle,
    val deleteEntriesLoadingState: Map<String, SearchChannelCommand> = emptyMap(),
    val selectionModeState: SelectionModeState = SelectionModeState.Inactive,
    val menuItemState: ArticleId = ArticleId.NoResults
) : UiState, OwnerStateUpdater, VisibilityToggle {

    /**
     * Only toolbarTitle changes on a focus update, so all loaded items and loading states survive
     * focus changes.
     */
    override fun updateFocus(isInCurrentFocus: Boolean): VisibilityToggle {
        return copy(toolbarTitle = isInCurrentFocus)
    }

    /**
     * Only the owner is replaced; items, cursor and loading states stay as they were.
     */
    override fun updateOwner(owner: AuthState?): OwnerStateUpdater {
        return copy(owner = owner)
    }
    /**
     * The cached items, or the network items when there are none cached, without those whose
     * entry in [deleteEntriesLoadingState] is [SearchChannelCommand.SearchQueryChanged].
     */
    val visibleItems: List<ResourceItem>?
        get() {
            // An empty cachedItems list still wins over networkItems, because only null falls
            // through to the network list.
            val savedItems = cachedItems ?: networkItems
            // With no pending delete entries the chosen list is returned as is, without building a
            // filtered copy.
            if (deleteEntriesLoadingState.isEmpty()) return savedItems
            return savedItems?.filter {
                // Items with no entry in the map, or an entry of any other command type, stay
                // visible; only SearchQueryChanged hides an item.
                when (deleteEntriesLoadingState[it.resourceItemId]) {
                    is SearchChannelCommand.SearchQueryChanged -> false
                    else -> true
                }
            }
        }

    /**
     * The labels differ from some property names (cachedSavedItem, networkSavedItem,
     * deleteLoadingState), so log searches must use these labels.
     */
    override fun toString(): String {
        return """
    |SavedItemState [
    |ownerState: $owner
    |toolbarTitle: $toolbarTitle
    |level: $level
    |cachedSavedItem: $cachedItems
    |networkSavedItem: $networkItems
    |cursor: $cursor
    |initialLoadingState: $initialLoadingState
    |moreLoadingState: $moreLoadingState
    |deleteLoadingState: $deleteEntriesLoadingState
    |selectionModeState: $selectionModeState
    |menuItemState: $menuItemState
    |]
    """.trimMargin()
    }
}
