/*
 * Assembles the store for ContentDetailsState on top of BaseStoreImpl. The primary constructor
 * accepts a ready-made initial state, an executor, an optional action wrapper and four lists:
 * reducers and middlewares for plain Action values, plus shared ones typed on Action2. The
 * secondary constructor builds all of these from repositories, use cases, flows and a coroutine
 * scope, handing each dependency to the middlewares that use it. It also installs a wrapper that
 * turns every Action into an ActionAdapter. Everything reaches BaseStoreImpl through the
 * overridden properties and its constructor argument.
 */
package app.comment.action

import app.store3.Action

import analytics3.AnalyticsListener
import app.account2.OwnerUseCase
import app.comment2.CommentRepository
import app.content2.ContentRepository
import app.core.fn.Middleware
import app.core.fn.Next
import app.core.fn.Reducer
import app.cookies.CookieSync
import app.deeplink2.LinkResolver
import app.effects.AnalyticsMiddleware
import app.effects.CookieSyncMiddleware
import app.effects.ContentLoadMiddleware
import app.effects.CopyLinkMiddleware
import app.effects.DetailLoadMiddleware
import app.effects.DocumentWatchMiddleware
import app.effects.ExportMiddleware
import app.effects.FormattedTextMiddleware
import app.effects.IndexUpdateMiddleware
import app.effects.InputDataMiddleware
import app.effects.LanguageSelectorMiddleware
import app.effects.LinkResolveMiddleware
import app.effects.LoadItemMiddleware
import app.effects.LocalizedTextMiddleware
import app.effects.NotificationMiddleware
import app.effects.ObserveStateMiddleware
import app.effects.OpenItemMiddleware
import app.effects.OpenLinkMiddleware
import app.effects.PrefetchItemMiddleware
import app.effects.ProfileMiddleware
import app.effects.ResetDataMiddleware
import app.effects.ResourceLoadMiddleware
import app.effects.TranslationMiddleware
import app.effects.UrlChangeMiddleware
import app.effects.WebViewOutputMiddleware
import app.state3.ReducerFactory
import app.files.OpenRequest
import app.helpers.LanguageProvider
import app.markdown.MarkdownRenderer
import app.media3.FileUploadRepositoryImpl
import app.media3.TextTransform
import app.middleware9.UseCaseMiddleware
import app.reducers7.ActionReducers
import app.reducers7.CallbackReducer
import app.reducers7.ChecklistMapReducer
import app.reducers7.CommentReducer
import app.reducers.ContentHeaderReducer
import app.reducers.ContentListReducer
import app.reducers.DetailsReducer
import app.reducers7.EntryMapReducer
import app.reducers7.FlagMapReducer
import app.reducers7.IdentityReducer
import app.reducers.LocalisationReducer
import app.reducers7.NavigationReducer
import app.reducers7.PageReducers
import app.reducers.PageStateReducer
import app.reducers7.ResetReducer
import app.reducers.ShareReducer
import app.reducers.ShareStateReducer
import app.reducers7.SourceReducer
import app.reducers7.StatusMapReducer
import app.reducers7.StatusReducer
import app.reducers7.ViewModeReducer
import app.reducers.ViewReducer
import app.registration.middleware.ObserveItemMiddleware
import app.registration.middleware.RegistrationStatusMiddleware
import app.registration.middleware.SavedItemMiddleware
import app.resource.SubjectType
import app.state.reducers4.DetailReducer
import app.state.reducers4.SelectionReducer
import app.store3.BaseStoreImpl
import app.store3.SimpleLoadingState
import app.events.WrappedAction as ActionAdapter
import app.store3.Action2
import app.files.reducers.downloadReducer
import app.files.reducers.openFileReducer
import app.clipboard.ClipboardUseCase
import app.flow.SolroBexFlow
import navigation.FavoritesFeature
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import app.search.SearchActions
import app.logging.LoggingMiddleware
import notification.usecase.NotificationUseCaseFactory
import notification.usecase.NotificationUseCaseLegacy
import app.permissions.PermissionSource
import player.store.PlayerMiddleware
import app.reactions.domain.ProfileFeature
import app.reactions.middleware.ReactionAvailabilityMiddleware as FeatureMiddleware
import app.reactions.middleware.AvailableReactionsMiddleware as ReactionMiddleware
import saveditem.SavedItemRepository
import shared.SharedReducerA
import shared.SharedReducerD
import elronia.TranslationService as TranslationUseCase
import app.reactions.reducers.availableReactionsReducer
import app.reactions.reducers.reactionAvailabilityReducer

