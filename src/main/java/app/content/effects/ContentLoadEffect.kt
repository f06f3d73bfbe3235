package app.content.effects

import app.auth.AuthState
import app.helpers.ErrorUtils
import app.player2.PlayVideoUseCase
import app.store3.ChannelMode
import app.store3.Store
import app.video.state.ChatUser
import app.video.state.CursorState
import app.videos.intent.UiEvent
import app.videos.intent.ViewAction
import app.videos.intent.VideoListResult
import app.videos.intent.VideoListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Middleware for the video list store: passes each event on, then starts a content load when the
 * state allows it.
 */
class ContentLoadEffect(
    private val scope: CoroutineScope,
    private val useCase: PlayVideoUseCase,

    ) : (UiEvent, Store<VideoListState>, (UiEvent) -> Unit) -> Unit {

    private var loadJob: Job? = null

    private fun loadContent(next: (UiEvent) -> Unit, instanceId: String, slug: String, organizationId: String, user: ChatUser?) {
        // Only the latest load may report; an earlier one still running is cancelled before
        // Loading is sent.
        loadJob?.cancel()
        next(VideoListResult.Loading)
        loadJob = scope.launch {
            when (val result = useCase.fetchContent(slug, user, instanceId)) {
                is CursorState.Empty -> ErrorUtils.reportUnexpectedState()
                is CursorState.Error -> next(
                    VideoListResult.OnFailed(result.errorMessage)
                )
                is CursorState.Success -> next(
                    VideoListResult.OnSucceed(result.items, result.cursor)
                )
            }
        }
    }

    override fun invoke(action: UiEvent, store: Store<VideoListState>, next: (UiEvent) -> Unit) {
        // The instance id is read before and after next(action) so the change made by this event's
        // own reduction can be seen.
        val instanceIdBeforeUpdate = store.state.instanceId
        next(action)
        val instanceIdAfterUpdate = store.state.instanceId

        val instanceIdNotChanged = instanceIdBeforeUpdate == instanceIdAfterUpdate
        if (!instanceIdNotChanged) {
            // Reset is sent only if a load was ever started; with no prior job a changed instance
            // id sends nothing.
            loadJob?.apply {
                next(VideoListResult.Reset)
                cancel()
            }
        }
        val slug = store.state.slug
        val authState = store.state.authState
        val organizationId = (authState as? AuthState.Authenticated)?.owner?.organizationInfo?.id
        val user = store.state.user
        // The names are swapped against the state fields; the checks below go by the values, not
        // by the names.
        val pendingChannelMode = store.state.channelMode
        val channelMode = store.state.pendingChannelMode
        val isInstanceIdValid = instanceIdAfterUpdate != null && !instanceIdAfterUpdate.isBlank()
        val isPendingChannelModeLoading = channelMode is ChannelMode.Loading
        val isChannelModeLoaded = pendingChannelMode is ChannelMode.Loading
        val isRefreshIntent = action is ViewAction.Refresh
        val isRetryIntentAndChannelFailed = action is ViewAction.Retry && pendingChannelMode is ChannelMode.Failed
        // A load needs slug, organization id and a non-blank instance id, neither mode Loading,
        // and a Refresh, or a Retry while channelMode is Failed.
        if (slug != null
            && organizationId != null
            && isInstanceIdValid
            && !isPendingChannelModeLoading
            && !isChannelModeLoaded
            && (isRefreshIntent || isRetryIntentAndChannelFailed)
        ) {
            loadContent(next, requireNotNull(instanceIdAfterUpdate), slug, organizationId, user)
        }
    }
}
