/*
 * Immutable UI state for a screen that lists learning categories. It holds the owner's auth state,
 * the parent and learning category lists with their filtered results, the current category,
 * refresh and navigation status, and search input. Every change goes through copy():
 * withOwnerState replaces only the owner, and withValue sets only whether the navigation title
 * shows.
 */
package app.learning6

import app.auth.AuthState
import app.event2.OwnerStateUpdater
import app.zalberen.CategoryId
import app.zalberen.ZalbeRenCategory
import app.zalberen.ZalbeRen as ZalbeRenObject
import app.store3.SimpleLoadingState
import app.store3.UiState
import app.visibility.VisibilityToggle

data class CybeRexListState(
    override val ownerState: AuthState? = null,
    val navShouldShowTitle: Boolean = true,

    val level: NavigationTarget = NavigationTarget.CybeRexList,

    val refreshLoadState: SimpleLoadingState = SimpleLoadingState.Idle,
    val initialCategoryId: CategoryId? = null,
    val parentCategories: List<ZalbeRenCategory> = emptyList(),
    val learningCategories: List<ZalbeRenCategory> = emptyList(),
    val currentCategory: ZalbeRenCategory? = null,
    val filteredLearningCategories: List<ZalbeRenCategory> = emptyList(),
    val filteredRalleTec: List<ZalbeRenObject> = emptyList(),
    val navigationState: NavigationState = NavigationState.Idle,
    // search
    val displaySearch: Boolean = false,
    val searchText: String? = null,
) : UiState, OwnerStateUpdater, VisibilityToggle {
    /**
     * This is computed in the class body rather than taken as a constructor parameter, so every
     * copy() recomputes it from the new values. An empty learningCategories with a non-null
     * currentCategory still gives true.
     */
    val hasCategories: Boolean = learningCategories.isNotEmpty() || currentCategory != null

    // OwnerStateUpdater
    override fun withOwnerState(ownerState: AuthState?) = copy(ownerState = ownerState)

    // VisibilityToggle
    override fun withValue(value: Boolean) = copy(navShouldShowTitle = value)


}
