/*
 * Turns a player action or state change on the video details screen into at most one analytics
 * event. It reads the state before and after the rest of the chain runs and sends nothing while no
 * video id is set. Otherwise it takes the first matching case of the when, in its written order.
 */
package app.player.middleware

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Next
import app.player.state.Action
import app.player.state.ExpansionState
import app.player.state.PictureInPictureEvent
import app.player.state.PlayerEvent
import app.player.state.VideoDetailsState
import app.store3.ApiFields

/** Sends the video details screen's analytics events once an action has gone through the chain. */
class TrackingMiddleware(
    private val trackingManager: AnalyticsListener
) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        val before = store.currentState as VideoDetailsState
        next(action)
        val state = store.currentState as VideoDetailsState
        val videoId = state.videoId ?: return
        val inPip = state.screenLevel is PictureInPictureEvent.PictureInPicture
        // Order matters: an Init that also changes picture in picture reports only the screen
        // view, and a chapter tap that also changes the info panel reports only the chapter.
        val event = when {
            action is PlayerEvent.Init -> AnalyticsEvent2.VideoDetailScreen(state.playlistId, videoId)
            inPip != (before.screenLevel is PictureInPictureEvent.PictureInPicture) ->
                if (inPip) AnalyticsEvent2.VideoDetailOpenPictureInPicture(videoId)
                else AnalyticsEvent2.VideoDetailClosePictureInPicture(videoId)
            action is PlayerEvent.OnVideoFromPlaylistTapped -> AnalyticsEvent2.VideoDetailPlaylistSelectVideo(action.videoId)
            action is PlayerEvent.OnChapterTapped -> AnalyticsEvent2.VideoDetailSelectChapter(videoId)
            // Only a change to EXPANDED counts here; collapsing the playlist panel falls through
            // to the info panel check and may send nothing.
            state.playlistInfoState != before.playlistInfoState && state.playlistInfoState == ExpansionState.EXPANDED ->
                AnalyticsEvent2.VideoDetailPlaylistSeeMore
            state.infoState != before.infoState ->
                if (state.infoState == ExpansionState.EXPANDED) AnalyticsEvent2.VideoDetailExpandDetail(videoId)
                else AnalyticsEvent2.VideoDetailCollapseDetail(videoId)
            else -> return
        }
        trackingManager.onScreen(event)
    }
}
