/*
 * Describes what the learning catalog screen can show: a loading skeleton, the category and item
 * lists, an error with retry, or a finished state. Every variant carries the optional top bar, and
 * createViewState picks the variant from the store state.
 */
package app.learning.ui

import app.core.fn.ActionCallback
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.feed.items.FeedItem
import app.text.ImageContent
import app.text.ResourceOrString
import app.topbar.TopAppBarState
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import ui.button.UiButton
import ui.resourceitem.ResourceItem

sealed class ViewState {
    /**
     * Null means no top bar is shown; the mapper leaves it null when neither search nor a category
     * is active.
     */
    abstract val uiTopNavigation: TopAppBarState?

    data class Loading(override val uiTopNavigation: TopAppBarState?) : ViewState() {
        // Placeholder items shown while the catalog is loading
        private val loadingCategoryPlaceholder: FeedItem.LearningPreview = FeedItem.LearningPreview
        private val loadingObjectPlaceholder: FeedItem.LearningCategoryPreview = FeedItem.LearningCategoryPreview

        // Holds four references to one placeholder instance, so the skeleton always has four rows.
        // As body properties, these lists take no part in equals or copy.
        val placeholderCategories: List<FeedItem.LearningPreview> = listOf(
            loadingCategoryPlaceholder,
            loadingCategoryPlaceholder,
            loadingCategoryPlaceholder,
            loadingCategoryPlaceholder,
        )
        val placeholderObjects: List<FeedItem.LearningCategoryPreview> =
            listOf(loadingObjectPlaceholder, loadingObjectPlaceholder)
    }

    data class Data(
        override val uiTopNavigation: TopAppBarState?,
        val learningCategories: List<ResourceItem>,
        val ralleTec: List<ResourceItem>,
        val isRefreshing: Boolean,
        val screenState: ScreenState,
        val isSearching: Boolean,
        val isRootCategories: Boolean,
    ) : ViewState()

    data class Error(
        override val uiTopNavigation: TopAppBarState?,
        val actionCallback: ActionCallback?,
    ) : ViewState() {
        /**
         * Built once, when the state is created. The retry button forwards actionCallback, which
         * may be null. Only uiTopNavigation and actionCallback take part in equality.
         */
        val uiState = UiGeneric(
            title = ResourceOrString.ofResource(ResourceIds.errorTitle),
            subtitle = ResourceOrString.ofResource(ResourceIds.errorSubtitle),
            button = UiButton(
                title = ResourceOrString.ofResource(ResourceIds.errorButtonTitle),
                startIcon = ImageContent.ResourceIcon(iconResId = DrawableIds.retryIcon),
                actionCallback = actionCallback,
            ),
            icon = UiIcon.WithBackground(
                size = UiIcon.IconSize.L,
                iconResId = DrawableIds.errorIcon,
            ),
        )
    }

    data class Finished(
        override val uiTopNavigation: TopAppBarState?,
    ) : ViewState()
}
