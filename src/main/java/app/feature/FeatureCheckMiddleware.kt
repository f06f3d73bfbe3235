/*
 * Passes each action down the chain first; for a FeatureCheckAction, it then checks the
 * MICRO_APP_NATIVE flag on the computing context and dispatches the outcome to the store as a
 * FeatureCheckResult.
 */
package app.feature

import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.Action2
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import navigation.FavoritesFeature
import navigation.FeatureFlag
import app.featurecheck.FeatureCheckAction
import app.featurecheck.FeatureCheckResult
import kotlin.coroutines.CoroutineContext

class FeatureCheckMiddleware(private val featureManager : FavoritesFeature, private val scope: CoroutineScope , private val computingContext: CoroutineContext ) : Middleware<Action2> {
    /**
     * Holds the latest check's job, so a new FeatureCheckAction cancels it before starting
     * another.
     */
    private var pendingJob: Job? = null
     override fun invoke(action: Action2, store: ApiFields<Action2, *>, next: Next<Action>) {
        // Forwarding comes first, so the result always arrives later as a separate dispatch.
        next(action)
        when(action){
            is FeatureCheckAction -> {
                pendingJob?.cancel()
                pendingJob =  scope.launch (computingContext){
                    val result = featureManager.isEnabled(FeatureFlag.MICRO_APP_NATIVE)
                    store.dispatch(FeatureCheckResult(result))
                }
            }
        }
    }
}
