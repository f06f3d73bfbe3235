package assignmentlist

import analytics3.AnalyticsListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import app.enrollment.list.EnrollmentListState
import app.enrollment.list.EnrollmentListStore
import app.enrollment.list.ScreenStateEvent
import app.enrollment.list.SearchEvent2
import app.helpers.DateTimeFormatProvider
import app.journeys.data.JourneysRepository
import app.media3.PathBuilder
import app.screen.UiEnrollmentState
import app.screen.toViewState
import app.store3.LoadState
import assignmentevent.AssignmentListEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import scrolling.ScrollEvent
import java.util.concurrent.Executor

/**
 * The assignments tab of the journeys home: the items assigned to the signed-in owner, run by the
 * list's store ([EnrollmentListStore]: its middlewares fetch the pages for the search query and
 * filter, its reducers keep them) and shown as [toViewState] maps the store's state. The store reports
 * what the tab shows as a load state to the journeys home's event flow, from which the home offers
 * the tab.
 */
class AssignmentListViewModel(
    journeysRepository: JourneysRepository,
    journeyWebLinkUrlBuilder: PathBuilder,
    ownerUseCase: OwnerUseCase,
    dateTimeFormatProvider: DateTimeFormatProvider,
    trackingManager: AnalyticsListener,
    executor: Executor,
    homeEvents: MutableSharedFlow<ScreenStateEvent>,
) : ViewModel() {

    /** Builds the view model of the tab for the journeys home's event flow; the home injects it. */
    fun interface Factory {
        fun create(homeEvents: MutableSharedFlow<ScreenStateEvent>): AssignmentListViewModel
    }

    companion object {
        fun provideFactory(assistedFactory: Factory, homeEvents: MutableSharedFlow<ScreenStateEvent>): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = assistedFactory.create(homeEvents) as T
            }
    }

    private val store = EnrollmentListStore(
        ownerUseCase,
        journeysRepository,
        journeyWebLinkUrlBuilder,
        homeEvents,
        viewModelScope,
        trackingManager,
        executor,
    )

    val screenState: LiveData<EnrollmentListState> get() = store.state

    val uiState: LiveData<UiEnrollmentState> = store.state.map { state -> toViewState(store, state, dateTimeFormatProvider) }

    private val mutableScrollEvents = MutableStateFlow<ScrollEvent?>(null)

    /** A new applied filter or query brings a new first page, which the list shows from its top. */
    val scrollEvents: StateFlow<ScrollEvent?> get() = mutableScrollEvents

    init {
        viewModelScope.launch {
            uiState.asFlow().map { it.toLoadState() }.distinctUntilChanged().collect {
                store.dispatch(ScreenStateEvent.OnScreenStateChanged(it))
            }
        }
        viewModelScope.launch {
            store.state.asFlow().map { it.appliedFilter }.distinctUntilChanged().drop(1).collect {
                mutableScrollEvents.value = ScrollEvent.ScrollToTop
            }
        }
    }

    fun onEvent(event: SearchEvent2) {
        store.dispatch(event)
    }

    fun onEvent(event: AssignmentListEvent) {
        when (event) {
            AssignmentListEvent.ScrollEventHandled -> mutableScrollEvents.value = null
        }
    }
}

private fun UiEnrollmentState.toLoadState(): LoadState = when (this) {
    is UiEnrollmentState.Loading -> LoadState.LoadingState
    is UiEnrollmentState.Data -> LoadState.DataState
    is UiEnrollmentState.Empty -> LoadState.EmptyState
    is UiEnrollmentState.Error -> LoadState.ErrorState
}