/**
 * Takes every part ready-made, so a caller can supply its own lists. Every parameter except
 * initialState and stateMachine overrides a BaseStoreImpl property, and stateMachine may be null.
 * The initial state is passed straight to BaseStoreImpl and is not kept as a property here.
 */
internal class ContentDetailsStore(
    initialState: ContentDetailsState,
    override val executor: Executor,
    private val stateMachine: ((Action) -> Action)?,
    override val sharedReducers: List<Reducer<ContentDetailsState, Action2>>,
    override val reducers: List<Reducer<ContentDetailsState, Action>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<Action>>,
) : BaseStoreImpl<ContentDetailsState, Action>(initialState) {
    /**
     * Exposes the constructor's stateMachine as the shared action wrapper. It is null when the
     * primary constructor received null, and the secondary constructor always sets it to a lambda
     * calling toAction.
     */
    override val sharedActionWrapper: ((Action) -> Action)? get() = stateMachine

    /**
     * Every middleware that takes a scope gets the same one, and contentUseCase, commentUseCase
     * and languageProvider each feed several middlewares. savedItemUseCase serves three shared
     * middlewares, all fixed to SubjectType.CONTENT. The initial state is built positionally, so
     * each argument must stay at the index of its ContentDetailsState parameter; several slots
     * share a value such as null or SimpleLoadingState.Idle, so a swap would still compile. The
     * shared reducer list is cast without a runtime element check, so each entry must accept
     * ContentDetailsState, or the mismatch surfaces only when it runs.
     */
    constructor(
        contentUseCase: ContentRepository,
        commentUseCase: CommentRepository,
        notificationUseCase: NotificationUseCaseFactory,
        notificationUseCaseLegacy: NotificationUseCaseLegacy,
        savedItemUseCase: SavedItemRepository,
        clipboardUseCase: ClipboardUseCase,
        translationUseCase: TranslationUseCase,
        fileUseCase: FileUploadRepositoryImpl,
        trackingManager: AnalyticsListener,
        ownerUseCase: OwnerUseCase,
        cookieUseCase: CookieSync,
        linkResolver: LinkResolver,
        languageProvider: LanguageProvider,
        mediaUrlBuilder: TextTransform,
        webViewInput: MutableSharedFlow<SearchActions>,
        webViewOutput: SolroBexFlow,
        scope: CoroutineScope,
        markdown: MarkdownRenderer,
        featureManager: FavoritesFeature,
        getAvailableReactions: ProfileFeature,
        executor: Executor
    ) : this(
        initialState = ContentDetailsState(
            null,
            SimpleLoadingState.Idle,
            null,
            app.files.LoadState.Idle,
            null,
            OpenRequest.Empty,
            null,
            null,
            null,
            null,
            null,
            ViewerAction.Back,
            LoadState.Idle,
            SimpleLoadingState.Idle,
            null,
            PermissionSource(0, 200, 0L),
            SimpleLoadingState.Idle,
            false,
            null,
            SimpleLoadingState.Idle,
            SimpleLoadingState.Idle,
            null,
            null,
            CommentActionResult.Success,
            emptyMap(),
            emptyMap(),
            emptyMap(),
            emptyMap(),
            Navigation.Close,
            ShareAction.Empty,
            emptyList(),
            false,
            false,
            CommentState.Closed,
            ReportAvailability.Closed,
            false,
            null,
            null,
            ContentTranslationState.Idle,
            false,
            emptyList()
        ),
        executor = executor,
        stateMachine = { action -> toAction(action) },
        // The shared reducers work on the updater interfaces that the state implements
        sharedReducers = listOf<Reducer<*, Action2>>(
            SharedReducerD(),
            ReducerFactory.reducer,
            SelectionReducer.reducer,
            DetailReducer.reducer,
            downloadReducer,
            openFileReducer,
            reactionAvailabilityReducer,
            availableReactionsReducer,
        ) as List<Reducer<ContentDetailsState, Action2>>,
        reducers = listOf(
            ContentListReducer.create(),
            ResetReducer.create(),
            ActionReducers.disableReducer(),
            ActionReducers.enableReducer(),
            ActionReducers.loadReducer(),
            ActionReducers.actionReducer(),
            SourceReducer.reducer,
            DetailsReducer.create(),
            PageReducers.create(),
            PageStateReducer.create(),
            ContentHeaderReducer.create(),
            IdentityReducer.create(),
            DetailsReducer.createFallback(),
            ViewModeReducer.create(),
            ShareReducer.create(),
            FlagMapReducer.reducer,
            CommentReducer.create(),
            PageReducers.createPrimary(),
            StatusMapReducer.reducer,
            ChecklistMapReducer.reducer,
            NavigationReducer.create(),
            EntryMapReducer.create(),
            StatusReducer.create(),

            LocalisationReducer.create(),
            DetailsReducer.createDefault(),
            ShareStateReducer.create(),
            ActionReducers.updateReducer(),
            ViewReducer.create(),
            CallbackReducer.create(),
            SharedReducerA()
        ),
        sharedMiddlewares = listOf(
            UseCaseMiddleware(scope, ownerUseCase),
            SavedItemMiddleware(scope, savedItemUseCase, SubjectType.CONTENT),
            RegistrationStatusMiddleware(scope, savedItemUseCase, SubjectType.CONTENT),
            ObserveItemMiddleware(scope, savedItemUseCase, SubjectType.CONTENT),
            PlayerMiddleware(scope, fileUseCase, languageProvider, mediaUrlBuilder),
            FeatureMiddleware(featureManager, scope),
            ReactionMiddleware(getAvailableReactions, scope)
        ),
        middlewares = listOf(
            LoggingMiddleware(),
            AnalyticsMiddleware(trackingManager),
            ResetDataMiddleware(),
            DocumentWatchMiddleware(scope, contentUseCase),
            OpenLinkMiddleware(languageProvider, linkResolver),
            ObserveStateMiddleware(scope, commentUseCase),
            CookieSyncMiddleware(scope, cookieUseCase),
            ExportMiddleware(scope, contentUseCase),

            DetailLoadMiddleware(scope, contentUseCase),
            ContentLoadMiddleware(scope, commentUseCase),
            IndexUpdateMiddleware(contentUseCase),
            LinkResolveMiddleware(linkResolver),
            LanguageSelectorMiddleware(languageProvider),
            PrefetchItemMiddleware(scope, commentUseCase),
            LoadItemMiddleware(scope, commentUseCase),
            ProfileMiddleware(scope, commentUseCase),
            OpenItemMiddleware(scope, commentUseCase),
            TranslationMiddleware(scope, translationUseCase, languageProvider, markdown),
            FormattedTextMiddleware(languageProvider),
            LocalizedTextMiddleware(languageProvider),
            CopyLinkMiddleware(languageProvider, clipboardUseCase),
            NotificationMiddleware(notificationUseCase, notificationUseCaseLegacy),

            InputDataMiddleware(scope, webViewInput),
            UrlChangeMiddleware(scope, webViewInput),
            WebViewOutputMiddleware(scope, webViewOutput),
            ResourceLoadMiddleware(scope, contentUseCase)
        )
    )

    /**
     * toAction lives in the companion because the arguments of the this(...) delegation in the
     * secondary constructor cannot reach instance members. The stateMachine lambda can therefore
     * only call code outside the instance.
     */
    companion object {
        // The action must also implement Action2. The as cast is checked at runtime, so any other
        // Action throws ClassCastException here instead of being wrapped.
        private fun toAction(action: Action): Action {
            // Creates a new ActionAdapter on each call, with the incoming action as its argument.
            return ActionAdapter(action as Action2)
        }
    }
}
