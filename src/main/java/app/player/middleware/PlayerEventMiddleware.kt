/*
 * Bridges the player's event stream into the video details store. Every action is first forwarded
 * down the chain; afterwards, if no collection is running, a coroutine in the given scope collects
 * playerEvents and turns the events it recognises into store actions. The job field keeps a single
 * collector alive across calls.
 */
package app.player.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.player.state.Action
import app.player.state.PlayerEvent as PlayerAction
import app.player.state.PlayerEvent.OnChapterStarted
import app.player.state.PlayerEvent.OnVideoChunkViewed
import app.player.state.PlayerEvent.OnVideoRenditionChanged
import app.player.state.PlayerEvent.OnVideoSeek
import app.player.state.VideoDetailsState
import app.player2.PlayerController
import app.store3.ApiFields
import app.video.state.PlayerEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import logging.Logger

class PlayerEventMiddleware(
    private val scope: CoroutineScope,
    private val playerDataSource: PlayerController,
): Middleware<Action> {

    private var job: Job? = null

    fun handle(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        next(action)
        // True when job is null or its coroutine has completed or been cancelled, so the first
        // action starts collection and later actions restart it only after it stops.
        if (job?.isActive != true) {
            job = scope.launch {
                playerDataSource.playerEvents.collect(PlayerEventCollector(store))
            }
        }
    }

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) = handle(action, store, next)

    private class PlayerEventCollector(
        private val store: ApiFields<Action, *>,
    ): FlowCollector<PlayerEvent?> {
        override suspend fun emit(value: PlayerEvent?) = collectEvent(value)

        private suspend fun collectEvent(event: PlayerEvent?) {
            // A null event logs as "null", because the safe calls yield null inside the string
            // template.
            Logger.debug("Player Event: ${event?.javaClass?.simpleName}")
            // Seeking, chunk viewed, chapter start and rendition change map to their store
            // actions; any other event, or null, gives null and nothing is dispatched.
            val action: PlayerAction? = when(event){
                is PlayerEvent.Seeking -> OnVideoSeek(event.positionMs)
                is PlayerEvent.ChunkViewed -> OnVideoChunkViewed(event.positionMs)
                is PlayerEvent.ChapterStarted -> OnChapterStarted(event.positionMs)
                is PlayerEvent.RenditionChanged -> OnVideoRenditionChanged(event.width, event.height)
                else -> null
            }
            if (action != null) {
                store.dispatch(action)
            }
        }
    }


}
