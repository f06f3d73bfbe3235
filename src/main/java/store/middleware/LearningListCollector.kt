package store.middleware

import app.store3.ApiFields
import kotlinx.coroutines.flow.FlowCollector
import learning.LearningCategory
import learning.catalog.CatalogEvent
import learning.catalog.CategoriesLoaded

internal class LearningListCollector(
    private val store: ApiFields<CatalogEvent, *>
) : FlowCollector<List<LearningCategory>> {
    /**
     * Each emitted list is dispatched whole as CategoriesLoaded; an empty list is dispatched
     * too.
     */
    override suspend fun emit(value: List<LearningCategory>) {
        store.dispatch(CategoriesLoaded(value))
    }
}
