/*
 * Holds the state for one enrollment item's details screen. It builds on BaseStoreImpl and hands
 * it two reducer lists and two middleware lists: a shared pair typed on Action2 and a details pair
 * typed on EnrollmentItemDetailsEvent. Shared actions reach the details event type through
 * stateSource, which sharedActionWrapper exposes unchanged. The secondary constructor supplies the
 * concrete pieces: one shared reducer, eight details reducers, one shared middleware and eight
 * details middlewares. A single CoroutineScope and a single JourneysRepository are shared by
 * several of those middlewares.
 */
package enrollment

import app.account2.HostProvider
import app.account2.OwnerUseCase
import app.channel.reducers.ComposerReducer
import app.channel.reducers.MessageStateReducer
import app.channel.reducers.PagingReducer
import app.channel.reducers.ReadStateReducer
import app.channel.reducers.ReplyStateReducer
import app.channel.reducers.SheetToggleReducer
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.deeplink2.LinkResolver
import app.journeys.data.JourneysRepository
import app.media3.StringConverter
import app.middleware9.UseCaseMiddleware
import app.state3.ReducerFactory
import app.store.effects2.ContentSyncMiddleware
import app.store.effects2.DeepLinkMiddleware
import app.store.effects2.FetchMiddleware
import effects.JourneysSyncMiddleware
import app.store.effects2.NotificationSyncMiddleware
import app.store.effects2.RedirectMiddleware
import app.store.effects2.StreamingMiddleware
import app.store.effects2.TrackingMiddleware
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl
import kotlinx.coroutines.CoroutineScope
import analytics3.AnalyticsListener
import notification.usecase.NotificationUseCaseLegacy
import java.util.concurrent.Executor

/**
 * Every collaborator is injected here, so a caller can build the store from any lists and
 * executor. stateSource may be null, and then sharedActionWrapper is null as well.
 */
internal class AppStore(
    initialState: EnrollmentItemDetailsState,
    override val executor: Executor,
    private val stateSource: ((Action) -> EnrollmentItemDetailsEvent)?,
    override val sharedReducers: List<Reducer<EnrollmentItemDetailsState, Action2>>,
    override val reducers: List<Reducer<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<EnrollmentItemDetailsEvent>>
) : BaseStoreImpl<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent>(initialState) {

    /**
     * Starts from a default EnrollmentItemDetailsState() and wires fixed lists. The wrapper lambda
     * casts each incoming Action to Action2 before building ContentState, so any other Action
     * subtype throws ClassCastException there. The shared reducer is cast unchecked, so a type
     * mismatch only shows up when the reducer is invoked. scope goes to UseCaseMiddleware and to
     * the JourneysSync, ContentSync, Streaming and Fetch middlewares, and all four of those also
     * share journeysUseCase.
     */
    constructor(
        ownerUseCase: OwnerUseCase,
        notificationUseCaseLegacy: NotificationUseCaseLegacy,
        journeysUseCase: JourneysRepository,
        scope: CoroutineScope,
        articleWebLinkUrlBuilder: StringConverter,
        hostProvider: HostProvider,
        linkResolver: LinkResolver,
        trackingManager: AnalyticsListener,
        executor: Executor
    ) : this(
        EnrollmentItemDetailsState(),
        executor,
        { action -> ContentState(action as Action2) },
        listOf(
            @Suppress("UNCHECKED_CAST")
            (ReducerFactory.reducer as Reducer<EnrollmentItemDetailsState, Action2>)
        ),
        listOf(
            PagingReducer.reducer,
            ComposerReducer.noOpReducer,
            ComposerReducer.sendReducer,
            ComposerReducer.composerReducer,
            ReplyStateReducer.reducer,
            ReadStateReducer.reducer,
            SheetToggleReducer.reducer,
            MessageStateReducer.reducer
        ),
        listOf(UseCaseMiddleware(scope, ownerUseCase)),
        listOf(
            RedirectMiddleware(),
            NotificationSyncMiddleware(notificationUseCaseLegacy),
            JourneysSyncMiddleware(scope, journeysUseCase),
            ContentSyncMiddleware(scope, journeysUseCase),
            StreamingMiddleware(scope, journeysUseCase),
            DeepLinkMiddleware(articleWebLinkUrlBuilder, hostProvider, linkResolver),
            TrackingMiddleware(trackingManager),
            FetchMiddleware(scope, journeysUseCase)
        )
    )

    /**
     * Wraps the shared actions into the details' action type (ContentState).
     */
    override val sharedActionWrapper: ((Action) -> EnrollmentItemDetailsEvent)? get() = stateSource
}
