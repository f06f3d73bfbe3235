/*
 * Load lifecycle sent as CatalogEvent values: started, succeeded, empty, canceled or failed, and
 * only failure carries an ErrorMessage.
 */
package learning.catalog

import app.util3.ErrorMessage

sealed class CatalogLoadStatus : CatalogEvent {

    data object OnStarted: CatalogLoadStatus()

    data object OnSucceed: CatalogLoadStatus()

    data object OnEmpty: CatalogLoadStatus()

    data class OnFailed(val errorMessage: ErrorMessage) : CatalogLoadStatus()

    data object OnCanceled: CatalogLoadStatus()
}
