/*
 * Immutable snapshot of a document list screen: optional data, separate errors for the first load
 * and for paging, and two loading flags.
 */
package app.documents3

import app.util3.ErrorMessage
import app.documentlist.DocumentListData

data class DocumentListViewState(
    val data: DocumentListData? = null,
    val errorMessage: ErrorMessage? = null,
    val errorMessageLoadingMore: ErrorMessage? = null,
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false
) {

}
