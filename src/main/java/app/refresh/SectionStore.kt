/*
 * Builds a state store for a section of shortcuts that holds a ShortcutsSectionState and passes
 * two tiers of work to BaseStoreImpl. Shared reducers and middlewares are typed on Action2, and
 * the section's own are typed on RefreshAction. A wrapper turns a shared Action into a
 * RefreshAction, and an executor is passed along too. The primary constructor takes all of these
 * directly, while the secondary one assembles fixed lists from use cases and services and passes
 * them on.
 */
package app.refresh

import app.account2.OwnerUseCase
import analytics3.AnalyticsListener
import app.auth.AuthFeature
import app.deeplink2.LinkResolver
import directories.repository.DirectoryRepository
import navigation.FavoritesFeature
import app.feature.FeatureCheckMiddleware
import featurereducer.FeatureReducerFactory
import app.homepage.HomepageRefreshEvent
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
import app.state3.ReducerFactory
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl
import app.middleware9.UseCaseMiddleware
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance

/**
 * In the secondary constructor the same scope goes to six middlewares, and linkResolver goes to
 * two. The output flow is both stored in the initial state and handed to HomepageStateMiddleware.
 * HomepageOutputMiddleware sees only the HomepageRefreshEvent items of input, and computingContext
 * reaches only FeatureCheckMiddleware.
 */
internal class SectionStore(
    initialState: ShortcutsSectionState,
    executor: Executor,
    engine: ((Action) -> RefreshAction)?,
    sharedReducers: List<Reducer<ShortcutsSectionState, Action2>>,
    reducers: List<Reducer<ShortcutsSectionState, RefreshAction>>,
    sharedMiddlewares: List<Middleware<Action2>>,
    middlewares: List<Middleware<RefreshAction>>,
) : BaseStoreImpl<ShortcutsSectionState, RefreshAction>(initialState) {

    /**
     * Secondary constructor that builds the initial state and fixed reducer and middleware lists
     * from use cases and services. Editing starts false, and computingContext defaults to
     * Dispatchers.Default when not given.
     */
    constructor(
        sectionId: String,
        organizationId: String?,
        input: Flow<*>,
        output: MutableSharedFlow<Any>,
        scope: CoroutineScope,
        ownerUseCase: OwnerUseCase,
        shortcutsUseCases: AuthFeature,
        directoriesUseCases: DirectoryRepository,
        trackingManager: AnalyticsListener,
        linkResolver: LinkResolver,
        executor: Executor,
        featureManager: FavoritesFeature,
        computingContext: CoroutineContext = Dispatchers.Default
    ) : this(
        ShortcutsSectionState(sectionId = sectionId, directoryId = organizationId, outputFlow = output, editable = false),
        executor,
        engine = { action -> ChatChannelGroupSettingsViewModel(action as Action2) },
        listOf(
            ReducerFactory.reducer,
            MicroAppReducers,
            FeatureReducerFactory.getReducer()
        ).map {
            // The three shared reducers come from different factories, so listOf infers only a
            // common supertype, and this cast restores the element type. Generic arguments are
            // erased at runtime, so the cast itself never fails, and any mismatch shows up only
            // when the reducer runs.
            @Suppress("UNCHECKED_CAST")
            (it as Reducer<ShortcutsSectionState, Action2>)
        },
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
            HomepageOutputMiddleware(scope, input.filterIsInstance<HomepageRefreshEvent>()),
            HomepageStateMiddleware(scope, output),
            DirectoriesMiddleware(scope, directoriesUseCases),
            LinkResolutionMiddleware(linkResolver)
        )
    )

    /**
     * The secondary constructor's engine casts each incoming Action to Action2 before wrapping it
     * in ChatChannelGroupSettingsViewModel, so with that engine an Action that is not an Action2
     * throws ClassCastException; null supplies no wrapper.
     */
    override val sharedActionWrapper: ((Action) -> RefreshAction)? = engine
    /**
     * Each override exposes the matching constructor argument unchanged, so what the base store
     * runs is fixed at construction.
     */
    override val sharedReducers: List<Reducer<ShortcutsSectionState, Action2>> = sharedReducers

    override val sharedMiddlewares: List<Middleware<Action2>> = sharedMiddlewares

    override val executor: Executor = executor

    override val middlewares: List<Middleware<RefreshAction>> = middlewares

    override val reducers: List<Reducer<ShortcutsSectionState, RefreshAction>> = reducers
}
