/*
 * Checks a feature flag each time the home screen is shown and dispatches whether native search
 * should be hidden. The check runs as a coroutine in the injected scope. The running job is kept
 * so that the next showing can cancel it.
 */
package app.middleware2

import app.core.fn.Middleware
import app.core.fn.Next
import app.home.Action
import app.home.HideSearchAction
import app.home.HomeEvent
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import navigation.FavoritesFeature
import navigation.FeatureFlag

class NativeSearchMiddleware(
    private val scope: CoroutineScope,
    private val featuresManager: FavoritesFeature
) : Middleware<Action> {

    /**
     * This holds only the most recently launched check, and it is null until the first
     * OnHomeScreenShown.
     */
    private var searchJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        next(action)
        when (action) {
            is HomeEvent.OnHomeScreenShown -> {
                // Cancelling the previous job first means a quick run of these events leaves only
                // the latest flag check running to dispatch.
                searchJob?.cancel()
                searchJob = scope.launch {
                    // The flag value goes to HideSearchAction unchanged: when HIDE_NATIVE_SEARCH
                    // is on, search is disabled.
                    val isSearchDisabled = featuresManager.isEnabled(FeatureFlag.HIDE_NATIVE_SEARCH)
                    store.dispatch(
                        HideSearchAction(
                            isSearchDisabled
                        )
                    )
                }
            }
        }
    }

}
