package app.refresh

import app.account2.OwnerUseCase
import analytics3.AnalyticsListener
import auth.AuthFeature
import b81.b1_2
import b81.m0_2
import app.deeplink2.LinkResolver
import directories.repository.DirectoryRepository
import e81.b0
import e81.h_2
import favorites.FavoritesFeature
import app.feature.FeatureCheckMiddleware
import featurereducer.FeatureReducerFactory
import app.homepage.middleware.DirectoriesMiddleware
import app.homepage.middleware.ErrorToastMiddleware
import app.homepage.middleware.HomepageOutputMiddleware
import app.homepage.middleware.HomepageRefreshMiddleware
import app.homepage.middleware.HomepageStateMiddleware
import app.homepage.middleware.LinkResolutionMiddleware
import app.homepage.middleware.ShortcutsMiddleware
import app.homepage.middleware.TrackingMiddleware
import homepagereducer.HomepageReducerFactory
import homepagereducer.ShortcutsReducers
import middleware.LinkMiddleware
import app.reducer6.MicroAppReducers
import ownerreducer.ReducerFactory
import app.core.fn.Middleware
import app.core.fn.Next
import app.core.fn.Reducer
import app.store3.Action2
import app.store3.BaseStoreImpl
import app.middleware9.UseCaseMiddleware
import java.util.concurrent.Executor
import x41.i_2

/**
 * Store for the shortcuts section. All pipelines are injected here, so a test can pass its own
 * reducers, middlewares, executor and action wrapper.
 */
class SectionStore(
    initialState: ShortcutsSectionState,
    private val executor: Executor,
    private val engine: Next?,
    private val sharedReducers: List<Reducer>,
    private val reducers: List<Reducer>,
    private val sharedMiddlewares: List<Middleware>,
    private val middlewares: List<Middleware>,
) : BaseStoreImpl<ShortcutsSectionState>(initialState) {

    /**
     * Secondary constructor that builds the initial state and fixed reducer and middleware lists
     * from use cases and services. Loading starts false, and computingContext defaults to b1_2.a()
     * when not given.
     */
    constructor(
        sectionId: String,
        organizationId: String?,
        input: h_2,
        output: b0,
        scope: m0_2,
        ownerUseCase: OwnerUseCase,
        shortcutsUseCases: AuthFeature,
        directoriesUseCases: DirectoryRepository,
        trackingManager: AnalyticsListener,
        linkResolver: LinkResolver,
        executor: Executor,
        featureManager: FavoritesFeature,
        computingContext: i_2 = b1_2.a()
    ) : this(
        ShortcutsSectionState(sectionId = sectionId, organizationId = organizationId, outputFlow = output, isLoading = false),
        executor,
        engine = { action: Action2 -> ChatChannelGroupSettingsViewModel(action) },
        listOf(
            ReducerFactory.getReducer(),
            MicroAppReducers.getReducer(),
            FeatureReducerFactory.getReducer()
        ),
        listOf(
            HomepageReducerFactory.getReducer(),
            ShortcutsReducers.shortcutsReducer(),
            ShortcutsReducers.selectionReducer(),
            ShortcutsReducers.visibilityReducer(),
            ShortcutsReducers.errorReducer(),
            ShortcutsReducers.navigationReducer()
        ),
        listOf(
            UseCaseMiddleware(scope, ownerUseCase),
            LinkMiddleware(linkResolver),
            FeatureCheckMiddleware(featureManager, scope, computingContext)
        ),
        listOf(
            HomepageRefreshMiddleware(),
            TrackingMiddleware(trackingManager),
            ShortcutsMiddleware(scope, shortcutsUseCases),
            ErrorToastMiddleware(),
            HomepageOutputMiddleware(scope, input),
            HomepageStateMiddleware(scope, output),
            DirectoriesMiddleware(scope, directoriesUseCases),
            LinkResolutionMiddleware(linkResolver)
        )
    )

    /**
     * The engine passed to the primary constructor is returned unchanged. The secondary
     * constructor wraps each Action2 in ChatChannelGroupSettingsViewModel.
     */
    override fun getSharedActionWrapper(): Next? = engine
    /**
     * Shared reducers run alongside the section reducers. The secondary constructor gives owner,
     * micro-app and feature reducers; the section list gives homepage and shortcuts reducers.
     */
    override fun getSharedReducers(): List<Reducer> = sharedReducers

    /**
     * Shared middlewares cover owner use cases, link resolution and feature checks. The section
     * list repeats a middleware over linkResolver, so both lists touch link handling.
     */
    override fun getSharedMiddlewares(): List<Middleware> = sharedMiddlewares

    /**
     * The store dispatches through this executor, so it decides which thread the reducers and
     * middlewares run on.
     */
    override fun getExecutor(): Executor = executor

    override fun getMiddlewares(): List<Middleware> = middlewares

    override fun getReducers(): List<Reducer> = reducers
}
