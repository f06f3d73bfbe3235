/*
 * Forwards every action, then clears the highlight of the feature carried by a FeatureSelected
 * action. A selection whose module, feature module or feature is null is passed on without any
 * dismissal.
 */
package store.middleware2

import app.feature3.HighlightableFeatureController
import app.state6.ExploreAction
import app.state6.State
import app.store3.Store

class HighlightableFeatureMiddleware(
    private val highlightableFeatureUseCase: HighlightableFeatureController,
) : (State, Store, (State) -> Unit) -> Unit {

    override fun invoke(action: State, store: Store, next: (State) -> Unit) {
        next(action)

        val appFeature = (action as? ExploreAction.FeatureSelected)?.module?.featureModule?.feature
        if (action is ExploreAction.FeatureSelected && appFeature != null) {
            highlightableFeatureUseCase.dismissFeature(appFeature)
        }
    }
}
