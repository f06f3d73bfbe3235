/*
 * Flattens every provider's categories into one list, passing each provider's id as the type, and
 * drops the categories that toCategory maps to null. A null provider list gives an empty success,
 * and one unsupported provider and category pair throws out of the whole mapping.
 */
package app.content8

import app.documents3.FolderResult
import app.feed2.CategoryListResult

fun CategoryListResult.map(): FolderResult {
    return when (this) {
        is CategoryListResult.Success -> {
            val documents = response.providers?.flatMap { document ->
                document.categories.map { category ->
                    category.toCategory(document.id)
                }
            }?.filterNotNull() ?: emptyList()
            FolderResult.Success(documents)
        }

        is CategoryListResult.Error -> FolderResult.Error(errorMsg)
    }
}
