/*
 * Navigation target of the catalog: none, one category by CategoryId, or the whole category list.
 */
package learning.catalog

import app.zalberen.CategoryId

sealed class NavigationState {
    data object Idle : NavigationState()
    data class OpenLearningCategory(val learningCategoryIdentifier: CategoryId) : NavigationState()
    data object OpenLearningCategoryList : NavigationState()
}
