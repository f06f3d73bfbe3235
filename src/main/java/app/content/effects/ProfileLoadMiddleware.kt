package app.content.effects

import app.auth.AuthState
import helpers.unreachable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.player2.PlayVideoUseCase
import app.store3.SimpleLoadingState
import app.store3.Store
import app.video.state.CursorState
import app.video.state.SortOrder
import app.videos.intent.UiEvent
import app.videos.intent.VideoListEffect
import videolist.VideoListState
import app.videos.intent.ViewAction

class ProfileLoadMiddleware(
    private val scope: CoroutineScope,
    private val useCase: PlayVideoUseCase
) : (UiEvent, Store, (UiEvent) -> Unit) -> Unit {

    private var loadJob: Job? = null

    override fun invoke(action: UiEvent, store: Store, next: (UiEvent) -> Unit) {

        val state = store.currentState as VideoListState

        // Site, organization id and sort order are combined into one value, so a change to any of
        // them counts as a change.
        val previous =
            state.siteId to (state.authState as? AuthState.Authenticated)?.owner?.organizationInfo?.id to
                    state.sortOrder

        next(action)

        val newState = store.currentState as VideoListState
        val current =
            newState.siteId to (newState.authState as? AuthState.Authenticated)?.owner?.organizationInfo?.id to

                    newState.sortOrder

        val forceRefresh = previous != current

        val isRefreshAction = action is ViewAction.Refresh

        // A retry counts only if the state is still in an error after the chain has handled the
        // action.
        val isRetry =
            action is ViewAction.Retry && (store.currentState as VideoListState).loadingState is SimpleLoadingState.Error

        val orgId = (newState.authState as? AuthState.Authenticated)?.owner?.organizationInfo?.id

        // Nothing loads until both a site and an organization id are known. After that, a change
        // of key, a refresh or a valid retry triggers a load.
        if (newState.siteId != null && orgId != null && (forceRefresh || isRefreshAction || isRetry)) {
            loadProfile(store, next, orgId, newState.siteId, newState.sortOrder)
        }
    }

    private fun loadProfile(
        store: Store,
        next: (UiEvent) -> Unit,
        orgId: String,
        siteId: String,
        sortOrder: SortOrder
    ) {
        // Loading goes to next directly, not through store.dispatch, so earlier middleware in the
        // chain do not see it. The previous fetch is cancelled so only the latest request's
        // coroutine continues.
        next(VideoListEffect.Loading)
        loadJob?.cancel()
        loadJob = scope.launch {

            // A fetch for a first page is expected never to return Empty. unreachable() marks that
            // case.
            when (val cursorState =
                useCase.fetchVideos(
                    siteId = siteId,
                    sort = sortOrder,
                )) {

                is CursorState.Empty -> unreachable()

                is CursorState.Error -> store.dispatch(
                    VideoListEffect.OnFailed(
                        message = cursorState.errorMessage
                    )
                )

                is CursorState.Success -> store.dispatch(
                    VideoListEffect.OnSucceed(
                        list = cursorState.items,
                        cursorResponse = cursorState.cursor
                    )
                )
            }
        }
    }


}
