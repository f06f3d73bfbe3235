/*
 * Holds the notification center's state in a store built on BaseStoreImpl and supplies it with
 * middlewares and reducers for actions. The secondary constructor gives the blank starting state;
 * the primary one accepts any state, for example a restored one. Middlewares reach the
 * notification use cases and analytics through the injected factory and listener. Reducers cover
 * dismissing, reading, showing, filtering, loading, errors, download status, progress and unread
 * counts. The tracked states range over whole lists, such as the all and unread cursors and tabs,
 * down to maps of per-item delete and read states.
 */
package notification.action

import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.middleware5.AnalyticsMiddleware
import app.middleware5.DismissUseCaseMiddleware
import app.middleware5.ItemDetailUseCaseMiddleware
import app.middleware5.ItemUseCaseMiddleware
import app.middleware5.LoadMoreAllMiddleware
import app.middleware5.LoadMoreUnreadMiddleware
import app.middleware5.ParameterizedUseCaseMiddleware
import app.middleware5.PendingRequestMiddleware
import app.middleware5.SimpleUseCaseMiddleware
import app.middleware5.UnreadPagingMiddleware
import app.state.reducer.DismissReducers
import app.state.reducer.reducer as downloadStatusReducer
import app.state.reducer.ErrorReducers
import app.state.reducer.ItemDetailReducers
import app.state.reducer.LoadReducers
import app.state.reducer.contentReducer
import app.state.reducer.dismissReducer
import app.state.reducer.filterReducer
import app.state.reducer.loadingReducer
import app.state.reducer.notificationReducer
import app.state.reducer.showReducer
import app.state.reducer.ProgressReducers
import app.state.reducer.ReadReducers
import app.state.reducer.UnreadReducers
import app.store3.Action
import app.store3.BaseStoreImpl
import app.store3.SimpleLoadingState
import app.logging.LoggingMiddleware
import com.calvinor.android.features.notification.ui.center.NotificationCenterFilter
import notification.usecase.NotificationUseCaseFactory
import java.util.concurrent.Executor

/**
 * The caller supplies the executor, which overrides the base store's property. The constructor
 * parameters become properties before the middleware and reducer lists are built, so those
 * initializers can use trackingManager and notificationUseCase.
 */
class CommandStore(
    initialState: NotificationCenterState,
    override val executor: Executor,
    private val trackingManager: AnalyticsListener,
    private val notificationUseCase: NotificationUseCaseFactory
) : BaseStoreImpl<NotificationCenterState, Action>(
    initialState = initialState
) {

    /**
     * Starts from a blank screen: menu hidden, ALL tab, root navigation level, no cursors, every
     * loading and bulk state idle, and empty per-item state maps.
     */
    constructor(
        executor: Executor,
        trackingManager: AnalyticsListener,
        notificationUseCase: NotificationUseCaseFactory
    ) : this(
        initialState = NotificationCenterState(
            menuLevel = ContentResult.Hide,
            selectedTab = NotificationCenterFilter.ALL,
            level = NotificationLevel.RootLevel,
            allCursor = null,
            unreadCursor = null,
            allInitialState = SimpleLoadingState.Idle,
            unreadInitialState = SimpleLoadingState.Idle,
            allLoadMoreState = SimpleLoadingState.Idle,
            unreadLoadMoreState = SimpleLoadingState.Idle,
            dataState = NotificationState.Idle,
            deleteAllState = BulkActionState.Idle,
            deleteItemStates = emptyMap(),
            markAllAsReadState = BulkActionState.Idle,
            markItemAsReadStates = emptyMap(),
            markItemAsUnreadStates = emptyMap()
        ),
        executor = executor,
        trackingManager = trackingManager,
        notificationUseCase = notificationUseCase
    )

    /**
     * Logging and analytics come first, followed by nine use-case middlewares that all share one
     * notificationUseCase factory: pending requests, unread paging, load-more for both tabs, item,
     * item detail, parameterized, dismiss and simple use cases.
     */
    override val middlewares: List<Middleware<Action>> = listOf(
        LoggingMiddleware(),
        AnalyticsMiddleware(trackingManager),
        PendingRequestMiddleware(notificationUseCase),
        UnreadPagingMiddleware(notificationUseCase),
        LoadMoreAllMiddleware(notificationUseCase),
        LoadMoreUnreadMiddleware(notificationUseCase),
        ItemUseCaseMiddleware(notificationUseCase),
        ItemDetailUseCaseMiddleware(notificationUseCase),
        ParameterizedUseCaseMiddleware(notificationUseCase),
        DismissUseCaseMiddleware(notificationUseCase),
        SimpleUseCaseMiddleware(notificationUseCase)
    )

    /**
     * Fifteen reducers over NotificationCenterState. downloadStatusReducer is the import alias for
     * app.state.reducer.reducer, renamed so it sits clearly beside the other reducer names.
     */
    override val reducers: List<Reducer<NotificationCenterState, Action>> = listOf(
        dismissReducer,
        DismissReducers.dismissItemReducer,
        DismissReducers.dismissAllReducer,
        ItemDetailReducers.itemDetailReducer,
        ReadReducers.markReadReducer,
        showReducer,
        notificationReducer,
        filterReducer,
        contentReducer,
        loadingReducer,
        ErrorReducers.errorReducer,
        LoadReducers.loadReducer,
        downloadStatusReducer,
        ProgressReducers.progressReducer,
        UnreadReducers.unreadReducer,
    )

}
