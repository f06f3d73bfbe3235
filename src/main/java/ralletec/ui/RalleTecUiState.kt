/*
 * Holds the four states the screen can show, each built by toUiState. Loading carries fixed
 * placeholders, Error carries a ready-made error panel with a retry button, and Empty carries only
 * a title. Content holds the mapped items, the refresh flag, the pending navigation and the
 * see-all button.
 */
package ralletec.ui

import app.di3.DrawableIds
import app.di3.ResourceIds
import app.feed.items.FeedItem
import app.text.ImageContent
import app.text.ResourceOrString
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import ui.button.UiButton
import ui.resourceitem.ResourceItem

sealed class RalleTecUiState {

    data class Loading(
        private val uiTitle: ResourceOrString?,
    ) : RalleTecUiState() {

        /**
         * The same preview item is repeated three times to form the loading skeleton, so the
         * placeholder count is always three.
         */
        private val placeholderItem = FeedItem.LearningPreview

        val placeholders = listOf(
            placeholderItem,
            placeholderItem,
            placeholderItem,
        )
    }

    data class Error(
        private val uiTitle: ResourceOrString?,
        private val actionCallback: (() -> Unit)?,
    ) : RalleTecUiState() {

        /**
         * The panel is built once per instance, and its texts and icon are fixed resources. Only
         * the button callback varies, and a null callback passes straight through to the button.
         */
        val content: UiGeneric = UiGeneric(
            title = ResourceOrString.ofResource(ResourceIds.errorTitle),
            subtitle = ResourceOrString.ofResource(ResourceIds.genericError),
            button = UiButton(
                title = ResourceOrString.ofResource(ResourceIds.errorAction),
                startIcon = ImageContent.ResourceIcon(iconResId = com.calvinor.android.R.drawable.ic_retry),
                actionCallback = actionCallback
            ),
            icon = UiIcon.WithBackground(
                size = UiIcon.IconSize.L,
                iconResId = DrawableIds.error_image
            )
        )
    }

    data class Empty(
        private val uiTitle: ResourceOrString?,
    ) : RalleTecUiState()

    /**
     * screenState travels with the items, so the screen can carry out a pending navigation while
     * it still shows the list.
     */
    data class Content(
        val uiTitle: ResourceOrString?,
        val ralleTec: List<ResourceItem>,
        val isRefreshing: Boolean,
        val screenState: RalleTecNavigation,
        val seeAllButton: UiButton
    ) : RalleTecUiState()
}
