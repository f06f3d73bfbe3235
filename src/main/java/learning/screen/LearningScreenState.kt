package learning.screen

import app.feed.items.FeedItem
import app.ui.error.UiGeneric
import app.zalberen.CategoryId
import ui.button.UiButton
import ui.resourceitem.ResourceItem

/**
 * What the learning page's catalogue section (CybeRexView) draws: shimmer placeholders while it
 * loads, nothing when there are no categories, the error's generic view, or the categories with
 * their "see all" button.
 */
sealed class LearningScreenState {

    data class LoadingState(val placeholders: List<FeedItem>) : LearningScreenState()

    data object EmptyState : LearningScreenState()

    data class ErrorState(val content: UiGeneric) : LearningScreenState()

    data class LoadedState(
        val seeAllButton: UiButton,
        val learningCategories: List<ResourceItem>,
        val screenState: ScreenStatus,
        val isRefreshing: Boolean,
    ) : LearningScreenState()
}

/**
 * The screen the section is to open next, from the store's NavigationState; IdleStatus opens none.
 */
sealed class ScreenStatus {
    data object IdleStatus : ScreenStatus()
    data class OpenCategoryStatus(val learningCategoryIdentifier: CategoryId) : ScreenStatus()
    data object OpenLearningCategoryListStatus : ScreenStatus()
}
