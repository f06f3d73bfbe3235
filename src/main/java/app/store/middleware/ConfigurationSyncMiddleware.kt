/*
 * Mirrors mobile configuration updates into the debug info store. On the screen's Init action,
 * after passing it on, the middleware launches a coroutine in the given scope that collects the
 * configurations flow. The collector dispatches each emitted configuration wrapped in OwnerState.
 * Any other action is only passed along.
 */
package app.store.middleware

import app.config.BookmarkFeature
import app.debug.DebugInfoAction
import app.debug.OwnerState
import app.debug.ScreenAction
import app.mobileconfig2.MobileConfiguration
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Listens to updates in mobile configuration.
 */
internal class ConfigurationSyncMiddleware(
    private val scope: CoroutineScope,
    private val mobileConfigurationUseCases: BookmarkFeature,
) : Middleware<DebugInfoAction> {

    private var configurationJob: Job? = null

    override fun invoke(
        action: DebugInfoAction,
        store: ApiFields<DebugInfoAction, *>,
        next: Next<Action>,
    ) {
        next(action)
        when (action) {
            is ScreenAction.Init -> {
                // A repeated Init cancels the running collection first, so a single collector
                // dispatches each update.
                configurationJob?.cancel()
                configurationJob = scope.launch {
                    mobileConfigurationUseCases.getMobileConfigurations()
                        .collect(ConfigurationCollector(store))
                }
            }

            else -> Unit
        }
    }

    private class ConfigurationCollector(
        private val store: ApiFields<DebugInfoAction, *>,
    ) : FlowCollector<MobileConfiguration> {

        override suspend fun emit(value: MobileConfiguration) {
            store.dispatch(OwnerState(value))
        }
    }
}
