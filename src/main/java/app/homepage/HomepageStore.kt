package app.homepage

import analytics3.AnalyticsListener
import app.account2.OwnerUseCase
import app.core.fn.Middleware
import app.core.fn.Next
import app.core.fn.Reducer
import app.feature4.FeatureToggle
import app.feed.SolroBexFlow
import app.homepage.middleware2.AnalyticsMiddleware
import app.homepage.middleware2.HomepageMiddleware
import app.homepage.middleware2.InitMiddleware
import app.homepage.middleware2.SectionsMiddleware
import app.homepage.middleware2.WidgetMiddleware
import app.homepage.reducers.AlertReducer
import app.homepage.reducers.HomepageReducers
import app.homepage.reducers.StreamReducer
import app.homepage.reducers.WelcomeReducer
import app.homepage.usecase.WidgetFeature
import app.middleware9.UseCaseMiddleware
import app.state3.ReducerFactory
import app.store3.Action
import app.store3.BaseStoreImpl
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope

/**
 * Shared reducers and middlewares are returned through their own getters, apart from the
 * homepage-specific lists.
 */
class HomepageStore(
    initialState: HomepageState,
    override val executor: Executor,
    private val dispatcher: Next<Action, HomepageIntent>?,
    private val sharedReducers: List<Reducer<*, *>>,
    override val reducers: List<Reducer<*, *>>,
    private val sharedMiddlewares: List<Middleware<*, *>>,
    override val middlewares: List<Middleware<*, *>>,
) : BaseStoreImpl<HomepageState>(initialState) {

    /**
     * canContribute is read from the feature toggle once, when the store is built; later toggle
     * changes leave this state untouched.
     */
    constructor(
        scope: CoroutineScope,
        homepageOutput: SolroBexFlow,
        welcomeSectionOutput: SolroBexFlow,
        telbeTroOutput: SolroBexFlow,
        streamSectionOutput: SolroBexFlow,
        shortcutsSectionOutput: SolroBexFlow,
        ownerUseCase: OwnerUseCase,
        homepageUseCase: WidgetFeature,
        trackingManager: AnalyticsListener,
        executor: Executor,
    ) : this(
        initialState = HomepageState(
            canContribute = FeatureToggle.COMMUNITY.isEnabled(),
        ),
        executor = executor,
        dispatcher = { action -> wrapAction(action) },
        sharedReducers = listOf(
            ReducerFactory.reducer,
        ),
        reducers = listOf(
            HomepageReducers.loading(),
            HomepageReducers.content(),
            WelcomeReducer.reducer(),
            AlertReducer.reducer(),
            StreamReducer.reducer(),
            HomepageReducers.navigation(),
            HomepageReducers.error(),
        ),
        sharedMiddlewares = listOf(
            UseCaseMiddleware(scope, ownerUseCase),
        ),
        middlewares = listOf(
            InitMiddleware(),
            WidgetMiddleware(scope, homepageUseCase),
            AnalyticsMiddleware(trackingManager),
            HomepageMiddleware(scope, homepageOutput),
            SectionsMiddleware(
                scope,
                welcomeSectionOutput,
                telbeTroOutput,
                streamSectionOutput,
                shortcutsSectionOutput,
            ),
        ),
    )

    override fun getSharedReducers(): List<Reducer<*, *>> = sharedReducers

    override fun getSharedMiddlewares(): List<Middleware<*, *>> = sharedMiddlewares

    override fun getSharedActionWrapper(): Next<Action, HomepageIntent>? = dispatcher

    companion object {
        private fun wrapAction(action: Action): HomepageIntent = ActionWrapper(action)
    }
}
