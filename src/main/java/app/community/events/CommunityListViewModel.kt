/*
 * Assembles the store behind the community list screen, which holds a CommunityListState and
 * processes FilterSource events. Every result, query and action type in this package implements
 * FilterSource, so all of them travel through the same store. The secondary constructor takes the
 * feature's repositories, managers, coroutine scope, analytics and event bus, and hands each of
 * them only to the middlewares that use it. It then passes a fixed reducer list and middleware
 * list, together with a default initial state, to the primary constructor.
 */
package app.community.events

import analytics3.AnalyticsListener
import app.community4.CommunityFollowManager
import app.community4.CommunityListRepository
import app.feed.ContentFeature
import app.events7.EventBus
import app.feed.effects.EventPublishingMiddleware
import app.feed.effects.FollowedPaginationMiddleware
import app.feed.effects.LoadDetailMiddleware
import app.feed.effects.LoadMoreMiddleware
import app.feed.effects.LoadPostMiddleware
import app.feed.effects.LoadStateMiddleware
import app.feed.effects.PaginationMiddleware
import app.feed.effects.ReloadEffect
import app.feed.effects.ReloadMiddleware
import app.feed.effects.RequestMiddleware
import app.feed.effects.SearchEffect
import app.feed.effects.SearchTrackingMiddleware
import app.feed.effects.ShareableAllMiddleware
import app.feed.effects.ShareableFollowedMiddleware
import app.feed.effects.TabListEffect
import app.feed.effects.WritableRequestMiddleware
import app.logging.LoggingMiddleware
import app.post.PostUseCaseFactory
import app.reducers9.CounterReducers
import app.reducers9.DialogReducers
import app.reducers9.EntryMapReducers
import app.reducers9.ErrorReducers
import app.reducers9.FeedReducers
import app.reducers9.FieldReducers
import app.reducers9.FilterReducers
import app.reducers9.ListReducers
import app.reducers9.LoadReducers
import app.reducers9.ModeReducers
import app.reducers9.NavigationReducers
import app.reducers9.PageReducers
import app.reducers9.ReportReducers
import app.reducers9.ResultReducers
import app.reducers9.ScrollReducers
import app.reducers9.SearchReducers
import app.reducers9.SelectionReducers
import app.reducers9.SessionReducers
import app.reducers9.SortReducers
import app.reducers9.TabReducers
import app.reducers9.TextReducers
import app.reducers9.ToggleReducers
import app.reducers9.ViewReducers
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.store3.BaseStoreImpl
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.Executor

/**
 * The primary constructor takes the initial state, executor, reducers and middlewares as they are
 * and passes the state on to BaseStoreImpl. Executor, reducers and middlewares are declared as
 * overrides, so the base store reads them from here. Because the store depends only on these
 * arguments, it can be built with any state or any subset of reducers and middlewares without
 * creating the use cases. Both lists are handed over in the order they are written.
 */
