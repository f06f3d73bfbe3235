package app.homepage.middleware2

import app.core.fn.Middleware
import app.core.fn.Next
import app.homepage.FeedItemsLoaded
import app.homepage.HomepageEvent
import app.homepage.HomepageIntent
import app.homepage.usecase.WidgetFeature
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * On Init, observes the homepage's sections and dispatches each list that the use case gives.
 */
class WidgetMiddleware(
    private val scope: CoroutineScope,
    private val homepageUseCase: WidgetFeature,
) : Middleware<HomepageIntent> {

    /**
     * The one running observation; a later Init replaces it.
     */
    private var observeJob: Job? = null

    override fun invoke(
        action: HomepageIntent,
        store: ApiFields<HomepageIntent, *>,
        next: Next<Action>,
    ) {
        next(action)
        if (action is HomepageEvent.Init) {
            observeJob?.cancel()
            observeJob = scope.launch {
                homepageUseCase.observe().collect { items ->
                    store.dispatch(FeedItemsLoaded(items))
                }
            }
        }
    }
}
