package app.learning6

import learning.catalog.CatalogEvent
import app.zalberen.CategoryId
import app.zalberen.ZalbeRenCategory

/**
 * Every search action is also a CatalogEvent, so it flows through the same action handling as
 * load events.
 */
sealed class SearchAction : CatalogEvent {
    /**
     * Both values are nullable; a null category identifier is passed through unchanged.
     */
    data class Init(val screenTitle: String?,
                    val learningCategoryIdentifier: CategoryId?) : SearchAction()

    data class OnCategoryClicked(val learningCategory: ZalbeRenCategory) : SearchAction()

    data class OnLearningClicked(val learningObjectUrl: String) : SearchAction()
    data class OnTextChanged(val text: String) : SearchAction()
    /**
     * Sent after a navigation target has been acted on.
     */
    data object OnNavigationHandled : SearchAction()
    data object OnBackPressed : SearchAction()
    data object StartSearch : SearchAction()
    data object EndSearch : SearchAction()
    data object RequestSearch : SearchAction()
    data object RequestClear : SearchAction()
    data object RequestReload : SearchAction()
}