internal class CommunityListViewModel(
    initialState: CommunityListState,
    override val executor: Executor,
    override val reducers: List<Reducer<CommunityListState, FilterSource>>,
    override val middlewares: List<Middleware<FilterSource>>,
) : BaseStoreImpl<CommunityListState, FilterSource>(initialState) {

    /**
     * Builds the default wiring, starting from an empty CommunityListState(). communityListUseCase
     * goes to most middlewares, while communityUseCase reaches only RequestMiddleware,
     * trackingManager only SearchTrackingMiddleware, and eventBus only EventPublishingMiddleware.
     * Only the middlewares that also take scope receive the coroutine scope. LoadPostMiddleware is
     * the only one given postUseCase and loadPost. The five filter modes each get a TabListEffect
     * followed by a LoadMoreMiddleware for that mode, in this order: All, Writable, Followed,
     * ShareableFollowed, ShareableAll. Adding a new mode means adding another such pair.
     */
    constructor(
        communityUseCase: CommunityFollowManager,
        communityListUseCase: CommunityListRepository,
        postUseCase: PostUseCaseFactory,
        scope: CoroutineScope,
        trackingManager: AnalyticsListener,
        eventBus: EventBus,
        loadPost: ContentFeature,
        executor: Executor
    ) : this(
        initialState = CommunityListState(),
        executor = executor,
        reducers = listOf(
            FilterReducers.filterReducer,
            ViewReducers.viewReducer,
            ModeReducers.modeReducer,
            SelectionReducers.selectionReducer,
            ToggleReducers.toggleReducer,
            FieldReducers.clearFieldReducer,
            FieldReducers.focusFieldReducer,
            FieldReducers.setFieldReducer,
            FieldReducers.touchFieldReducer,
            FieldReducers.validateFieldReducer,
            EntryMapReducers.addReducer,
            EntryMapReducers.removeReducer,
            TabReducers.deselectTabReducer,
            TabReducers.selectTabReducer,
            SortReducers.sortReducer,
            SessionReducers.setValueReducer,
            SessionReducers.clearReducer,
            ReportReducers.reportReducer,
            CounterReducers.counterReducer,
            CounterReducers.resetReducer,
            LoadReducers.loadReducer,
            ErrorReducers.errorReducer,
            TextReducers.textReducer,
            ListReducers.updateListsReducer,
            PageReducers.openPageReducer,
            FeedReducers.startedReducer,
            SearchReducers.startedReducer,
            PageReducers.refreshPageReducer,
            FeedReducers.clearLoadReducer,
            SearchReducers.resetLoadReducer,
            PageReducers.closePageReducer,
            FeedReducers.succeededReducer,
            SearchReducers.succeededReducer,
            FeedReducers.failedReducer,
            PageReducers.setSearchReducer,
            FeedReducers.canceledReducer,
            SearchReducers.failedReducer,
            PageReducers.clearSearchReducer,
            FeedReducers.resetLoadReducer,
            SearchReducers.canceledReducer,
            NavigationReducers.backReducer,
            NavigationReducers.navigateReducer,
            DialogReducers.dialogReducer,
            ResultReducers.openReducer,
            ResultReducers.matchReducer,
            ScrollReducers.scrollReducer,
        ),
        middlewares = listOf(
            SearchTrackingMiddleware(trackingManager),
            LoggingMiddleware<FilterSource>(),
            RequestMiddleware(communityUseCase),
            LoadStateMiddleware(communityListUseCase),
            PaginationMiddleware(communityListUseCase),
            ReloadEffect(communityListUseCase),
            WritableRequestMiddleware(communityListUseCase),
            LoadDetailMiddleware(communityListUseCase),
            FollowedPaginationMiddleware(communityListUseCase),

            ReloadMiddleware(scope, communityListUseCase),

            ShareableAllMiddleware(scope, communityListUseCase),
            SearchEffect(scope, communityListUseCase),
            ShareableFollowedMiddleware(scope, communityListUseCase),
            TabListEffect(scope, communityListUseCase, FilterMode.All),
            LoadMoreMiddleware(scope, communityListUseCase, FilterMode.All),
            TabListEffect(scope, communityListUseCase, FilterMode.Writable),
            LoadMoreMiddleware(scope, communityListUseCase, FilterMode.Writable),
            TabListEffect(scope, communityListUseCase, FilterMode.Followed),
            LoadMoreMiddleware(scope, communityListUseCase, FilterMode.Followed),
            TabListEffect(scope, communityListUseCase, FilterMode.ShareableFollowed),
            LoadMoreMiddleware(scope, communityListUseCase, FilterMode.ShareableFollowed),
            TabListEffect(scope, communityListUseCase, FilterMode.ShareableAll),
            LoadMoreMiddleware(scope, communityListUseCase, FilterMode.ShareableAll),

            EventPublishingMiddleware(eventBus),
            LoadPostMiddleware(scope, postUseCase, loadPost)
        )
    )
}
