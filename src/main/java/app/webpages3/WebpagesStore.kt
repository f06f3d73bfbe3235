/*
 * Assembles the webpages screen store on top of BaseStoreImpl, which receives the initial state,
 * executor, reducer lists and middleware lists. The primary constructor takes these directly. The
 * secondary constructor builds the state through createWebpagesState and passes empty shared
 * reducer and shared middleware lists. It installs three reducers plus tracking, notification and
 * web view output/input middlewares, and the last two use the given scope and shared flows.
 * sharedActionWrapper exposes the action-conversion function.
 */
package app.webpages3

import analytics3.AnalyticsListener
import analytics3.AnalyticsScreen2
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.store3.Action
import app.store3.Action2
import app.search.SearchActions
import app.store3.BaseStoreImpl
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import middleware5.NotificationMiddleware
import middleware5.TrackingMiddleware
import middleware5.WebViewInputMiddleware
import middleware5.WebViewOutputMiddleware
import notification.usecase.NotificationUseCaseFactory
import notification.usecase.NotificationUseCaseLegacy
import reducers.WebpagesEffectFactory
import reducers.WebpagesEffectFactoryB
import webview.ContentOutput

/**
 * When sideEffectHandler is non-null, it turns an incoming shared Action into a WebpagesAction. It
 * is used only through sharedActionWrapper.
 */
class WebpagesStore(
    initialState: WebpagesState,
    override val executor: Executor,
    private val sideEffectHandler: ((Action) -> WebpagesAction)?,
    override val sharedReducers: List<Reducer<WebpagesState, Action2>>,
    override val reducers: List<Reducer<WebpagesState, WebpagesAction>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<WebpagesAction>>,
) : BaseStoreImpl<WebpagesState, WebpagesAction>(initialState) {

    /**
     * The wrapper lambda casts every Action to Action2 before calling ContentDetailsPresenter, so
     * passing any other Action type throws ClassCastException. The reducer and middleware lists
     * are passed in the order written.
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
        webViewInputCommand: MutableSharedFlow<SearchActions>,
        webViewOutputCommand: MutableSharedFlow<ContentOutput>,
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
        { action: Action -> ContentDetailsPresenter(action as Action2) },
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

    /**
     * This is null only if the primary constructor receives null. The secondary constructor always
     * supplies the casting lambda.
     */
    override val sharedActionWrapper: ((Action) -> WebpagesAction)? = sideEffectHandler
}
