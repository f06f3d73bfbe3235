/*
 * Builds the store that drives the enrollment details screen by handing reducers, middlewares and
 * an effect handler to BaseStoreImpl. The primary constructor takes these lists as given, while
 * the secondary one wires the real dependencies. It sets up shared owner and title-visibility
 * handling, ten screen-specific reducers and a chain of eight screen middlewares. Five of those
 * middlewares share one coroutine scope and journeys repository. How actions travel through these
 * lists is decided by BaseStoreImpl, not here.
 */
package app.enrollment.details

import account.OwnerUseCase
import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Next
import app.core.fn.Reducer
import app.chat.middleware.ChannelSyncMiddleware
import app.chat.middleware.FlowObserverMiddleware
import enrollmentmiddleware.JourneyRequestMiddleware
import app.chat.middleware.SideEffectMiddleware
import app.chat.middleware.StatusSyncMiddleware
import app.chat.middleware.TextChangeMiddleware
import enrollmentmiddleware.TrackingMiddleware
import app.chat.middleware.WebLinkMiddleware
import enrollmentreducer.cursorReducer
import enrollmentreducer.descriptionExpandReducer
import enrollmentreducer.enrollmentIdentifierReducer
import enrollmentreducer.enrollmentItemsReducer
import enrollmentreducer.infoLoadingReducer
import enrollmentreducer.initialResourcesLoadingReducer
import enrollmentreducer.journeyReducer
import enrollmentreducer.moreResourcesLoadingReducer
import enrollmentreducer.navigationLevelReducer
import enrollmentreducer.screenLevelReducer
import app.journeys.data.JourneysRepository
import kotlinx.coroutines.CoroutineScope
import app.middleware9.UseCaseMiddleware
import ownerreducer.ownerReducer
import store.Action
import app.store3.BaseStoreImpl
import titlevisibilitymiddleware.TitleVisibilityMiddleware
import titlevisibilityreducer.titleVisibilityReducer
import app.media3.PathBuilder
import java.util.concurrent.Executor

/**
 * Each constructor argument overrides an abstract member of BaseStoreImpl, and initialState is
 * passed to its constructor, so any reducer or middleware list can be supplied directly.
 */
class EnrollmentDetailsStore(
  initialState: EnrollmentDetailsState,
  override val executor: Executor,
  override val effectHandler: Next?,
  override val sharedReducers: List<Reducer>,
  override val reducers: List<Reducer>,
  override val sharedMiddlewares: List<Middleware>,
  override val middlewares: List<Middleware>,
) : BaseStoreImpl<EnrollmentDetailsState>(initialState) {

  /**
   * Starts from the default EnrollmentDetailsState. ownerUseCase reaches only UseCaseMiddleware,
   * trackingManager only TrackingMiddleware and the URL builder only WebLinkMiddleware.
   * FlowObserver, JourneyRequest, ChannelSync, StatusSync and TextChange all receive the same
   * scope and journeysUseCase. The middlewares are passed in the order written, with
   * SideEffectMiddleware first and the rest numbered 1 to 7, so reordering them changes the order
   * BaseStoreImpl receives.
   */
  constructor(
    ownerUseCase: OwnerUseCase,
    journeysUseCase: JourneysRepository,
    journeyWebLinkUrlBuilder: PathBuilder,
    scope: CoroutineScope,
    trackingManager: AnalyticsListener,
    executor: Executor,
  ) : this(
    initialState = EnrollmentDetailsState(),
    executor = executor,
    effectHandler = ::createAction,
    sharedReducers = listOf(
      ownerReducer(),
      titleVisibilityReducer(),
    ),
    reducers = listOf(
      descriptionExpandReducer(),
      infoLoadingReducer(),
      initialResourcesLoadingReducer(),
      moreResourcesLoadingReducer(),
      enrollmentIdentifierReducer(),
      screenLevelReducer(),
      navigationLevelReducer(),
      journeyReducer(),
      enrollmentItemsReducer(),
      cursorReducer(),
    ),
    sharedMiddlewares = listOf(
      UseCaseMiddleware(
        scope = scope,
        ownerUseCase = ownerUseCase,
      ),
      TitleVisibilityMiddleware(scope),
    ),
    middlewares = listOf(
      SideEffectMiddleware(),
      /* 1 */
      FlowObserverMiddleware(
        scope = scope,
        journeysUseCase = journeysUseCase,
      ),
      /* 2 */
      JourneyRequestMiddleware(
        scope = scope,
        journeysUseCase = journeysUseCase,
      ),
      /* 3 */
      ChannelSyncMiddleware(
        scope = scope,
        journeysUseCase = journeysUseCase,
      ),
      /* 4 */
      StatusSyncMiddleware(
        scope = scope,
        journeysUseCase = journeysUseCase,
      ),
      /* 5 */
      TextChangeMiddleware(
        scope = scope,
        journeysUseCase = journeysUseCase,
      ),
      /* 6 */
      TrackingMiddleware(trackingManager),
      /* 7 */
      WebLinkMiddleware(
        journeyWebLinkUrlBuilder,
      ),
    ),
  )
}

/**
 * Used through the ::createAction reference as effectHandler. It passes the action straight to
 * RowMapper and returns that result, so its signature has to fit the Next type the store expects.
 */
private fun createAction(action: Action): SearchChannelCommand {
  return RowMapper(action)
}
