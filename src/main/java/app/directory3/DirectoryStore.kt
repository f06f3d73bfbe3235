/*
 * Assembles a BaseStoreImpl over AppDirectoryState and AppDirectoryEvent that starts in Create
 * mode with no directories and an Idle view state. The default reducers include adapters built
 * with DirectoryReducer.toReducer, which let reducers of the view state alone run on the whole
 * state. The default middlewares share the directory facade and the analytics listener.
 */
package app.directory3

import analytics3.AnalyticsListener
import app.account2.OwnerUseCase
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.deeplink2.LinkResolver
import app.directory.AppDirectoryFacade
import app.helpers.LanguageProvider
import app.logging.LoggingMiddleware
import app.reducers4.ReactionPickerReducers
import app.reducers4.ReactionsReducers
import app.reducers4.SelectedReactionReducers
import app.store3.BaseStoreImpl
import appdirectory.AppDirectoryFetchMiddleware
import appdirectory.AppDirectoryMiddleware
import appdirectory.OwnerLinkMiddleware
import java.util.concurrent.Executor

/**
 * Kotlin evaluates the default lists only when a caller omits them, so the facade, link resolver,
 * owner use case and language provider reach the store only through the default middleware list.
 */
class DirectoryStore(
    appDirectoryUseCase: AppDirectoryFacade,
    linkResolver: LinkResolver,
    ownerUseCase: OwnerUseCase,
    languageProvider: LanguageProvider,
    executor: Executor,
    private val trackingManager: AnalyticsListener,
    reducers: List<Reducer<AppDirectoryState, AppDirectoryEvent>> = listOf(
        SelectedReactionReducers.selectedReactionReducer,
        ReactionPickerReducers.stateReducer,
        DirectoryReducer.toReducer(ReactionPickerReducers.selectionReducer),
        DirectoryReducer.toReducer(ReactionPickerReducers.resetReducer),
        ReactionsReducers.reactionsReducer,
        DirectoryReducer.toReducer(ReactionsReducers.itemStateReducer),
        ReactionsReducers.ballotReducer,
        ReactionsReducers.loadingReducer
    ),
    middlewares: List<Middleware<AppDirectoryEvent>> = listOf(
        LoggingMiddleware(),
        AppDirectoryFetchMiddleware(appDirectoryUseCase),
        AppDirectoryMiddleware(appDirectoryUseCase, trackingManager),
        OwnerLinkMiddleware(linkResolver, ownerUseCase, languageProvider)
    ),
) : BaseStoreImpl<AppDirectoryState, AppDirectoryEvent>(
    initialState = AppDirectoryState(
        mode = AppDirectoryMode.Create,
        directories = null,
        viewState = AppDirectoryState2.Idle
    )
) {

    /**
     * The initializer reads the constructor parameter of the same name, so the store runs on the
     * executor passed in.
     */
    override val executor: Executor = executor

    override val reducers: List<Reducer<AppDirectoryState, AppDirectoryEvent>> = reducers

    /**
     * A caller-supplied list replaces the defaults entirely rather than adding to them.
     */
    override val middlewares: List<Middleware<AppDirectoryEvent>> = middlewares

}
