package app.videos.intent

import analytics3.AnalyticsListener
import app.account2.OwnerUseCase
import app.content.effects.ContentLoadEffect
import app.content.effects.DismissMiddleware
import app.content.effects.ListObserverEffect
import app.content.effects.ProfileLoadMiddleware
import app.content.effects.ProfileSyncMiddleware
import app.content.effects.TrackingMiddleware
import app.middleware9.UseCaseMiddleware
import app.player2.PlayVideoUseCase
import app.player2.SortOrders
import app.state.reducers5.LoadingFlagReducers
import app.state.reducers5.ViewModeReducers
import app.state.reducers5.ViewNameReducers
import app.state.reducers5.ViewStateReducers
import app.state.reducers5.ResourceReducers
import app.state3.ReducerFactory
import app.store3.Action2
import app.store3.BaseStoreImpl
import app.store3.SimpleLoadingState
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope

/**
 * Applies the shared reducers and middlewares alongside the ones specific to this store, and
 * starts from initialState.
 */
internal class VideoGalleryStore(
    initialState: VideoGalleryState,
    override val executor: Executor,
    override val sharedActionWrapper: ((Action2) -> DispatchMiddleware)?,

    override val sharedReducers: List<Reducer<VideoGalleryState>>,
    override val reducers: List<Reducer<VideoGalleryState>>,

    override val sharedMiddlewares: List<PreProcessMiddleware>,
    override val middlewares: List<PreProcessMiddleware>
) : BaseStoreImpl<VideoGalleryState>(initialState) {

    /**
     * The positional arguments must follow the VideoGalleryState parameter order. They give no
     * settings, site, site list, lists or cursor, both loading states Idle, level Root, the
     * default sort and a closed sort menu. Because the sort starts as default, videoList first
     * reads cachedVideoList, which is null. Every action is wrapped in ContentDetailsPresenter.
     */
    constructor(
        ownerUseCase: OwnerUseCase,
        playVideoUseCase: PlayVideoUseCase,
        scope: CoroutineScope,
        trackingManager: AnalyticsListener,
        executor: Executor
    ) : this(
        VideoGalleryState(
            null,
            null,
            null,
            ErrorReporterHolder.Root,
            SimpleLoadingState.Idle,
            null,
            null,
            null,
            SimpleLoadingState.Idle,
            SortOrders.defaultSort,
            false
        ),
        executor,
        { action -> ContentDetailsPresenter(action) },
        listOf(ReducerFactory.reducer),
        listOf(
            ViewNameReducers.reducer,
            LoadingFlagReducers.showReducer,
            LoadingFlagReducers.hideReducer,
            ViewStateReducers.errorReducer,
            ResourceReducers.valueReducer,
            ResourceReducers.nameReducer,
            ViewModeReducers.reducer,
            ViewStateReducers.valueReducer,
            ViewStateReducers.requestReducer,
            ViewStateReducers.trackingReducer
        ),
        listOf(UseCaseMiddleware(scope, ownerUseCase)),
        listOf(
            DismissMiddleware(),
            TrackingMiddleware(trackingManager),
            ProfileSyncMiddleware(scope, playVideoUseCase),
            ListObserverEffect(scope, playVideoUseCase),
            ProfileLoadMiddleware(scope, playVideoUseCase),
            ContentLoadEffect(scope, playVideoUseCase)
        )
    )
}
