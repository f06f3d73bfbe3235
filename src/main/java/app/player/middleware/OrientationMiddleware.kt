package app.player.middleware

import app.feed2.LifecycleEvent
import app.helpers.report
import app.player.state.Action
import app.player.state.OrientationChanged
import app.player.state.PictureInPictureEvent
import app.player.state.VideoDetailsState
import app.player2.OrientationDetector
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Middleware that runs sensor orientation detection only while the screen level and lifecycle
 * allow it.
 */
class OrientationMiddleware(
    private val scope: CoroutineScope,
    private val sensorOrientationDataSource: OrientationDetector,
): (Action, Store<VideoDetailsState>, (Action) -> Unit) -> Unit {

    private var job: Job? = null

    fun handle(action: Action, store: Store<VideoDetailsState>, next: (Action) -> Unit) {
        val oldLifecycle = store.state.lifecycleEvent
        val oldScreenLevel = store.state.screenLevel

        next(action)

        val newLifecycle = store.state.lifecycleEvent
        val newScreenLevel = store.state.screenLevel

        // Any screen-level change stops detection and returns early, so the later screen-level
        // check in the combined condition only ever sees lifecycle changes.
        if (oldScreenLevel != newScreenLevel) {
            job?.cancel()
            return
        }

        if (oldLifecycle != newLifecycle || oldScreenLevel != newScreenLevel) {
            // Pausing cancels and clears the job; other transitions only start detection in Reset
            // or Idle screen levels, or on resume.
            if (newLifecycle == LifecycleEvent.ON_PAUSE) {
                job?.cancel()
                job = null
            } else if (newScreenLevel !is PictureInPictureEvent.Reset && newScreenLevel !is PictureInPictureEvent.Idle && newLifecycle != LifecycleEvent.ON_RESUME) {
                report()
            } else {
                // Without a usable sensor no job is launched and the previous job value is kept.
                if (sensorOrientationDataSource.canDetectOrientation()) {
                    // The old job is not cancelled here, so two transitions that both reach this
                    // branch can leave two collectors running.
                    job = scope.launch {
                        sensorOrientationDataSource.detectOrientation().collect(OrientationCollector(store))
                    }
                }
            }
        }

    }

    override fun invoke(action: Action, store: Store<VideoDetailsState>, next: (Action) -> Unit) = handle(action, store, next)

    private class OrientationCollector(
        private val store: Store<VideoDetailsState>,
    ): FlowCollector<Int> {
        override suspend fun emit(value: Int) = emitOrientation(value)
        private suspend fun emitOrientation(orientation: Int) {
            store(OrientationChanged(orientation))
        }
    }

}
