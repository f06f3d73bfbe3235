/*
 * Sets up the content details store on BaseStoreImpl with its initial state, executor, and two
 * tiers of reducers and middlewares, one shared and one store-specific. The secondary constructor
 * builds the standard wiring from use cases, a coroutine scope, a language provider and a media
 * URL builder. The effects function is what sharedActionWrapper hands to the base class.
 */
package app.contentdetails

import app.account2.OwnerUseCase
import app.core.fn.Middleware
import app.core.fn.Next
import app.core.fn.Reducer
import app.files.LoadState
import app.files.OpenRequest
import app.helpers.LanguageProvider
import app.media3.FileUploadRepositoryImpl
import app.media3.TextTransform
import app.middleware9.UseCaseMiddleware
import app.state3.ReducerFactory
import app.store3.BaseStoreImpl
import download.FileDownloadReducers
import download.FileReducers
import kotlinx.coroutines.CoroutineScope
import app.logging.LoggingMiddleware
import player.store.PlayerMiddleware
import reducers.ContentDetailsActionReducer
import reducers.ContentDetailsReducer
import reducers.ContentDetailsSharedReducer
import reducers.ContentDetailsSharedStateReducer
import reducers.ContentDetailsStateReducer
import java.util.concurrent.Executor

/**
 * Primary constructor takes the reducer and middleware lists as given, with no defaults.
 */
class ContentDetailsStore(
    initialState: ContentDetailsNativeState,
    override val executor: Executor,
    private val effects: Next?,
    override val sharedReducers: List<Reducer>,
    override val reducers: List<ContentDetailsReducer>,
    override val sharedMiddlewares: List<Middleware>,
    override val middlewares: List<Middleware>,
) : BaseStoreImpl<ContentDetailsNativeState>(initialState) {

    /**
     * The starting state has no owner, no organization, no file to open, an idle download and an
     * empty open request.
     */
    constructor(
        fileUseCase: FileUploadRepositoryImpl,
        ownerUseCase: OwnerUseCase,
        scope: CoroutineScope,
        languageProvider: LanguageProvider,
        mediaUrlBuilder: TextTransform,
        executor: Executor,
    ) : this(
        initialState = ContentDetailsNativeState(
            ownerState = null,
            downloadLoadingState = LoadState.Idle,
            fileToOpen = null,
            fileLevel = OpenRequest.Empty,
            organizationId = null,
        ),
        executor = executor,
        // Wraps each store action into a shared action
        effects = { action -> SharedAction(action) },
        sharedReducers = listOf(
            ContentDetailsSharedReducer(),
            ReducerFactory.getReducer(),
            FileReducers.create(),
            FileDownloadReducers.create(),
            ContentDetailsSharedStateReducer(),
        ),
        reducers = listOf(
            ContentDetailsStateReducer(),
            ContentDetailsActionReducer(),
        ),
        sharedMiddlewares = listOf(
            UseCaseMiddleware(scope, ownerUseCase),
            PlayerMiddleware(scope, fileUseCase, languageProvider, mediaUrlBuilder),
        ),
        middlewares = listOf(
            LoggingMiddleware(),
        ),
    )

    /**
     * Returns effects, which is null only when the primary constructor receives null; the
     * secondary constructor always passes a function.
     */
    override val sharedActionWrapper: Next?
        get() = effects
}
