/*
 * Category list screen state; defaults give an empty list, no error and not loading.
 */
package app.documents3

import app.util3.ErrorMessage

data class CategoryListViewState(
    val data: List<DocumentCategory> = emptyList(),
    val errorMessage: ErrorMessage? = null,
    val isLoading: Boolean = false,
)
