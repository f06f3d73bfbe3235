package app.content8

import app.documents3.CategoriesResult
import app.feed2.ProvidersResult

fun ProvidersResult.map(): CategoriesResult {
    return when (this) {
        is ProvidersResult.Success -> {
            // Categories from every provider are flattened into one list; ones that cannot be
            // mapped are dropped, and a null provider list gives an empty success.
            val documents = response.providers?.flatMap { document ->
                document.categories.map { category ->
                    category.toCategory(document.id)
                }
            }?.filterNotNull() ?: emptyList()
            CategoriesResult.Success(documents)
        }

        is ProvidersResult.Error -> CategoriesResult.Error(errorMsg = errorMsg)
    }
}
