package featurereducer

import app.core.fn.Reducer
import app.editable.EditableStateUpdater
import app.featurecheck.FeatureCheckResult
import app.store3.Action2
import app.store3.UiState

/**
 * Shared reducer of the feature check: a state that can be edited takes the MICRO_APP_NATIVE flag
 * that FeatureCheckMiddleware answers with; any other state or action comes back unchanged.
 */
object FeatureReducerFactory {
    fun getReducer(): Reducer<UiState, Action2> = { state, action ->
        if (state is EditableStateUpdater && action is FeatureCheckResult) {
            state.withEditable(action.isEnabled)
        } else {
            state
        }
    }
}
