/*
 * Store for the content details screen, built on BaseStoreImpl from an executor, a list of
 * middlewares and a list of reducers over ContentDetailsAction. The primary constructor takes
 * these lists directly. The secondary constructor builds them from the services it is given.
 * Logging, content, session and notification middlewares are created, in that order. The session
 * middleware receives the coroutine scope, cookie sync, language provider and token provider. The
 * title, fetch and extra reducers follow.
 */
package app.contentdetails2

import api.client.OrganizationTokenProvider
import app.content9.ContentRepository
import app.contentdetails2.ContentLoadingState.ContentLoadingIdle
import app.contentdetails2.CookieState.CookieIdle
import app.cookies.CookieSync
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.helpers.LanguageProvider
import app.state7.ExtraReducers
import app.state7.FetchReducers
import app.state7.TitleReducer
import app.store3.BaseStoreImpl
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import app.logging.LoggingMiddleware
import middleware4.ContentMiddleware
import middleware4.NotificationMiddleware
import middleware4.SessionMiddleware
import notification.usecase.NotificationUseCaseFactory
import notification.usecase.NotificationUseCaseLegacy

class ContentDetailsStore(
    initialState: ContentDetailsState,
    override val executor: Executor,
    override val middlewares: List<Middleware<ContentDetailsAction>>,
    override val reducers: List<Reducer<ContentDetailsState, ContentDetailsAction>>
) : BaseStoreImpl<ContentDetailsState, ContentDetailsAction>(initialState) {

    /**
     * Builds the standard wiring from use cases and services, so callers need not assemble
     * middlewares and reducers themselves.
     */
    constructor(
        cookieUseCase: CookieSync,
        contentUseCase: ContentRepository,
        notificationUseCase: NotificationUseCaseFactory,
        refreshAccessToken: OrganizationTokenProvider,
        notificationUseCaseLegacy: NotificationUseCaseLegacy,
        languageProvider: LanguageProvider,
        scope: CoroutineScope,
        executor: Executor
    ) : this(
        initialState = ContentDetailsState(
            contentDetailsWebInMobileState = ContentDetailsWebInMobileState(
                contentIdentifier = null,
                contentLoadingLocalDataState = ContentLoadingIdle,
                contentLoadingRemoteDataState = ContentLoadingIdle,
                cookieState = CookieIdle
            )
        ),
        executor = executor,
        middlewares = listOf(
            LoggingMiddleware(),
            ContentMiddleware(contentUseCase),
            SessionMiddleware(scope, cookieUseCase, languageProvider, refreshAccessToken),
            NotificationMiddleware(notificationUseCase, notificationUseCaseLegacy)
        ),
        reducers = listOf(
            TitleReducer.reducer,
            FetchReducers.reducer,
            FetchReducers.secondaryReducer,
            ExtraReducers.reducer
        )
    )
}
