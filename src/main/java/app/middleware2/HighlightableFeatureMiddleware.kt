/*
 * Dismisses a tab's highlighted feature when that tab is selected, but only once the home state
 * holds a mobile configuration; this runs after the action has passed down the chain.
 */
package app.middleware2

import app.core.fn.Middleware
import app.core.fn.Next
import app.feature3.HighlightableFeatureController
import app.home.Action
import app.home.HomeEvent
import app.home.HomeState
import app.store3.ApiFields

class HighlightableFeatureMiddleware(private val highlightableFeatureUseCase: HighlightableFeatureController): Middleware<Action> {
    // Dismiss highlighted feature
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        next(action)

        val isTabChanged = action is HomeEvent.OnTabSelected
        val highlightableTab = action as? HomeEvent.OnTabSelected
        // This is null for any action other than OnTabSelected, or when the tab has no
        // highlightable feature; in either case nothing is dismissed.
        val highlightableFeature = highlightableTab?.homeTab?.highlightableFeature
        val state = store.currentState as HomeState

        // Dismiss highlighted feature when user tap on tab
        if (state.mobileConfiguration != null) {
            if (isTabChanged && highlightableFeature != null) {
                highlightableFeatureUseCase.dismissFeature(highlightableFeature)
            }
        }
    }

}
