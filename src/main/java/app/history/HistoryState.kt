package app.history

import app.auth.AuthState
import app.event2.OwnerStateUpdater
import app.resource.ResourceItem
import app.store3.SimpleLoadingState
import app.store3.UiState
import app.visibility.VisibilityToggle
import history2.HistoryFilter
import history2.HistoryListQuery

/**
 * state object for [HistoryStore]
 */
data class HistoryState(
    override val ownerState: AuthState? = null,
    private val navShouldShowTitle: Boolean = false,
    val level: NavEvent = NavEvent.Idle,
    val query: HistoryListQuery = HistoryListQuery(HistoryFilter.MOST_RECENT),
    val cachedHistory: List<ResourceItem>? = null,
    val networkHistory: List<ResourceItem>? = null,
    val cursor: String? = null,
    val initialLoadingState: SimpleLoadingState = SimpleLoadingState.Idle,
    val moreLoadingState: SimpleLoadingState = SimpleLoadingState.Idle,
    val deleteEntriesLoadingState: Map<Any, SimpleLoadingState> = emptyMap(),
    val deleteAllLoadingState: SimpleLoadingState = SimpleLoadingState.Idle,
    val selectionModeState: SelectionModeState = SelectionModeState.DefaultSelectionModeState,
    val menuItemState: MenuItemState = MenuItemState.DefaultMenuItemState,
    val displayConfirmDeleteAllEntries: Boolean = false
) : UiState, OwnerStateUpdater, VisibilityToggle {

    /**
     * the entries to be displayed
     *
     * They come from [networkHistory]. When it is null and the query sorts by most recent,
     * the entries loaded from cache ([cachedHistory]) are used instead.
     *
     * While all entries are being deleted the list is empty.
     */
    val displayedEntries: List<ResourceItem>?
        get() {
            // Falls back to the cached entries only for the most-recent sort; for any other sort,
            // a null network list stays null, so cached entries never show under a different sort
            // order.
            val networkEntries = networkHistory ?: (if (query.sortOrder == HistoryFilter.MOST_RECENT) cachedHistory else networkHistory)

            // Order matters: a pending delete-all wins over per-entry deletions and yields an
            // empty list even when network entries exist.
            return when {
                deleteAllLoadingState is SimpleLoadingState.Loading -> emptyList()

                // entries whose deletion is pending or finished are hidden
                deleteEntriesLoadingState.isNotEmpty() -> networkEntries?.filter { entry ->
                    val deleteState = deleteEntriesLoadingState[entry.resourceItemId]
                    // Only entries with no deletion state, or an idle one, are kept.
                    deleteState == null || deleteState == SimpleLoadingState.Idle
                }

                else -> networkEntries
            }
        }

    /**
     * Returns a copy; the state is immutable, so the store must replace its reference to see the
     * new owner.
     */
    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater = copy(ownerState = ownerState)

    /**
     * Backs the visibility toggle with the private field, which is not exposed as a public
     * property.
     */
    fun isNavShouldShowTitle() = navShouldShowTitle

    override fun withValue(value: Boolean): VisibilityToggle = copy(navShouldShowTitle = value)

    /**
     * Multi-line dump, one field per line; trimMargin strips everything up to each leading bar.
     * The cached and network lists are printed in full, so the output grows with the history size.
     */
    override fun toString(): String = """
    |HistoryState [
    |ownerState: $ownerState
    |navShouldShowTitle: $navShouldShowTitle
    |level: $level
    |query: $query
    |cachedHistory: $cachedHistory
    |networkHistory: $networkHistory
    |cursor: $cursor
    |initialLoadingState: $initialLoadingState
    |moreLoadingState: $moreLoadingState
    |deleteEntriesLoadingState: $deleteEntriesLoadingState
    |deleteAllLoadingState: $deleteAllLoadingState
    |selectionModeState: $selectionModeState
    |menuItemState: $menuItemState
    |displayConfirmDeleteAllEntries: $displayConfirmDeleteAllEntries
    |]
    """.trimMargin()
}
