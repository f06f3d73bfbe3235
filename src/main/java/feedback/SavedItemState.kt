package feedback

import app.auth.AuthState
import app.event2.OwnerStateUpdater
import app.resource.ResourceItem
import app.store3.SimpleLoadingState
import app.store3.UiState
import app.visibility.VisibilityToggle

data class SavedItemState(
    override val ownerState: AuthState? = null,
    val toolbarTitle: Boolean = false,

    val level: Completion = Completion.Dismiss,

    /** Saved Item-related state */
    val cachedItems: List<ResourceItem>? = null,
    val networkItems: List<ResourceItem>? = null,
    val cursor: String? = null,
    val initialLoadingState: SimpleLoadingState = SimpleLoadingState.Idle,
    val moreLoadingState: SimpleLoadingState = SimpleLoadingState.Idle,
    val deleteEntriesLoadingState: Map<String, Outcome> = emptyMap(),
    val selectionModeState: SelectionModeState = SelectionModeState.Inactive,
    val menuItemState: Navigation = Navigation.Closed
) : UiState, OwnerStateUpdater, VisibilityToggle {

    /**
     * Only toolbarTitle changes on a focus update, so all loaded items and loading states survive
     * focus changes.
     */
    override fun withValue(value: Boolean): VisibilityToggle {
        return copy(toolbarTitle = value)
    }

    /**
     * Only the owner is replaced; items, cursor and loading states stay as they were.
     */
    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater {
        return copy(ownerState = ownerState)
    }
    /**
     * The cached items, or the network items when there are none cached, without those whose
     * entry in [deleteEntriesLoadingState] is [Outcome.Loading] (their delete is under way).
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
                // visible; only Loading (a delete under way) hides an item.
                when (deleteEntriesLoadingState[it.resourceItemId]) {
                    is Outcome.Loading -> false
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
    |ownerState: $ownerState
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
