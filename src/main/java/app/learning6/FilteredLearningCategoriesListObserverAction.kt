/*
 * Pairs filtered categories with filtered learnings in one CatalogEvent, so both lists arrive
 * together.
 */
package app.learning6

import learning.catalog.CatalogEvent
import app.zalberen.ZalbeRen as AppLearning
import app.zalberen.ZalbeRenCategory

data class FilteredLearningCategoriesListObserverAction(
    val filteredCategories: List<ZalbeRenCategory>,
    val filteredLearnings: List<AppLearning>
) : CatalogEvent
