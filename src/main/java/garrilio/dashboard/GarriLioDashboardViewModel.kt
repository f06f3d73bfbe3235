package garrilio.dashboard

import advocacy.SocialAdvocacyUseCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.store3.Action
import app.feed.EmptyMessage
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.share.ItemsResult
import app.share.ShareableContent
import app.social.dashboard.SocialDashboardDataSourceFactory
import app.util3.ErrorMessage
import com.calvinor.android.features.notification.model.NotificationTargetType
import notification.usecase.MarkEntityNotificationsAsReadUseCase
import notification.usecase.NotificationUseCaseFactory
import app.scheduler.TaskScheduler
import state.ListState
import state.ListViewState
import state.SearchChannelCommand
import java.util.LinkedList

class GarriLioDashboardViewModel(
    private val garriLioUseCase: SocialAdvocacyUseCase,
    private val notificationUseCase: NotificationUseCaseFactory,
    private val networkTaskScheduler: TaskScheduler,
) : ViewModel() {

    private var invalidateAction: (() -> Unit)? = null
    private var refreshAction: (() -> Unit)? = null
    private lateinit var organizationId: String
    private val viewStateLiveData = MutableLiveData<InternalSocialDashboardViewState>()
    private var viewState = InternalSocialDashboardViewState()
    private val mutableListStateLiveData = MutableLiveData<ListState>()
    private var listState: ListState = ListState.Empty
    /**
     * Built during construction, so the data source factory receives this view model before init
     * runs and before Initialize has set organizationId. It also assigns invalidateAction and
     * refreshAction as a side effect.
     */
    private val pagedList: LiveData<PagedList<ShareableContent>> = createPagedList()
    /**
     * Merges view-state flags and the paged list into one ListViewState. Each source copies only
     * its own fields onto the last value, so neither update wipes the other.
     */
    private val mediatorLiveData: MediatorLiveData<ListViewState> = MediatorLiveData<ListViewState>()
        .also { pagedListLiveData ->
            pagedListLiveData.addSource(viewStateLiveData) { applyViewState(pagedListLiveData, it) }
            pagedListLiveData.addSource(pagedList) { applyPagedList(pagedListLiveData, it) }
        }

    init {
        // Runs after the property initializers, so this first state reaches the mediator already
        // wired. The screen starts as loading until the first page reports back.
        setViewState(InternalSocialDashboardViewState(isLoading = true))
    }

    fun getListStateLiveData(): LiveData<ListState> = mutableListStateLiveData

    fun getPagedListLiveData(): LiveData<ListViewState> = mediatorLiveData

    private fun applyViewState(pagedListLiveData: MediatorLiveData<ListViewState>, viewState: InternalSocialDashboardViewState) {
        pagedListLiveData.value = (pagedListLiveData.value ?: ListViewState()).copy(
            errorMessage = viewState.errorMessage,
            errorMessageLoadingMore = viewState.errorMessageLoadingMore,
            isLoading = viewState.isLoading,
            isLoadingMore = viewState.isLoadingMore,
            emptyMessage = viewState.emptyMessage,
            hasWelcomeBanner = viewState.hasWelcomeBanner,
        )
    }

    private fun applyPagedList(pagedListLiveData: MediatorLiveData<ListViewState>, pagedList: PagedList<ShareableContent>) {
        pagedListLiveData.value = (pagedListLiveData.value ?: ListViewState()).copy(
            list = pagedList,
        )
    }

    private fun appendMessage(message: String) {
        val items = LinkedList<ErrorMessage>()
        val itemsState = listState as? ListState.Items
        // Earlier messages are kept only while hasMore is true. Otherwise the queue restarts with
        // just the new message.
        if (itemsState != null && itemsState.hasMore) {
            items.addAll(itemsState.items)
        }
        items.add(ErrorMessage.create(message))
        setListState(ListState.Items(items, itemsState?.hasMore ?: false))
    }

    private fun createEmptyMessage(viewState: InternalSocialDashboardViewState, hasItem: Boolean): EmptyMessage? = when {
        // A missing sharing platform takes precedence, and its message shows even when items
        // exist.
        !viewState.hasSharingPlatform -> EmptyMessage(
            titleId = ResourceIds.social_dashboard_no_platform_title,
            bodyId = ResourceIds.social_dashboard_no_platform_message,
            imageId = DrawableIds.social_dashboard_empty,
        )
        // Without manage rights, an empty list shows no empty message at all.
        hasItem || !viewState.canManageShareableContents -> null
        else -> EmptyMessage(
            titleId = ResourceIds.social_dashboard_no_content_title,
            bodyId = ResourceIds.social_dashboard_no_content_message,
            imageId = DrawableIds.social_dashboard_empty,
        )
    }

    private fun showDashboardNotification() {
        val notificationParams = MarkEntityNotificationsAsReadUseCase.EntityRequestValues(
            null,
            NotificationTargetType.SOCIAL_ADVOCACY_DASHBOARD,
        )
        // Opening the dashboard marks every notification of this target type as read.
        notificationUseCase.markAllAsRead(notificationParams, null)
    }

    private fun dismissFirstMessage() {
        val currentListState = listState as? ListState.Items
            ?: return setListState(ListState.Empty)
        // If hasMore is false, the whole queue is cleared at once rather than just the first
        // entry.
        if (!currentListState.hasMore) {
            return setListState(ListState.Empty)
        }
        val items = LinkedList(currentListState.items)
        items.removeFirst()
        // Removing the last message falls back to Empty rather than an Items state with no items.
        setListState(if (items.isEmpty()) ListState.Empty else ListState.Items(items))
    }

    // Once items are displayed, load errors are queued as messages instead of replacing the list.
    private fun appendMessageFromEvent(event: Action) {
        when (event) {
            is Action.ReportOpened -> if (!pagedList.value.isNullOrEmpty()) appendMessage(event.message)
            is Action.LoadMoreError -> if (!pagedList.value.isNullOrEmpty()) appendMessage(event.message)
        }
    }

    private fun reduceState(event: Action) {
        setViewState(
            when (event) {
                is Action.Idle -> viewState.copy(
                    emptyMessage = createEmptyMessage(viewState, event.items.isNotEmpty()),
                    errorMessage = null,
                    errorMessageLoadingMore = null,
                    isLoading = false,
                    isLoadingMore = false,
                )
                is Action.ReportOpened -> viewState.copy(
                    emptyMessage = null,
                    errorMessage = if (!pagedList.value.isNullOrEmpty()) null else ErrorMessage.create(event.message),
                    errorMessageLoadingMore = null,
                    isLoading = false,
                    isLoadingMore = false,
                )
                is Action.StartLoading -> viewState.copy(
                    emptyMessage = null,
                    errorMessage = null,
                    errorMessageLoadingMore = null,
                    isLoading = true,
                    isLoadingMore = false,
                )
                is Action.LoadedMore -> viewState.copy(
                    emptyMessage = null,
                    errorMessage = null,
                    errorMessageLoadingMore = null,
                    isLoading = false,
                    isLoadingMore = false,
                )
                is Action.LoadMoreError -> viewState.copy(
                    emptyMessage = null,
                    errorMessage = null,
                    errorMessageLoadingMore = ErrorMessage.create(event.message),
                    isLoading = false,
                    isLoadingMore = false,
                )
                is Action.LoadingMore -> viewState.copy(
                    emptyMessage = null,
                    errorMessage = null,
                    errorMessageLoadingMore = null,
                    isLoading = false,
                    isLoadingMore = true,
                )
            }
        )
    }

    /**
     * The field and LiveData are updated together so later reads of listState match what observers
     * last saw.
     */
    private fun setListState(newListState: ListState) {
        listState = newListState
        mutableListStateLiveData.value = listState
    }

    /**
     * Assigning value requires the main thread. loadPage and loadNextPage also call this through
     * reduceState, so their callers must be on the main thread too.
     */
    private fun setViewState(newViewState: InternalSocialDashboardViewState) {
        viewState = newViewState
        viewStateLiveData.value = viewState
    }

    private fun createPagedList(): LiveData<PagedList<ShareableContent>> {
        val factory = SocialDashboardDataSourceFactory(this, networkTaskScheduler.executor)
        // The actions capture the factory so Invalidate and Refresh reach whichever data source is
        // current. With no source yet, they do nothing.
        invalidateAction = { invalidateSource(factory) }
        refreshAction = { refreshSource(factory) }
        // Pages of 10 with no placeholders. The initial load is also 10 instead of the paging
        // default of three pages.
        val config = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(PAGE_SIZE)
            .setInitialLoadSizeHint(PAGE_SIZE)
            .build()
        return LivePagedListBuilder(factory, config)
            .setFetchExecutor(networkTaskScheduler.executor)
            .build()
    }

    private fun invalidateSource(factory: SocialDashboardDataSourceFactory) {
        // Invalidating makes the factory create a new source, which reloads from the first page.
        factory.getDataSourceLiveData().value?.invalidate()
    }

    private fun refreshSource(factory: SocialDashboardDataSourceFactory) {
        // Retries only a load that is still pending on the current source.
        factory.getDataSourceLiveData().value?.retryPending()
    }

    /**
     * Called by the data source for the first page. StartLoading is reduced before the blocking
     * fetch so observers see isLoading while it runs.
     */
    fun loadPage(first: Int): ItemsResult {
        val startEvent = Action.StartLoading()
        reduceState(startEvent)
        appendMessageFromEvent(startEvent)
        // Needs Initialize to have run first. Otherwise the lateinit organizationId throws.
        val result = garriLioUseCase.fetchPage(organizationId, first)
        val event = when (result) {
            is ItemsResult.ItemsSuccess -> Action.Idle(result.items)
            is ItemsResult.ItemsError -> Action.ReportOpened(result.errorMsg)
        }
        reduceState(event)
        appendMessageFromEvent(event)
        return result
    }

    /**
     * first is the page size and cursor comes from the previous page. A failure here sets only
     * errorMessageLoadingMore and leaves the loaded items in place.
     */
    fun loadNextPage(first: Int, cursor: String): ItemsResult {
        val loadingMoreEvent = Action.LoadingMore()
        reduceState(loadingMoreEvent)
        appendMessageFromEvent(loadingMoreEvent)
        val result = garriLioUseCase.fetchNextPage(organizationId, first, cursor)
        val event = when (result) {
            is ItemsResult.ItemsSuccess -> Action.LoadedMore(result.items)
            is ItemsResult.ItemsError -> Action.LoadMoreError(result.errorMsg)
        }
        reduceState(event)
        appendMessageFromEvent(event)
        return result
    }

    fun handleCommand(command: SearchChannelCommand) {
        when (command) {
            is SearchChannelCommand.Initialize -> {
                setViewState(viewState.copy(
                    hasSharingPlatform = command.hasSharingPlatform,
                    canManageShareableContents = command.canManageShareableContents,
                    hasWelcomeBanner = viewState.hasWelcomeBanner ?: command.welcomeBanner,
                ))
                organizationId = command.organizationId
                // The notification side effect runs on every Initialize command, not just the
                // first one.
                showDashboardNotification()
            }
            SearchChannelCommand.DismissFirstMessage -> dismissFirstMessage()
            SearchChannelCommand.Invalidate -> invalidateAction?.invoke()
            SearchChannelCommand.Refresh -> refreshAction?.invoke()
            is SearchChannelCommand.SetWelcomeBanner -> setViewState(viewState.copy(hasWelcomeBanner = command.value))
        }
    }

    /**
     * hasSharingPlatform and canManageShareableContents default to true, so no empty-state warning
     * appears before Initialize supplies the real values.
     */
    private data class InternalSocialDashboardViewState(
        val emptyMessage: EmptyMessage? = null,
        val errorMessage: ErrorMessage? = null,
        val errorMessageLoadingMore: ErrorMessage? = null,
        val isLoading: Boolean = false,
        val isLoadingMore: Boolean = false,
        val hasSharingPlatform: Boolean = true,
        val canManageShareableContents: Boolean = true,
        val hasWelcomeBanner: Boolean? = null,
    )

    companion object {
        private const val PAGE_SIZE = 10
    }
}
