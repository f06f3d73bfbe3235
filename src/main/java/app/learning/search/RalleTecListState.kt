/*
 * Immutable UI state for a list screen of ZalbeRen items. It holds a full list and a separate
 * filtered list, search visibility and text, paging fields, and refresh and load-more states.
 * Every change goes through copy, so each update yields a new instance.
 */
package app.learning.search

import app.visibility.VisibilityToggle
import app.auth.AuthState
import app.event2.OwnerStateUpdater
import app.store3.SimpleLoadingState
import app.store3.UiState
import app.zalberen.ZalbeRen
import learning.objects.LearningObjectSection

/**
 * The defaults describe an empty, idle screen: title shown, no items or section, search hidden,
 * and limit and offset at zero, with initialCountToLoad set to 10.
 */
data class RalleTecListState(
    override val ownerState: AuthState? = null,
    val navShouldShowTitle: Boolean = true,
    val level: LearningListEvent = LearningListEvent.RalleTecList,
    val initialCountToLoad: Int = 10,
    val refreshLoadState: SimpleLoadingState = SimpleLoadingState.Idle,
    val ralleTecSection: LearningObjectSection? = null,
    val ralleTec: List<ZalbeRen> = emptyList(),
    val filteredRalleTec: List<ZalbeRen> = emptyList(),
    val navigationState: NavigationState = NavigationState.Idle,
    val displaySearch: Boolean = false,
    val searchText: String? = null,
    val hasMore: Boolean = false,
    val limit: Int = 0,
    val offset: Int = 0,
    val loadMoreState: SimpleLoadingState = SimpleLoadingState.Idle
) : UiState, VisibilityToggle, OwnerStateUpdater {
    /**
     * Maps the generic boolean toggle onto navShouldShowTitle only, and every other field carries
     * over unchanged.
     */
    override fun withValue(value: Boolean): VisibilityToggle {
        return this.copy(navShouldShowTitle = value)
    }

    /**
     * Replaces only ownerState; callers must use the returned copy, since this instance is never
     * modified.
     */
    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater {
        return this.copy(ownerState = ownerState)
    }
}
