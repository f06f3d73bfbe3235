/*
 * Catalog actions sent as CatalogEvent values; only OnClicked carries data, the CategoryId of the
 * clicked learning category.
 */
package learning.catalog

import app.zalberen.CategoryId

sealed class CatalogAction: CatalogEvent {

    data object RequestReload : CatalogAction()

    data class OnClicked(val learningCategoryIdentifier: CategoryId) : CatalogAction()

    data object OnShowAllPressed : CatalogAction()

    data object Init : CatalogAction()

    data object OnNavigationHandled : CatalogAction()

}
