package app.learning6

import app.zalberen.ZalbeRenCategory

/**
 * Carries a filtered result set: matching categories and matching learnings are kept as two
 * separate lists.
 */
data class FilteredLearningCategoriesListObserverAction(
    val filteredCategories: List<ZalbeRenCategory>,
    val filteredLearnings: List<AppLearning>
) : CatalogAction
