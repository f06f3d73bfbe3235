/*
 * Builds the store for the video details screen by handing an initial VideoDetailsState, an
 * executor, a shared-action wrapper and lists of reducers and middlewares to BaseStoreImpl. The
 * primary constructor takes all of these ready-made. The secondary constructor builds them from
 * injected use cases and data sources, so the store's parts are wired in one place. Shared actions
 * from other stores reach this store through wrapAction, which turns them into this store's own
 * Action type.
 */
package app.player.state

import app.chat.mapper.defaultAspectRatio
import app.core.fn.Middleware
import app.core.fn.Next
import app.core.fn.Reducer
import app.player.middleware.AnalyticsMiddleware
import app.player.middleware.ChunkPrefetchMiddleware
import app.player.middleware.NotificationMiddleware
import app.player.middleware.OrientationMiddleware
import app.player.middleware.PlayVideoMiddleware
import app.player.middleware.PlaybackLifecycleMiddleware
import app.player.middleware.PlayerEventMiddleware
import app.player.middleware.PlayerLifecycleMiddleware
import app.player.middleware.PlayerMessageMiddleware
import app.player.middleware.PlayerStateMiddleware
import app.player.middleware.PlaylistInfoMiddleware
import app.player.middleware.PlaylistVideosMiddleware
import app.player.middleware.TrackingMiddleware
import app.player2.OrientationDetector
import app.player2.PlayVideoUseCase
import app.player2.PlayerController
import app.reducer5.StateReducer
import app.state5.EntryLoadedReducer
import app.state5.ExpansionReducer
import app.state5.KeyReducer
import app.state5.MainReducer
import app.state5.ModeReducer
import app.state5.PanelToggleReducer
import app.state5.ResultReducer
import app.state5.loadReducer
import app.state5.queryReducer
import app.state5.reducer as sessionReducer
import app.state5.VisibilityReducer
import app.state5.ZoomReducer
import app.store3.Action2
import app.store3.ApiFields
import app.store3.BaseStoreImpl
import app.video.state.PlaybackState
import kotlinx.coroutines.CoroutineScope
import com.calvinor.android.analytics.domain.AnalyticsUseCase
import analytics3.AnalyticsListener
import app.logging.LoggingMiddleware
import java.util.concurrent.Executor
import notification.usecase.NotificationUseCaseLegacy

/** Wraps the main store information. */
class VideoDetailsStore(
        /** The initial state. */
        initialState: VideoDetailsState,
        /** The executor to run on. */
        override val executor: Executor,
        /** Wraps a shared action into a store action. */
        override val sharedActionWrapper: ((app.store3.Action) -> Action)?,
        /** The reducers shared with other stores. */
        override val sharedReducers: List<Reducer<VideoDetailsState, Action2>>,
        /** The store reducers. */
        override val reducers: List<Reducer<VideoDetailsState, Action>>,
        /** The store middlewares. */
        override val middlewares: List<Middleware<Action>>,
) : BaseStoreImpl<VideoDetailsState, Action>(initialState) {

  /**
   * The state arguments follow the data class's field order: no ids, an empty VideoPlaylist, both
   * loading states Stopped, comments off, player Idle, autoplay on, progress at playlist index 0
   * and 0 ms with no rendition, and Portrait orientation. Because they are positional, reordering
   * same-typed fields such as the two PlaybackError values or communityId and communityTitle would
   * silently swap them. Of the fourteen middlewares, seven share playerDataSource and three share
   * playUseCase. One CoroutineScope is passed to every middleware that takes a scope. The single
   * shared reducer needs an unchecked generic cast, so a type mismatch would surface only when
   * that reducer runs.
   */
  constructor(
          /** The executor to run on. */
          executor: Executor,
          /** The general coroutine scope. */
          scope: CoroutineScope,
          /** The analytics use case. */
          analyticsUseCase: AnalyticsUseCase,
          /** The play video data. */
          playUseCase: PlayVideoUseCase,
          /** The notifications use case. */
          notificationUseCaseLegacy: NotificationUseCaseLegacy,
          /** The tracking manager. */
          trackingManager: AnalyticsListener,
          /** The orientation data source. */
          sensorOrientationDataSource: OrientationDetector,
          /** The player data source. */
          playerDataSource: PlayerController
  ) : this(
          VideoDetailsState(
                  null,
                  null,
                  null,
                  null,
                  VideoPlaylist(null, null),
                  PlaybackError.Stopped,
                  PlaybackError.Stopped,
                  null,
                  null,
                  false,
                  PictureInPictureEvent.Reset,
                  UserProfileEvent.SignedOut,
                  ErrorState.Hidden,
                  PlaybackState.Idle,
                  true,
                  VideoProgress(0, 0, null),
                  null,
                  ExpansionState.COLLAPSED,
                  false,
                  OrientationEvent.Portrait,
                  null,
                  defaultAspectRatio),
          executor,
          Companion::wrapAction,
          listOf(
                  @Suppress("UNCHECKED_CAST")
                  (StateReducer.reducer as Reducer<VideoDetailsState, Action2>)
          ),
          listOf(
                  EntryLoadedReducer.reducer,
                  sessionReducer,
                  MainReducer.layoutReducer,
                  MainReducer.dataReducer,
                  MainReducer.searchReducer,
                  queryReducer,
                  ZoomReducer.reducer,
                  ModeReducer.modeReducer,
                  ModeReducer.fullscreenReducer,
                  ResultReducer.reducer,
                  PanelToggleReducer.reducer,
                  KeyReducer.reducer,
                  ExpansionReducer.reducer,
                  VisibilityReducer.reducer,
                  loadReducer),
          listOf(
                  TrackingMiddleware(trackingManager),
                  LoggingMiddleware(),
                  NotificationMiddleware(notificationUseCaseLegacy),
                  AnalyticsMiddleware(scope, analyticsUseCase, playerDataSource),
                  PlayVideoMiddleware(scope, playUseCase),
                  PlaylistInfoMiddleware(scope, playUseCase),
                  PlaylistVideosMiddleware(scope, playUseCase),
                  PlayerStateMiddleware(scope, playerDataSource),
                  PlayerEventMiddleware(scope, playerDataSource),
                  PlaybackLifecycleMiddleware(scope, playerDataSource),
                  ChunkPrefetchMiddleware(scope, playerDataSource),
                  PlayerMessageMiddleware(scope, playerDataSource),
                  OrientationMiddleware(scope, sensorOrientationDataSource),
                  PlayerLifecycleMiddleware(scope, playerDataSource),
          ))

  /**
   * Holds wrapAction so the constructor can pass it as a function reference before any instance
   * exists.
   */
  companion object {
    // Accepts any app.store3.Action but casts it to Action2, so an action of another type throws
    // ClassCastException here.
    private fun wrapAction(action: app.store3.Action): Action {
      // Wrapping in SharedAction turns the shared action into this store's own Action type so it
      // can be dispatched through the store's reducers and middlewares.
      return SharedAction(action as Action2)
    }
  }
}
