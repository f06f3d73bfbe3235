/*
 * When the section is initialised, starts collecting the shortcuts stream and dispatches each
 * emitted value to the store as an observer action, after the Init action itself has been
 * forwarded.
 */
package app.homepage.middleware

import app.auth.AuthFeature
import app.core.fn.Middleware
import app.core.fn.Next
import app.refresh.RefreshAction
import app.refresh.SectionEvent
import app.refresh.ShortcutsObserverAction
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

class ShortcutsMiddleware(
    private val scope: CoroutineScope,
    private val shortcutsUseCases: AuthFeature
) : Middleware<RefreshAction> {

    /**
     * Holds the current collector, which runs in the given scope until the next Init cancels it or
     * the scope itself ends.
     */
    private var collectJob: Job? = null

    override fun invoke(action: RefreshAction, store: ApiFields<RefreshAction, *>, next: Next<Action>) {
        next(action)
        if (action is SectionEvent.Init) {
            // Each Init cancels the previous collector before starting another, so repeated
            // Inits do not yield duplicate dispatches.
            collectJob?.cancel()
            collectJob = scope.async {
                shortcutsUseCases.observeShortcuts().collect { shortcuts ->
                    store.dispatch(ShortcutsObserverAction(shortcuts))
                }
            }
        }
    }
}
