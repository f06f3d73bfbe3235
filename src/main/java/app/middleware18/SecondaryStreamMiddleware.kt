/*
 * Turns screen state events from a flow into JourneyAction dispatches on the store. Each action is
 * first passed down the chain. Collection starts in the given scope on the first action. It is
 * relaunched only once the previous job is no longer active.
 */
package app.middleware18

import app.core.fn.Middleware
import app.core.fn.Next
import app.helpers.ErrorUtils.reportUnexpected
import app.event3.AppAction
import app.journeys.JourneyAction
import app.store3.Action
import app.store3.ApiFields
import enrollment2.ScreenStateEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SecondaryStreamMiddleware(
    private val scope: CoroutineScope,
    private val outputFlow: Flow<ScreenStateEvent>,
) : Middleware<AppAction> {

    /**
     * Null until the first action arrives; replaced each time the previous collection has ended.
     */
    private var job: Job? = null

    override fun invoke(action: AppAction, store: ApiFields<AppAction, *>, next: Next<Action>) {
        // First pass now! Allow the action to reduce the state
        next(action)

        // (Re)start collecting the output flow unless a collection is still running
        if (job?.isActive != true) {
            job?.cancel()
            job = scope.launch {
                outputFlow.collect(SecondaryEventSink(store))
            }
        }
    }


    private class SecondaryEventSink(
        private val store: ApiFields<AppAction, *>,
    ) : FlowCollector<ScreenStateEvent> {

        override suspend fun emit(value: ScreenStateEvent) {
            when(value) {
                is ScreenStateEvent.OnScreenStateChanged -> {
                    store.dispatch(JourneyAction(value.state))
                }
                // any other event is not expected here
                else -> {
                    // Events other than OnScreenStateChanged are reported and not dispatched.
                    reportUnexpected()
                }
            }
        }
    }
}
