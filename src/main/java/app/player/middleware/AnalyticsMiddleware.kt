/*
 * Turns player state transitions and seek or chunk-view actions into play analytics events. Each
 * action is first passed down the chain. The playerState from before and after is then compared to
 * pick an event type. The request is built and logged on the given scope, reading store state when
 * the coroutine runs rather than when the action arrived. Nothing is logged without a current
 * playVideo or when no event type applies.
 */
package app.player.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.player.state.Action
import app.player.state.VideoDetailsState
import app.player.state.PlayerEvent
import app.player2.PlayerController
import app.store3.ApiFields
import app.video.state.PlaybackState
import com.calvinor.android.analytics.domain.AnalyticsUseCase
import com.calvinor.android.analytics.domain.model.AnalyticEvent
import com.calvinor.android.http.model.ApiPlayEventType
import com.calvinor.android.http.model.request.PlayEventRequest
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger

class AnalyticsMiddleware(
    private val scope: CoroutineScope,
    private val analyticsUseCase: AnalyticsUseCase,
    private val playerDataSource: PlayerController
) : Middleware<Action> {

    fun handleAction(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<app.store3.Action>
    ) {
        // Captured before next(action) so the comparison below sees the effect of this action
        // alone.
        val oldState = (store.currentState as VideoDetailsState).playerState
        next(action)
        val newState = (store.currentState as VideoDetailsState).playerState
        // With no video selected, no event is sent even if the state changed.
        val videoId = (store.currentState as VideoDetailsState).playVideo ?: return

        // Actions that leave playerState unchanged log only seek and chunk events.
        val stateChanged = oldState != newState

        // State transitions are checked first, so an action that both seeks and moves the state to
        // Playing is logged as START or PLAY, not SEEK. Playing after Pause gives PLAY; playing
        // after any other state, such as Ready, gives START.
        val type = when {
            stateChanged && newState is PlaybackState.Ready -> ApiPlayEventType.READY
            stateChanged && newState is PlaybackState.Playing -> if (oldState is PlaybackState.Pause) ApiPlayEventType.PLAY else ApiPlayEventType.START
            stateChanged && newState is PlaybackState.Ended -> ApiPlayEventType.COMPLETE
            action is PlayerEvent.OnVideoSeek -> ApiPlayEventType.SEEK
            action is PlayerEvent.OnVideoChunkViewed -> ApiPlayEventType.VIEW
            else -> null
        } ?: return

        scope.launch {
            val sessionId = (store.currentState as VideoDetailsState).communityId
            val contextId = (store.currentState as VideoDetailsState).communityTitle
            val videoInfo = (store.currentState as VideoDetailsState).videoProgress
            val chunk = playerDataSource.chunkForPosition(videoInfo.positionMs)
            // Step is the position in whole seconds, rounded: 2500 ms gives 2.5 and then 3.
            val request = PlayEventRequest(
                contentId = contextId,
                codec = videoInfo.rendition,
                sessionId = sessionId,
                chunk = chunk,
                eventType = type,
                id = videoId.siteId,
                step = (videoInfo.positionMs / 1000f).roundToInt()
            )
            Logger.debug(request.toString())
            analyticsUseCase.logEvent(
                AnalyticEvent.Play(
                    null,
                    videoId.analyticsUrl,
                    request
                )
            )
        }
    }

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        handleAction(action, store, next)
    }
}
