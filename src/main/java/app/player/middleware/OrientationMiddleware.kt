/*
 * Starts and stops orientation collection for the video details store by comparing its lifecycle
 * event and screen level before and after each action passes down the chain. When detection should
 * run, a coroutine in the given scope collects the detector's orientation flow and dispatches each
 * value back to the same store as SensorOrientationChanged. The job field carries the running
 * collection between calls.
 */
package app.player.middleware

import app.feed2.LifecycleEvent
import app.helpers.ErrorUtils.report
import app.core.fn.Middleware
import app.core.fn.Next
import app.player.state.Action
import app.player.state.SensorOrientationChanged
import app.player.state.PictureInPictureEvent
import app.player.state.VideoDetailsState
import app.player2.OrientationDetector
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class OrientationMiddleware(
    private val scope: CoroutineScope,
    private val sensorOrientationDataSource: OrientationDetector,
): Middleware<Action> {

    /**
     * Holds the running orientation collection, or null before the first start and after a pause.
     */
    private var job: Job? = null

    fun handle(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        // Read before next(action) so they can be compared with the state the rest of the chain
        // produces; the store's state must be a VideoDetailsState or the cast throws.
        val oldLifecycle = (store.currentState as VideoDetailsState).lifecycleEvent
        val oldScreenLevel = (store.currentState as VideoDetailsState).screenLevel

        next(action)

        val newLifecycle = (store.currentState as VideoDetailsState).lifecycleEvent
        val newScreenLevel = (store.currentState as VideoDetailsState).screenLevel

        // A screen-level change to a level other than Reset or Idle stops detection and returns
        // early; changes into Reset or Idle fall through to the combined condition.
        if (oldScreenLevel != newScreenLevel && newScreenLevel !is PictureInPictureEvent.Reset && newScreenLevel !is PictureInPictureEvent.Idle) {
            job?.cancel()
            return
        }

        if (oldLifecycle != newLifecycle || oldScreenLevel != newScreenLevel) {
            if (newLifecycle == LifecycleEvent.ON_PAUSE) {
                job?.cancel()
                job = null
            } else if (newScreenLevel !is PictureInPictureEvent.Reset && newScreenLevel !is PictureInPictureEvent.Idle && newLifecycle != LifecycleEvent.ON_RESUME) {
                report()
            } else {
                // For example, an Idle screen level that stays Idle while the lifecycle moves from
                // ON_PAUSE to ON_RESUME lands here and restarts collection; if the detector cannot
                // detect, nothing is started.
                if (sensorOrientationDataSource.canDetectOrientation()) {
                    // The old job is cancelled here, so only one collector runs at a time.
                    job?.cancel()
                    job = scope.launch {
                        (sensorOrientationDataSource.detectOrientation() as Flow<Int>).collect(OrientationCollector(store))
                    }
                }
            }
        }

    }

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) = handle(action, store, next)

    private class OrientationCollector(
        private val store: ApiFields<Action, *>,
    ): FlowCollector<Int> {
        override suspend fun emit(value: Int) = emitOrientation(value)
        private suspend fun emitOrientation(orientation: Int) {
            store.dispatch(SensorOrientationChanged(orientation))
        }
    }

}
