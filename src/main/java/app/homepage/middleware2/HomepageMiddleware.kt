/*
 * Passes each homepage intent down the chain, then, for a refresh request only, emits a
 * refresh-requested event on a shared output flow.
 */
package app.homepage.middleware2

import app.homepage.HomepageEvent
import app.homepage.HomepageIntent
import app.homepage.HomepageRefreshEvent
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class HomepageMiddleware(
    private val scope: CoroutineScope,
    private val homepageOutput: MutableSharedFlow<Any>,
) : Middleware<HomepageIntent> {

    override fun invoke(
        action: HomepageIntent,
        store: ApiFields<HomepageIntent, *>,
        next: Next<Action>,
    ) {
        next(action)

        if (action is HomepageEvent.RequestRefresh) {
            // emit can suspend and invoke cannot, so the emit is launched in scope; a full buffer
            // then delays only that coroutine, not the caller.
            scope.launch {
                homepageOutput.emit(HomepageRefreshEvent.RefreshRequested)
            }
        }
    }
}
