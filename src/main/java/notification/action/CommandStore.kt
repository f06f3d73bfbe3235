package notification.action

import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.middleware5.DismissUseCaseMiddleware
import app.middleware5.ItemDetailUseCaseMiddleware
import app.middleware5.ItemUseCaseMiddleware
import app.middleware5.LoadMoreAllMiddleware
import app.middleware5.LoadMoreUnreadMiddleware
import app.middleware5.ParameterizedUseCaseMiddleware
import app.middleware5.PendingRequestMiddleware
import app.middleware5.SimpleUseCaseMiddleware
import app.middleware5.TrackingMiddleware
import app.middleware5.UnreadPagingMiddleware
import app.state.reducer.DismissReducers
import app.state.reducer.DownloadStatusReducer
import app.state.reducer.ErrorReducers
import app.state.reducer.ItemDetailReducers
import app.state.reducer.LoadReducers
import app.state.reducer.NotificationReducer
import app.state.reducer.ProgressReducers
import app.state.reducer.ReadReducers
import app.state.reducer.UnreadReducers
import app.store3.BaseStoreImpl
import app.store3.SimpleLoadingState
import app.logging.LoggingMiddleware
import com.calvinor.android.features.notification.ui.center.NotificationCenterFilter
import notification.usecase.NotificationUseCaseFactory
import java.util.concurrent.Executor

/**
 * Notification center store. Every middleware that runs use cases gets the same
 * notificationUseCase factory, and tracking goes through trackingManager.
 */
class CommandStore(
    initialState: NotificationCenterState,
    override val executor: Executor,
    private val trackingManager: AnalyticsListener,
    private val notificationUseCase: NotificationUseCaseFactory
) : BaseStoreImpl<NotificationCenterState>(
    initialState = initialState
) {

    /**
     * Starts from a blank screen: banner hidden, ALL filter, root navigation level, no error or
     * download, every loading and bulk state idle, and empty id and progress maps.
     */
    constructor(
        executor: Executor,
        trackingManager: AnalyticsListener,
        notificationUseCase: NotificationUseCaseFactory
    ) : this(
        initialState = NotificationCenterState(
            bannerState = ContentResult.Hide,
            filterType = NotificationCenterFilter.ALL,
            navigationState = NotificationLevel.RootLevel,
            error = null,
            downloadState = null,
            loadingState = SimpleLoadingState.Idle,
            loadMoreUnreadState = SimpleLoadingState.Idle,
            loadMoreAllState = SimpleLoadingState.Idle,
            allDismissState = SimpleLoadingState.Idle,
            itemDetailState = NotificationState.Idle,
            dismissState = BulkActionState.Idle,
            dismissingIds = emptyMap(),
            readState = BulkActionState.Idle,
            readIds = emptyMap(),
            downloadProgress = emptyMap()
        ),
        executor = executor,
        trackingManager = trackingManager,
        notificationUseCase = notificationUseCase
    )

    /**
     * The middleware list is built once per store. Logging and tracking come before the use-case
     * middlewares, so they are placed ahead of any request work.
     */
    override val middlewares: List<Middleware<NotificationCenterState>> = listOf(
        LoggingMiddleware(),
        TrackingMiddleware<NotificationCenterState>(trackingManager),
        PendingRequestMiddleware<NotificationCenterState>(notificationUseCase),
        UnreadPagingMiddleware<NotificationCenterState>(notificationUseCase),
        LoadMoreAllMiddleware<NotificationCenterState>(notificationUseCase),
        LoadMoreUnreadMiddleware<NotificationCenterState>(notificationUseCase),
        ItemUseCaseMiddleware<NotificationCenterState>(notificationUseCase),
        ItemDetailUseCaseMiddleware<NotificationCenterState>(notificationUseCase),
        ParameterizedUseCaseMiddleware<NotificationCenterState>(notificationUseCase),
        DismissUseCaseMiddleware<NotificationCenterState>(notificationUseCase),
        SimpleUseCaseMiddleware<NotificationCenterState>(notificationUseCase)
    )

    /**
     * Every reducer for NotificationCenterState is listed here. A reducer left out of this list
     * never updates the state.
     */
    override val reducers: List<Reducer<NotificationCenterState>> = listOf(
        NotificationReducer.dismissReducer,
        DismissReducers.dismissItemReducer,
        DismissReducers.dismissAllReducer,
        ItemDetailReducers.itemDetailReducer,
        ReadReducers.markReadReducer,
        NotificationReducer.showReducer,
        NotificationReducer.notificationReducer,
        NotificationReducer.filterReducer,
        NotificationReducer.contentReducer,
        NotificationReducer.loadingReducer,
        ErrorReducers.errorReducer,
        LoadReducers.loadReducer,
        DownloadStatusReducer.reducer,
        ProgressReducers.progressReducer,
        UnreadReducers.unreadReducer,
    )

}
