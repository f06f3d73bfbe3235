/*
 * Sets up the video gallery store as a BaseStoreImpl over VideoGalleryState and UiEvent. Its
 * reducers and middlewares come in two groups: shared ones typed on Action2 and gallery ones typed
 * on UiEvent. The secondary constructor builds the starting state and the concrete lists from an
 * owner use case, a play-video use case, a coroutine scope, an analytics listener and an executor.
 */
package app.videos.intent

import analytics3.AnalyticsListener
import app.account2.OwnerUseCase
import app.core.fn.Middleware
import app.core.fn.Reducer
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
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl
import app.store3.SimpleLoadingState
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope

/**
 * The primary constructor takes every part ready-made, and the secondary one delegates here. The
 * properties override those declared by BaseStoreImpl, while initialState is passed only to
 * BaseStoreImpl. sharedActionWrapper may be null. The secondary constructor's wrapper casts each
 * action to Action2, so a shared action of any other Action type throws ClassCastException. That
 * constructor wires one shared reducer, one shared middleware, ten gallery reducers and six
 * gallery middlewares. All of these except TrackingMiddleware and DismissMiddleware share the
 * given scope and play-video use case.
 */
internal class VideoGalleryStore(
    initialState: VideoGalleryState,
    override val executor: Executor,
    override val sharedActionWrapper: ((Action) -> UiEvent)?,

    override val sharedReducers: List<Reducer<VideoGalleryState, Action2>>,
    override val reducers: List<Reducer<VideoGalleryState, UiEvent>>,

    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<UiEvent>>
) : BaseStoreImpl<VideoGalleryState, UiEvent>(initialState) {

    /**
     * The positional arguments must follow the VideoGalleryState parameter order. They give no
     * owner state, site, site list, list, error or cursor, both loading states Idle, level None,
     * the default sort and a closed sort menu. Every shared action is wrapped in
     * ContentDetailsPresenter.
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
            VideoNavigation.None,
            SimpleLoadingState.Idle,
            null,
            null,
            null,
            SimpleLoadingState.Idle,
            SortOrders.getDefaultSort(),
            false
        ),
        executor,
        { action -> ContentDetailsPresenter(action as Action2) },
        @Suppress("UNCHECKED_CAST")
        listOf(ReducerFactory.reducer as Reducer<VideoGalleryState, Action2>),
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
