package app.navigation

import api.client.OrganizationTokenProvider
import app.account2.OwnerUseCase
import app.computing.ComputingContext
import app.concurrent.MainDispatchers
import app.concurrent.TaskScope
import app.content2.ContentRepository
import app.cookies.CookieSync
import app.core.fn.Middleware
import app.core.fn.Next
import app.core.fn.Reducer
import app.deeplink2.LinkResolver
import app.effect.TeachOnMarsUseCase
import app.favorites.FavoritesFeature
import app.feature.FeatureCheckMiddleware
import app.helpers.LanguageProvider
import app.media3.FileUploadRepositoryImpl
import app.media3.SuffixConverter
import app.media3.TextTransform
import app.middleware9.UseCaseMiddleware
import app.screenstate.ContentReducerFactory
import app.screenstate.NavigationReducerFactory
import app.store3.BaseStoreImpl
import app.stream.SolroBexFlow
import app.stream.Flow2
import app.webreducer.ErrorReducers
import app.webreducer.HistoryReducers
import reducers.ListReducers
import reducers.PageReducers
import reducers.SelectionReducer
import app.webreducer.SessionReducers
import reducers.StateReducers
import reducers.TitleReducer
import com.calvinor.android.features.webpages.pixelperfect.domain.WebViewDataSource
import java.util.concurrent.Executor
import player.store.PlayerMiddleware

/**
 * Primary constructor takes the reducer and middleware lists ready-made. The secondary constructor
 * builds the standard set.
 */
class WebpagesStore(
    initialState: WebpagesState,
    override val executor: Executor,
    private val effectsHandler: Next?,
    override val sharedReducers: List<Reducer>,
    override val reducers: List<Reducer>,
    override val sharedMiddlewares: List<Middleware>,
    override val middlewares: List<Middleware>
) : BaseStoreImpl<WebpagesState>(initialState) {

    /**
     * Wires every dependency into middlewares. isPixelPerfect only affects the initial state.
     * computingContext defaults to the main dispatcher context and is passed only to
     * FeatureCheckMiddleware.
     */
    constructor(
        scope: TaskScope,
        executor: Executor,
        ownerUseCase: OwnerUseCase,
        fileUseCase: FileUploadRepositoryImpl,
        cookieUseCase: CookieSync,
        contentUseCase: ContentRepository,
        teachOnMarsUseCase: TeachOnMarsUseCase,
        refreshAccessToken: OrganizationTokenProvider,
        linkResolver: LinkResolver,
        webViewDataSource: WebViewDataSource,
        isPixelPerfect: Boolean,
        inputData: Flow2,
        outputData: SolroBexFlow,
        mediaUrlBuilder: TextTransform,
        eventWebLinkUrlBuilder: SuffixConverter,
        languageProvider: LanguageProvider,
        featureManager: FavoritesFeature,
        computingContext: ComputingContext = MainDispatchers.defaultContext()
    ) : this(
        initialState = createInitialState(isPixelPerfect),
        executor = executor,
        effectsHandler = Next {
                // Every action given to the shared action wrapper is wrapped in ChannelMode before
                // it goes on.
                action -> ChannelMode(action)
        },
        sharedReducers = listOf(
            app.state3.ReducerFactory.getReducer(),
            NavigationReducerFactory.getReducer(),
            ContentReducerFactory.getReducer(),
            app.reducer7.ReducerFactory.getReducer()
        ),
        reducers = listOf(
            SessionReducers.getReducer(),
            TitleReducer.getTitleReducer(),
            ErrorReducers.getErrorReducers(),
            StateReducers.getStateReducers(),
            PageReducers.getProblemReducer(),
            PageReducers.getResponseReducer(),
            PageReducers.getResetLoadingReducer(),
            PageReducers.getLoadResultReducer(),
            PageReducers.getFilterReducer(),
            SelectionReducer.get(),
            HistoryReducers.getReducer(),
            PageReducers.getClearProblemReducer(),
            ListReducers.getListReducer(),
            ListReducers.getFilterListReducer()
        ),
        sharedMiddlewares = listOf(
            UseCaseMiddleware(scope, ownerUseCase),
            UseCaseMiddleware(scope, ownerUseCase),
            PlayerMiddleware(scope, fileUseCase, languageProvider, mediaUrlBuilder),
            FeatureCheckMiddleware(featureManager, scope, computingContext)
        ),
        middlewares = listOf(
            pixelperfect.middleware.ResetMiddleware(),
            pixelperfect.middleware.LinkResolveMiddleware(
                scope,
                contentUseCase,
                teachOnMarsUseCase,
                linkResolver
            ),
            pixelperfect.middleware.WebViewDataMiddleware(scope, webViewDataSource),
            pixelperfect.middleware.StreamCollectMiddleware(scope, cookieUseCase),
            pixelperfect.middleware.TokenRefreshMiddleware(
                scope,
                refreshAccessToken
            ),
            pixelperfect.middleware.WebViewLoadMiddleware(scope, webViewDataSource),
            pixelperfect.middleware.PixelPerfectJsMessageMiddleware(
                scope,
                mediaUrlBuilder,
                eventWebLinkUrlBuilder,
                languageProvider
            ),
            pixelperfect.middleware.UrlNavigationMiddleware(linkResolver),
            pixelperfect.middleware.OutputDataMiddleware(outputData, scope),
            pixelperfect.middleware.InputStreamMiddleware(scope, inputData, webViewDataSource),
            pixelperfect.middleware.WebViewEventMiddleware(
                scope,
                teachOnMarsUseCase,
                webViewDataSource
            )
        )
    )

    /**
     * Returns the handler given to the primary constructor. This is null only if a caller passes
     * null there; the secondary constructor never does.
     */
    override val sharedActionWrapper: Next?
        get() = effectsHandler
}
