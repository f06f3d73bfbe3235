package learning.catalog

import learning.LearningCategory

/**
 * The catalogue's categories as the learning use case gives them; the list replaces the shown one.
 */
data class CategoriesLoaded(val categories: List<LearningCategory>) : CatalogEvent
