package reportcenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.client.OrganizationTokenProvider
import app.account2.OwnerUseCase
import app.cookies.CookieSync
import app.data.ContentField
import app.event2.ClearAction
import app.helpers.DispatcherProvider
import app.instance.domain.CoreDataSource
import app.instance.domain.SyncOutcome
import app.report6.ReportUseCase
import app.store3.SimpleLoadingState
import reportstate.ReportCenterState
import screen.PageState
import screen.ReportCenterStore
import screen.ScreenAction
import screen.ScreenEvent
import screen.ScreenState
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The report centre's view model, shared by its activity and fragment: the activity follows the
 * screen's level, the fragment the reports page.
 */
class ReportCenterViewModel(
    ownerUseCase: OwnerUseCase,
    instances: ContentField,
    cookieUseCase: CookieSync,
    refreshAccessToken: OrganizationTokenProvider,
    reportUseCase: ReportUseCase,
    dispatcherProvider: DispatcherProvider,
    executor: Executor,
    instanceSource: CoreDataSource,
) : ViewModel() {

    private val store = ReportCenterStore(
        ownerUseCase, instances, cookieUseCase, refreshAccessToken, reportUseCase, dispatcherProvider, viewModelScope, executor,
    )

    init {
        // The owner's default instance is read from the device, where only its daily refresh puts it: it is
        // fetched now, as that refresh does, before the instance's middleware first reads it (an instance
        // that it reads as missing is an error that stays).
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val synced = instanceSource.syncInstances()
                if (synced is SyncOutcome.Success) instances.saveInstances(synced.value)
            }
            // Starts the shared owner middleware's observation, whose owner the other middlewares follow.
            store.dispatchShared(ClearAction.INSTANCE)
        }
    }

    /** The activity's level, once per change. */
    val state: LiveData<ReportCenterState> = distinct { it.level }

    /** The fragment's page, once per change. */
    val events: LiveData<ScreenEvent> = distinct { ScreenEvent.Loaded(pageOf(it)) }

    /** The error's retry is a refresh. */
    fun dispatch(action: ScreenAction) = store.dispatch(if (action == ScreenAction.ErrorActionClick) ScreenAction.Refresh else action)

    private fun <T> distinct(map: (ScreenState) -> T): LiveData<T> = MediatorLiveData<T>().apply {
        addSource(store.state) { state ->
            val mapped = map(state)
            if (mapped != value) value = mapped
        }
    }

    /**
     * An error first; nothing to open until the page's address and cookie are known; the page to
     * open when it was asked for; else the opened page as it loads.
     */
    private fun pageOf(state: ScreenState): PageState {
        val loadingState = state.loadingState
        val url = state.reportUrl
        val cookie = state.cookie
        return when {
            loadingState is SimpleLoadingState.Error -> PageState.Error(loadingState.errorMessage)
            url == null || cookie == null -> PageState.Empty
            state.pageRequested -> PageState.WebPage(url, cookie)
            else -> PageState.Loaded(url, loadingState)
        }
    }
}
