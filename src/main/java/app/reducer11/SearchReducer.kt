/*
 * Replaces the whole learning category list with the one carried by a CategoriesLoaded event,
 * without merging; any other event returns the state unchanged.
 */
package app.reducer11

import learning.catalog.CatalogEvent
import learning.catalog.CategoriesLoaded
import learning.catalog.CybeRexState

public object SearchReducer {
    public val reducer: (CybeRexState, CatalogEvent) -> CybeRexState =
        { state, action ->
            if (action is CategoriesLoaded) {
                state.copy(learningCategories = action.categories)
            } else {
                state
            }
        }
}
