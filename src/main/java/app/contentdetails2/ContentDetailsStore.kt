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
import app.store3.Action
import app.store3.BaseStoreImpl
import b81.m0_2
import java.util.concurrent.Executor
import app.logging.LoggingMiddleware
import middleware4.ContentMiddleware
import middleware4.NotificationMiddleware
import middleware4.SessionMiddleware
import notification.usecase.NotificationUseCaseFactory
import notification.usecase.NotificationUseCaseLegacy

class ContentDetailsStore(
    initialState: ContentDetailsState,
    private val executor: Executor,
    private val middlewares: List<Middleware<ContentDetailsState, Action>>,
    private val reducers: List<Reducer<ContentDetailsState, Action>>
) : BaseStoreImpl<ContentDetailsState, Action>(initialState) {

    /**
     * Builds the default store, in which every loading and cookie state starts idle and no content
     * is selected.
     */
    constructor(
        cookieUseCase: CookieSync,
        contentUseCase: ContentRepository,
        notificationUseCase: NotificationUseCaseFactory,
        refreshAccessToken: OrganizationTokenProvider,
        notificationUseCaseLegacy: NotificationUseCaseLegacy,
        languageProvider: LanguageProvider,
        scope: m0_2,
        executor: Executor
    ) : this(
        initialState = ContentDetailsState(
            contentDetailsWebInMobileState = ContentDetailsWebInMobileState(
                contentIdentifier = null,
                loadingState = ContentLoadingIdle,
                secondaryLoadingState = ContentLoadingIdle,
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

    /**
     * These overrides expose the lists and executor given at construction, so tests can pass their
     * own through the primary constructor.
     */
    override fun getExecutor(): Executor {
        return executor
    }

    override fun getMiddlewares(): List<Middleware<ContentDetailsState, Action>> {
        return middlewares
    }

    override fun getReducers(): List<Reducer<ContentDetailsState, Action>> {
        return reducers
    }
}
