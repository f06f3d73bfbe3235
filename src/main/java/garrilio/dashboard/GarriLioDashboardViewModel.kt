/*
 * Backs a paged social dashboard list. loadPage and loadNextPage fetch pages through the use case
 * and turn each load into Action events. reduceState folds those events into a private view state
 * under a lock, and appendMessageFromEvent queues error messages for a snackbar. A
 * MediatorLiveData merges the posted view state with the paged list into one ContentState for the
 * screen. handleCommand must receive Init before any page is fetched, because both loads read
 * organizationId; its other commands reuse the same state and lock.
 */
package garrilio.dashboard

import advocacy.SocialAdvocacyUseCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.feed.EmptyMessage
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.share.ItemsResult
import app.share.SocialDashboardItem
import app.social.dashboard.SocialDashboardDataSourceFactory
import app.util3.ErrorMessage
import com.calvinor.android.features.notification.model.NotificationTargetType
import notification.usecase.MarkEntityNotificationsAsReadUseCase
import notification.usecase.NotificationUseCaseFactory
import app.scheduler.TaskScheduler
import dashboard.ContentState
import dashboard.SearchChannelCommand
import dashboard.ViewEffect
import livedata.Event
import state.ListState
import java.util.LinkedList

class GarriLioDashboardViewModel(
    private val garriLioUseCase: SocialAdvocacyUseCase,
    private val notificationUseCase: NotificationUseCaseFactory,
    private val networkTaskScheduler: TaskScheduler,
) : ViewModel() {

    /**
     * Set once by createPagedList and invoked null-safely by Refresh. It drops the current data
     * source so a fresh one reloads from the first page.
     */
    private var invalidateAction: (() -> Unit)? = null
    /**
     * Returns true only when a data source exists and it reports a pending retry. Refresh falls
     * back to invalidateAction when this returns false.
     */
    private var refreshAction: (() -> Boolean)? = null
    /**
     * Assigned by each Init command and read by every page fetch.
     */
    private lateinit var organizationId: String
    private val internalViewStateLiveData = MutableLiveData<InternalSocialDashboardViewState>()
    /**
     * The field is what reductions copy from; the LiveData above only carries posted copies for
     * the mediator.
     */
    private var viewState = InternalSocialDashboardViewState()
    private val mutableListStateLiveData = MutableLiveData<Event<ViewEffect>>()
    /**
     * A queue of snackbar messages whose head is the one on screen; Empty means nothing is shown.
     */
    private var listState: ListState = ListState.Empty
    /**
     * Built during construction, so the data source factory receives this view model before init
     * runs and before Init has set organizationId. It also assigns invalidateAction and
     * refreshAction as a side effect.
     */
    private val pagedList: LiveData<PagedList<SocialDashboardItem>> = createPagedList()
    /**
     * Merges view-state flags and the paged list into one ContentState. Each source copies only
     * its own fields onto the last value, so neither update wipes the other.
     */
    private val mediatorLiveData: MediatorLiveData<ContentState> = MediatorLiveData<ContentState>()
        .also { pagedListLiveData ->
            pagedListLiveData.addSource(internalViewStateLiveData) { applyViewState(pagedListLiveData, it) }
            // Property initializers run in order, so pagedList is already built when it is
            // registered here.
            pagedListLiveData.addSource(pagedList) { applyPagedList(pagedListLiveData, it) }
        }

    init {
        // Starts in the loading state, so the first ContentState shows progress before any page
        // arrives.
        setViewState(InternalSocialDashboardViewState(isLoading = true))
    }

    /** The snackbar's messages, each shown once. */
    val listStateLiveData: LiveData<Event<ViewEffect>> get() = mutableListStateLiveData

    val viewStateLiveData: LiveData<ContentState> get() = mediatorLiveData

    /**
     * Keeps the current items and replaces every flag and message with the new view state.
     */
    private fun applyViewState(pagedListLiveData: MediatorLiveData<ContentState>, viewState: InternalSocialDashboardViewState) {
        pagedListLiveData.value = (pagedListLiveData.value ?: ContentState()).copy(
            error = viewState.errorMessage,
            loadMoreError = viewState.errorMessageLoadingMore,
            loading = viewState.isLoading,
            loadingMore = viewState.isLoadingMore,
            emptyMessage = viewState.emptyMessage,
            showBanner = viewState.hasWelcomeBanner,
        )
    }

    /**
     * Replaces only the items, so loading and error flags from the view state survive a new list.
     */
    private fun applyPagedList(pagedListLiveData: MediatorLiveData<ContentState>, pagedList: PagedList<SocialDashboardItem>) {
        pagedListLiveData.value = (pagedListLiveData.value ?: ContentState()).copy(
            items = pagedList,
        )
    }

    /**
     * Earlier messages are kept only while hasMore is true. Items([a], true) plus "b" gives
     * Items([a, b], true), while Items([a], false) or Empty plus "b" gives Items([b], false).
     */
    private fun appendMessage(message: String) {
        val items = LinkedList<ErrorMessage>()
        val itemsState = listState as? ListState.Items
        if (itemsState != null && itemsState.hasMore) {
            items.addAll(itemsState.items)
        }
        items.add(ErrorMessage.create(message))
        setListState(ListState.Items(items, itemsState?.hasMore ?: false))
    }

    /**
     * The branch order matters. A missing sharing platform wins even when items exist. With a
     * platform, a non-empty page or no manage right gives null, and an empty page that can be
     * managed gives the no-content message.
     */
    private fun createEmptyMessage(viewState: InternalSocialDashboardViewState, hasItem: Boolean): EmptyMessage? = when {
        !viewState.hasSharingPlatform -> EmptyMessage(
            title = ResourceIds.social_dashboard_no_platform_title,
            subtitle = ResourceIds.social_dashboard_no_platform_message,
            image = DrawableIds.social_dashboard_empty,
        )
        hasItem || !viewState.canManageShareableContents -> null
        else -> EmptyMessage(
            title = ResourceIds.social_dashboard_no_content_title,
            subtitle = ResourceIds.social_dashboard_no_content_message,
            image = DrawableIds.social_dashboard_empty,
        )
    }

    /**
     * Marks the dashboard's notifications as read; nothing is done here with the outcome.
     */
    private fun showDashboardNotification() {
        val notificationParams = MarkEntityNotificationsAsReadUseCase.RequestValues(
            null,
            NotificationTargetType.SOCIAL_ADVOCACY_DASHBOARD,
        )
        notificationUseCase.markAllAsRead(notificationParams, null)
    }

    /**
     * Pops the head of the queue only when hasMore is true: [a, b] becomes [b], and [a] becomes
     * Empty. In every other case the whole queue is cleared.
     */
    private fun dismissFirstMessage() {
        val currentListState = listState as? ListState.Items
            ?: return setListState(ListState.Empty)
        if (!currentListState.hasMore) {
            return setListState(ListState.Empty)
        }
        val items = LinkedList(currentListState.items)
        items.removeFirst()
        setListState(if (items.isEmpty()) ListState.Empty else ListState.Items(items))
    }

    // Once items are displayed, load errors are queued as messages instead of replacing the list.
    private fun appendMessageFromEvent(event: Action) {
        // This complements reduceState. A first-page error becomes errorMessage only while the
        // list is empty, and otherwise it is queued here. A load-more error always sets
        // errorMessageLoadingMore and is also queued when items exist.
        when (event) {
            is Action.ReportOpened -> if (!pagedList.value.isNullOrEmpty()) appendMessage(event.message)
            is Action.LoadMoreError -> if (!pagedList.value.isNullOrEmpty()) appendMessage(event.message)
            else -> Unit
        }
    }

    /**
     * The lock is the same monitor handleCommand uses, so a copy of viewState and its write never
     * interleave with a command's update. Each branch sets all five load fields and keeps the
     * platform, permission and banner fields through copy.
     */
    private fun reduceState(event: Action) = synchronized(this) {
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
     * The value is wrapped in Event so each effect is consumed once. postValue is used because
     * loads run off the main thread.
     */
    private fun setListState(newListState: ListState) {
        listState = newListState
        // The screen shows the first queued message, or hides the snackbar once the queue is empty.
        val items = (newListState as? ListState.Items)?.items
        mutableListStateLiveData.postValue(Event(
            if (items.isNullOrEmpty()) ViewEffect.DismissSnackbar else ViewEffect.ShowSnackbar(items.first()),
        ))
    }

    /**
     * loadPage and loadNextPage call this through reduceState on the paging fetch thread, so the
     * state is posted to the main thread; the field keeps the latest state for the next reduction.
     */
    private fun setViewState(newViewState: InternalSocialDashboardViewState) {
        viewState = newViewState
        // LiveData.postValue delivers only the latest value when several are posted before the
        // main thread runs. Quick pairs such as StartLoading followed by Idle may therefore reach
        // the mediator as one update.
        internalViewStateLiveData.postValue(viewState)
    }

    /**
     * Builds the LiveData of paged lists and wires up the two refresh actions that reach its data
     * sources.
     */
    private fun createPagedList(): LiveData<PagedList<SocialDashboardItem>> {
        val factory = SocialDashboardDataSourceFactory(this, networkTaskScheduler)
        // The actions capture the factory so a refresh reaches whichever data source is current.
        // With no source yet, they do nothing.
        invalidateAction = { invalidateSource(factory) }
        refreshAction = { refreshSource(factory) }
        // No placeholders, and both the first load and later pages ask for PAGE_SIZE items.
        val config = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(PAGE_SIZE)
            .setInitialLoadSizeHint(PAGE_SIZE)
            .build()
        // Page fetches run on networkTaskScheduler. Each invalidation makes the builder ask the
        // factory for a new data source and emit a new PagedList.
        return LivePagedListBuilder(factory, config)
            .setFetchExecutor(networkTaskScheduler)
            .build()
    }

    /**
     * Invalidating a source makes the paging library replace it, so the list reloads from the
     * first page.
     */
    private fun invalidateSource(factory: SocialDashboardDataSourceFactory) {
        factory.dataSourceLiveData.value?.invalidate()
    }

    /**
     * If there is no current source, the null check yields false.
     */
    private fun refreshSource(factory: SocialDashboardDataSourceFactory): Boolean {
        return factory.dataSourceLiveData.value?.retryPending() == true
    }

    /**
     * The caller gets the use case result unchanged, after the state has been reduced and messages
     * queued.
     */
    fun loadPage(first: Int): ItemsResult {
        val startEvent = Action.StartLoading()
        reduceState(startEvent)
        // For StartLoading this call does nothing, since only error events are queued.
        appendMessageFromEvent(startEvent)
        // Needs Init to have run first. Otherwise the lateinit organizationId throws.
        val result = garriLioUseCase.fetchPage(organizationId, first)
        // A success resets to Idle, and its items decide the empty message. An error becomes
        // ReportOpened with the error text.
        val event = when (result) {
            is ItemsResult.Success -> Action.Idle(result.items)
            is ItemsResult.Error -> Action.ReportOpened(result.errorMsg)
        }
        reduceState(event)
        appendMessageFromEvent(event)
        return result
    }

    /**
     * The cursor and page size are passed through unchanged. A failure here maps to LoadMoreError,
     * so it does not replace the list.
     */
    fun loadNextPage(first: Int, cursor: String): ItemsResult {
        val loadingMoreEvent = Action.LoadingMore()
        reduceState(loadingMoreEvent)
        appendMessageFromEvent(loadingMoreEvent)
        val result = garriLioUseCase.fetchNextPage(organizationId, first, cursor)
        val event = when (result) {
            is ItemsResult.Success -> Action.LoadedMore(result.items)
            is ItemsResult.Error -> Action.LoadMoreError(result.errorMsg)
        }
        reduceState(event)
        appendMessageFromEvent(event)
        return result
    }

    fun handleCommand(command: SearchChannelCommand) {
        when (command) {
            is SearchChannelCommand.Init -> {
                // The elvis keeps a banner flag once one is set. After MarkBannerSeen has set
                // false, a later Init with shouldShowBanner true still leaves it false.
                synchronized(this) { setViewState(viewState.copy(
                    hasSharingPlatform = command.hasSharers,
                    canManageShareableContents = command.hasAcceptedTerms,
                    hasWelcomeBanner = viewState.hasWelcomeBanner ?: command.shouldShowBanner,
                )) }
                // Assigned outside the lock and after the state update, before any page fetch can
                // use it.
                organizationId = command.customer
                // The notification side effect runs on every Init command, not just the
                // first one.
                showDashboardNotification()
            }
            // Called when the visible message is dismissed, so the next queued message, if any, is
            // shown.
            SearchChannelCommand.HideSnackbar -> dismissFirstMessage()
            // A load that failed is retried; with none pending, the list reloads from the first page.
            SearchChannelCommand.Refresh -> if (refreshAction?.invoke() != true) invalidateAction?.invoke()
            // Hides the banner for good, because the false value stays in place through later Init
            // commands.
            SearchChannelCommand.MarkBannerSeen -> synchronized(this) { setViewState(viewState.copy(hasWelcomeBanner = false)) }
            is SearchChannelCommand.DismissBanner -> synchronized(this) { setViewState(viewState.copy(hasWelcomeBanner = command.value)) }
        }
    }

    /**
     * hasSharingPlatform and canManageShareableContents default to true, so no empty-state warning
     * appears before Init supplies the real values.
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

    /** The load events of the pages, reduced into the view state and the message queue. */
    private sealed class Action {
        /**
         * Marks the start of a first-page load and sets isLoading.
         */
        class StartLoading : Action()
        data class Idle(val items: List<SocialDashboardItem>) : Action()
        /**
         * Carries the error text of a failed first-page load.
         */
        data class ReportOpened(val message: String) : Action()
        class LoadingMore : Action()
        /**
         * A successful next page; its items are not read by the reducer.
         */
        data class LoadedMore(val items: List<SocialDashboardItem>) : Action()
        data class LoadMoreError(val message: String) : Action()
    }

    companion object {
        /**
         * Used both as the page size and as the initial load hint.
         */
        private const val PAGE_SIZE = 10
    }
}
