package app.middleware18

import app.core.fn.Middleware
import app.core.fn.Next
import app.enrollment.list.ScreenStateEvent
import app.helpers.ErrorUtils.reportUnexpected
import app.event3.AppAction
import app.journeys.ValueAction
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SourceStreamMiddleware(
    private val scope: CoroutineScope,
    private val outputFlow: Flow<ScreenStateEvent>,
) : Middleware<AppAction> {

    /**
     * Holds the one running collection. It is replaced only when it is null or no longer active,
     * so repeated actions never start a second collector.
     */
    private var job: Job? = null

    override fun invoke(action: AppAction, store: ApiFields<AppAction, *>, next: Next<Action>) {
        // First pass now! Allow the action to reduce the state
        next(action)

        // (Re)start collecting the output flow unless a collection is still running
        if (job?.isActive != true) {
            job?.cancel()
            job = scope.launch {
                // Collection begins only after the first action has been reduced. Every event it
                // turns into an action is dispatched back into the same store.
                outputFlow.collect(SourceEventSink(store))
            }
        }
    }

    private class SourceEventSink(
        private val store: ApiFields<AppAction, *>,
    ) : FlowCollector<ScreenStateEvent> {

        /**
         * Only OnScreenStateChanged becomes a ValueAction; any other event is reported and dropped.
         */
        override suspend fun emit(value: ScreenStateEvent) {
            when(value) {
                is ScreenStateEvent.OnScreenStateChanged -> store.dispatch(ValueAction(value.state))
                // any other event is not expected here
                else -> reportUnexpected()
            }
        }
    }
}
