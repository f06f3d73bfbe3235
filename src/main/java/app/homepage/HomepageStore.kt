/*
 * Builds the homepage store by passing an initial state, an executor and lists of reducers and
 * middlewares to BaseStoreImpl. Reducers and middlewares come in two kinds: shared ones typed on
 * Action2, and homepage ones typed on HomepageIntent. sharedActionWrapper turns a shared Action
 * into a HomepageIntent. The secondary constructor wires concrete instances from a coroutine
 * scope, output flows, use cases and an analytics listener.
 */
package app.homepage

import analytics3.AnalyticsListener
import app.account2.OwnerUseCase
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.feature4.FeatureToggle
import app.homepage.middleware2.AnalyticsMiddleware
import app.homepage.middleware2.HomepageMiddleware
import app.homepage.middleware2.InitMiddleware
import app.homepage.middleware2.SectionsMiddleware
import app.homepage.middleware2.WidgetMiddleware
import app.homepage.usecase.WidgetFeature
import app.middleware9.UseCaseMiddleware
import app.reducer12.ChannelMapReducer
import app.reducer12.ChannelStateReducers
import app.reducer12.ReactionsReducer
import app.reducer12.ReplyStateReducer
import app.state3.ReducerFactory
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Shared reducers and middlewares are held apart from the homepage-specific lists.
 */
class HomepageStore(
    initialState: HomepageState,
    override val executor: Executor,
    override val sharedActionWrapper: ((Action) -> HomepageIntent)?,
    override val sharedReducers: List<Reducer<HomepageState, Action2>>,
    override val reducers: List<Reducer<HomepageState, HomepageIntent>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<HomepageIntent>>,
) : BaseStoreImpl<HomepageState, HomepageIntent>(initialState) {

    /**
     * Wires the store from its dependencies. canContribute is read from the COMMUNITY toggle only
     * once, here, and sets only the initial state. The single shared reducer is cast unchecked to
     * the homepage state type. Every middleware that takes a scope gets this same one.
     * homepageOutput goes only to HomepageMiddleware, the four section flows only to
     * SectionsMiddleware, the owner use case to UseCaseMiddleware and the analytics listener to
     * AnalyticsMiddleware.
     */
    constructor(
        scope: CoroutineScope,
        homepageOutput: MutableSharedFlow<Any>,
        welcomeSectionOutput: MutableSharedFlow<Any>,
        telbeTroOutput: MutableSharedFlow<Any>,
        streamSectionOutput: MutableSharedFlow<Any>,
        shortcutsSectionOutput: MutableSharedFlow<Any>,
        ownerUseCase: OwnerUseCase,
        homepageUseCase: WidgetFeature,
        trackingManager: AnalyticsListener,
        executor: Executor,
    ) : this(
        initialState = HomepageState(
            canContribute = FeatureToggle.COMMUNITY.isEnabled(),
        ),
        executor = executor,
        sharedActionWrapper = ::wrapAction,
        sharedReducers = listOf(
            @Suppress("UNCHECKED_CAST")
            (ReducerFactory.reducer as Reducer<HomepageState, Action2>),
        ),
        reducers = listOf(
            ChannelMapReducer.channelMapReducer,
            ReactionsReducer.reactionsReducer,
            ReplyStateReducer.replyReducer,
            ChannelStateReducers.messageSentReducer,
            ChannelStateReducers.typingReducer,
            ChannelStateReducers.queryReducer,
            ChannelStateReducers.channelReadReducer,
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

    companion object {
        // Boxes a shared Action in ActionWrapper so it can travel as a HomepageIntent. The as cast
        // requires every action passed here to be an Action2; any other Action throws
        // ClassCastException.
        private fun wrapAction(action: Action): HomepageIntent = ActionWrapper(action as Action2)
    }
}
