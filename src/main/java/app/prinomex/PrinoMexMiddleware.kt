/*
 * Turns Init, Reload and Send intents into a repository run and reports the outcome to the store
 * as events. Each intent is first passed down the chain. The current state then supplies the
 * organization and app ids for a RunInput. The call runs in the given scope. The job field holds
 * only the newest launch, so a request still pending is cancelled when a new one starts.
 */
package app.prinomex

import app.statemachine.Middleware
import app.statemachine.NextMiddleware
import app.statemachine.Store
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import microapp.MicroAppAction
import microapp.MicroAppEvent
import microapp.MicroAppIntent
import microapp.MicroAppState
import run.data.RunRepository

class PrinoMexMiddleware(
    private val scope: CoroutineScope,
    private val getPrinoMex: RunRepository,
) : Middleware<MicroAppIntent, MicroAppState, MicroAppEvent, Nothing?> {

    private var job: Job? = null

    override fun handle(
        action: MicroAppIntent,
        store: Store<MicroAppIntent, MicroAppState, MicroAppEvent, Nothing?>,
        next: NextMiddleware<MicroAppIntent>,
    ) = handleAction(
        action = action,
        store = store,
        next = next,
    )

    fun handleAction(
        action: MicroAppIntent,
        store: Store<MicroAppIntent, MicroAppState, MicroAppEvent, Nothing?>,
        next: NextMiddleware<MicroAppIntent>,
    ) {
        // Passing the action on first means store.state below is read after the rest of the chain
        // has handled it.
        next(action)

        val state = store.state

        val data = when (action) {
            is MicroAppAction.Init -> {
                // Init and Reload build the same input: a fresh run with no previous run id and no
                // action.
                RunRepository.RunInput(
                    organizationId = state.organizationId,
                    appId = state.appId,
                    oldRunId = null,
                    action = null,
                )
            }

            is MicroAppAction.Reload -> {
                RunRepository.RunInput(
                    organizationId = state.organizationId,
                    appId = state.appId,
                    oldRunId = null,
                    action = null,
                )
            }

            is MicroAppAction.Send -> {
                // Send needs an existing run; if state has no runId this yields null and nothing
                // is launched. Each data value is turned into a string with toString, so an Int 3
                // is sent as "3".
                state.runId?.let { runId ->
                    RunRepository.RunInput(
                        organizationId = state.organizationId,
                        appId = state.appId,
                        oldRunId = runId,
                        action = RunRepository.RunInput.RunAction(
                            actionId = action.actionId,
                            data = action.data.mapValues { entry ->
                                entry.value.toString()
                            },
                        ),
                    )
                }
            }

            else -> {
                // Any other intent produces no request, leaving the current job untouched.
                null
            }
        }

        data?.let {
            // Only the latest request is kept; a previous one still running is cancelled.
            job?.cancel()
            job = scope.launch {
                // Loading is dispatched inside the coroutine, so it comes after the previous job
                // is cancelled and before the repository call.
                store.dispatch(MicroAppEvent.Loading)
                // Any exception from the repository, other than cancellation of this job, becomes
                // null and leads to Error.
                val result = kotlin.runCatching {
                    getPrinoMex(data)
                }.onFailure { if (it is CancellationException) throw it }.getOrNull()
                if (result != null) {
                    // The result's thumbnailUrl is passed on as imageUrl, along with the run id,
                    // prinoMex and title.
                    store.dispatch(
                        MicroAppEvent.Updated(
                            runId = result.runId,
                            prinoMex = result.prinoMex,
                            title = result.title,
                            imageUrl = result.thumbnailUrl,
                        ),
                    )
                } else {
                    store.dispatch(MicroAppEvent.Error)
                }
            }
        }
    }
}
