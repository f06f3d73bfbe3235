/*
 * Models loading as CatalogEvent subtypes: init with an optional category id, start, and the
 * success, empty, failure and cancel outcomes.
 */
package app.learning6

import learning.catalog.CatalogEvent
import app.zalberen.CategoryId
import app.util3.ErrorMessage

sealed class LoadEvent : CatalogEvent {
    data class OnInit(val learningCategoryIdentifier: CategoryId?) : LoadEvent()

    data object OnStarted : LoadEvent()
    data object OnSucceed : LoadEvent()
    data object OnEmpty : LoadEvent()
    data class OnFailed(val errorMessage: ErrorMessage) : LoadEvent()
    data object OnCanceled : LoadEvent()
}
