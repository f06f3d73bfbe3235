package enrollment

import app.account2.HostProvider
import account.OwnerUseCase
import app.channel.reducers.ComposerReducer
import app.channel.reducers.MessageStateReducer
import app.channel.reducers.PagingReducer
import app.channel.reducers.ReadStateReducer
import app.channel.reducers.ReplyStateReducer
import app.channel.reducers.SheetToggleReducer
import app.core.fn.Middleware
import app.core.fn.Next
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
import app.store3.BaseStoreImpl
import tasks.TaskScope
import analytics3.AnalyticsListener
import notification.usecase.NotificationUseCaseLegacy
import java.util.concurrent.Executor

/**
 * Store for enrollment item details. Every reducer, middleware and the executor are constructor
 * parameters, so a caller can build it with its own lists.
 */
class AppStore(
    initialState: EnrollmentItemDetailsState,
    private val executor: Executor,
    private val stateSource: Next?,
    private val sharedReducers: List<Reducer>,
    private val reducers: List<Reducer>,
    private val sharedMiddlewares: List<UseCaseMiddleware>,
    private val middlewares: List<Middleware>
) : BaseStoreImpl<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent>(initialState) {

    /**
     * Default wiring. One TaskScope and one JourneysRepository are shared by several middlewares,
     * so they all use the same scope and data source. Lists are passed on in the order written
     * here.
     */
    constructor(
        ownerUseCase: OwnerUseCase,
        notificationUseCaseLegacy: NotificationUseCaseLegacy,
        journeysUseCase: JourneysRepository,
        scope: TaskScope,
        articleWebLinkUrlBuilder: StringConverter,
        hostProvider: HostProvider,
        linkResolver: LinkResolver,
        trackingManager: AnalyticsListener,
        executor: Executor
    ) : this(
        EnrollmentItemDetailsState(),
        executor,
        { action -> ContentState(action) },
        listOf(ReducerFactory.getReducer()),
        listOf(
            PagingReducer.getReducer(),
            ComposerReducer.getNoOpReducer(),
            ComposerReducer.getSendReducer(),
            ComposerReducer.getComposerReducer(),
            ReplyStateReducer.getReducer(),
            ReadStateReducer.getReducer(),
            SheetToggleReducer.getReducer(),
            MessageStateReducer.getReducer()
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
     * These getters return the constructor values unchanged; the base store reads its
     * configuration only through them.
     */
    override fun getExecutor(): Executor = executor
    override fun getSharedActionWrapper(): Next? = stateSource
    override fun getSharedReducers(): List<Reducer> = sharedReducers
    override fun getSharedMiddlewares(): List<UseCaseMiddleware> = sharedMiddlewares
    override fun getMiddlewares(): List<Middleware> = middlewares
    override fun getReducers(): List<Reducer> = reducers
}
