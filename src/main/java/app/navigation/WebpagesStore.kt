/*
 * Builds the store for the webpages screen by wiring fixed lists of reducers and middlewares
 * around a WebpagesState. The primary constructor takes every piece ready-made. The secondary one
 * assembles them from use cases, repositories and data sources, and seeds the state from the
 * pixel-perfect flag. Reducers and middlewares come in shared lists typed on Action2 and screen
 * lists typed on Action. The effects handler turns a shared action into this store's Action type.
 * The lists, the executor and the handler override members of BaseStoreImpl, which gets the
 * initial state through its constructor.
 */
package app.navigation

import api.client.OrganizationTokenProvider
import app.account2.OwnerUseCase
import app.content2.ContentRepository
import app.cookies.CookieSync
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.deeplink2.LinkResolver
import app.effect.TeachOnMarsUseCase
import navigation.FavoritesFeature
import app.feature.FeatureCheckMiddleware
import app.helpers.LanguageProvider
import app.media3.FileUploadRepositoryImpl
import app.media3.SuffixConverter
import app.media3.TextTransform
import app.middleware9.UseCaseMiddleware
import app.files.reducers.downloadReducer
import app.files.reducers.openFileReducer
import app.store3.BaseStoreImpl
import app.flow.SolroBexFlow
import app.search.SearchActions
import app.store3.Action2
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
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import player.store.PlayerMiddleware

/**
 * Primary constructor for ready-made parts. initialState goes only to the base constructor and is
 * not kept as a property. effectsHandler is nullable, and a null value reaches the base class
 * unchanged through sharedActionWrapper.
 */
class WebpagesStore(
    initialState: WebpagesState,
    override val executor: Executor,
    private val effectsHandler: ((app.store3.Action) -> Action)?,
    override val sharedReducers: List<Reducer<WebpagesState, Action2>>,
    override val reducers: List<Reducer<WebpagesState, Action>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<Action>>
) : BaseStoreImpl<WebpagesState, Action>(initialState) {

    /**
     * Secondary constructor. The initial state comes from createInitialState(isPixelPerfect). The
     * effects handler casts each incoming action to Action2 before wrapping it in ChannelMode, so
     * only Action2 values may reach it; any other action throws ClassCastException. The four
     * shared reducers are cast to Reducer<WebpagesState, Action2>; because of generic erasure, the
     * cast is not checked when the list is built. Most middlewares share the given scope;
     * FeatureCheckMiddleware also takes computingContext, which defaults to Dispatchers.Main. Each
     * list keeps the order written here.
     */
    constructor(
        scope: CoroutineScope,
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
        inputData: Flow<SearchActions>,
        outputData: SolroBexFlow,
        mediaUrlBuilder: TextTransform,
        eventWebLinkUrlBuilder: SuffixConverter,
        languageProvider: LanguageProvider,
        featureManager: FavoritesFeature,
        computingContext: CoroutineContext = Dispatchers.Main
    ) : this(
        initialState = createInitialState(isPixelPerfect),
        executor = executor,
        effectsHandler = {
                action -> ChannelMode(action as Action2)
        },
        sharedReducers = listOf(
            @Suppress("UNCHECKED_CAST")
            (app.state3.ReducerFactory.reducer as Reducer<WebpagesState, Action2>),
            @Suppress("UNCHECKED_CAST")
            (openFileReducer as Reducer<WebpagesState, Action2>),
            @Suppress("UNCHECKED_CAST")
            (downloadReducer as Reducer<WebpagesState, Action2>),
            @Suppress("UNCHECKED_CAST")
            (app.reducer7.ReducerFactory.reducer as Reducer<WebpagesState, Action2>)
        ),
        reducers = listOf(
            SessionReducers.reducer,
            TitleReducer.titleReducer,
            ErrorReducers.errorReducers,
            StateReducers.stateReducer,
            PageReducers.problemReducer,
            PageReducers.webLinkReducer,
            PageReducers.uuidReducer,
            PageReducers.linkStatusReducer,
            PageReducers.loadResultReducer,
            PageReducers.filterReducer,
            SelectionReducer.selectionReducer,
            HistoryReducers.reducer,
            PageReducers.clearProblemReducer,
            ListReducers.listReducer,
            ListReducers.filterListReducer
        ),
        sharedMiddlewares = listOf(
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
     * Getter rather than stored field, so the base class reads effectsHandler on each access and
     * may get null.
     */
    override val sharedActionWrapper: ((app.store3.Action) -> Action)?
        get() = effectsHandler
}
