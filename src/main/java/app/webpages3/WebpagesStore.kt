package app.webpages3

import analytics3.AnalyticsListener
import analytics3.AnalyticsScreen2
import app.core.fn.Middleware
import app.core.fn.Next
import app.core.fn.Reducer
import app.store3.Action2
import app.store3.BaseStoreImpl
import flow.BlockFeedFlow
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import middlewares.NotificationMiddleware
import middlewares.TrackingMiddleware
import middlewares.WebViewInputMiddleware
import middlewares.WebViewOutputMiddleware
import notification.usecase.NotificationUseCaseFactory
import notification.usecase.NotificationUseCaseLegacy
import reducers.WebpagesEffectFactory
import reducers.WebpagesEffectFactoryB

/**
 * Store for the web pages screen, supplying the executor, reducers and middlewares that the base
 * store runs.
 */
class WebpagesStore(
    initialState: WebpagesState,
    private val executor: Executor,
    private val sideEffectHandler: Next?,
    private val sharedReducers: List<Reducer>,
    private val reducers: List<Reducer>,
    private val sharedMiddlewares: List<Middleware>,
    private val middlewares: List<Middleware>,
) : BaseStoreImpl<WebpagesState>(initialState) {

    /**
     * Wires the production setup: no shared reducers or middlewares, three screen reducers, and
     * four middlewares.
     */
    constructor(
        scope: CoroutineScope,
        notificationUseCase: NotificationUseCaseFactory,
        notificationUseCaseLegacy: NotificationUseCaseLegacy,
        trackingManager: AnalyticsListener,
        executor: Executor,
        analyticsScreenName: AnalyticsScreen2,
        moduleId: String?,
        moduleName: String?,
        toolbarTitle: String?,
        webpageUrl: String?,
        notificationId: String?,
        fromNotification: Boolean,
        webViewInputCommand: BlockFeedFlow,
        webViewOutputCommand: BlockFeedFlow,
    ) : this(
        createWebpagesState(
            analyticsScreenName = analyticsScreenName,
            moduleId = moduleId,
            moduleName = moduleName,
            toolbarTitle = toolbarTitle,
            webpageUrl = webpageUrl,
            notificationId = notificationId,
            fromNotification = fromNotification,
        ),
        executor,
        { action: Action2 -> ContentDetailsPresenter(action) },
        listOf(),
        listOf(
            WebpagesEffectFactory.webpagesReducer(),
            WebpagesEffectFactory.webViewReducer(),
            WebpagesEffectFactoryB.createReducer(),
        ),
        listOf(),
        listOf(
            TrackingMiddleware(trackingManager),
            NotificationMiddleware(notificationUseCase, notificationUseCaseLegacy),
            WebViewOutputMiddleware(scope, webViewOutputCommand),
            WebViewInputMiddleware(scope, webViewInputCommand),
        )
    )

    override fun getExecutor(): Executor = executor

    override fun getMiddlewares(): List<Middleware> = middlewares

    override fun getReducers(): List<Reducer> = reducers

    /**
     * The side effect handler is returned as the shared action wrapper; it may be null.
     */
    override fun getSharedActionWrapper(): Next? = sideEffectHandler

    override fun getSharedMiddlewares(): List<Middleware> = sharedMiddlewares

    override fun getSharedReducers(): List<Reducer> = sharedReducers
}
