/*
 * All state lives in one MutableStateFlow. Events copy it through onEvent, and two collectors
 * started in init feed stored journeys in and push mapped screen kinds out. load reads the owner,
 * marks either the first-page or the next-page flag as loading, fetches on the IO dispatcher, then
 * stores the cursor, hasMore and the load outcome. Factory and provideFactory let a
 * ViewModelProvider build the model around the home's shared flow.
 */
package app.enrollmentlist

import analytics3.AnalyticsListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import app.auth.AuthState
import app.error.RequestContext
import app.helpers.DispatcherProvider
import app.journeys.data.JourneysRepository
import app.journeys.data.CursorState
import app.store3.Action2
import app.store3.LoadState
import app.store3.SimpleLoadingState
import app.store3.Store
import app.util3.ErrorMessage
import enrollment2.EnrollmentListState
import enrollment2.JourneyEvent
import enrollment2.JourneysState
import enrollment2.ScreenStateEvent
import java.util.concurrent.Executor
import journey.screen.ScreenState
import journey.screen.toScreenState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The "my journeys" tab of the journeys home: the signed-in owner's enrollments, read from the
 * store as [JourneysRepository.observeFavorites] gives them and fetched page by page from the back end.
 * It is the tab's store, and the tab shows its state as [toScreenState] maps it; what it shows goes
 * as a load state to the journeys home's state flow.
 */
class EnrollmentListViewModel(
    private val journeysRepository: JourneysRepository,
    private val ownerUseCase: OwnerUseCase,
    trackingManager: AnalyticsListener,
    private val dispatcherProvider: DispatcherProvider,
    executor: Executor,
    homeStates: MutableSharedFlow<ScreenStateEvent>,
) : ViewModel(), Store<EnrollmentListState, JourneyEvent> {

    /** Builds the view model of the tab for the journeys home's state flow; the home injects it. */
    fun interface Factory {
        /**
         * homeStates is the one argument given at creation; the other constructor arguments are
         * bound by whoever implements this.
         */
        fun create(homeStates: MutableSharedFlow<ScreenStateEvent>): EnrollmentListViewModel
    }

    companion object {
        /**
         * create ignores modelClass and always builds through the factory; ViewModelProvider keeps
         * the result for its owner.
         */
        fun provideFactory(assistedFactory: Factory, homeStates: MutableSharedFlow<ScreenStateEvent>): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                // The cast is unchecked because the factory returns EnrollmentListViewModel
                // whatever T is asked for.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = assistedFactory.create(homeStates) as T
            }
    }

    /**
     * Starts from the defaults plus the current auth state, so the first mapped screen already
     * knows whether someone is signed in.
     */
    private val mutableState = MutableStateFlow(
        EnrollmentListState.createDefault().copy(ownerState = ownerUseCase.getAuthState())
    )

    /**
     * A synchronous read, so a read right after an assignment sees the new value.
     */
    override val currentState: EnrollmentListState get() = mutableState.value

    /**
     * A LiveData view of the same flow, active only while it is observed.
     */
    override val state: LiveData<EnrollmentListState> = mutableState.asLiveData()

    /** What the tab shows; null until the first state is mapped. */
    val screenState: StateFlow<ScreenState?> =
        mutableState.map { toScreenState(this, it) }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** True while a page is being fetched, so the end of the list asks for no further page. */
    val visibleItems: Boolean
        get() = mutableState.value.let {
            // Either flag counts, so a load-more is refused during a first-page load too.
            it.initialLoadingState is SimpleLoadingState.Loading || it.moreLoadingState is SimpleLoadingState.Loading
        }

    init {
        // Stored journeys replace journeysItems on each emission. The load results below keep only
        // the cursor and hasMore, so the items themselves arrive here.
        viewModelScope.launch {
            journeysRepository.observeFavorites().collect { journeys ->
                mutableState.value = mutableState.value.copy(journeysItems = journeys)
            }
        }
        viewModelScope.launch {
            // One event goes to the home per change of kind, for example Loading then Data, not
            // one per state copy.
            screenState.filterNotNull().map { it.toLoadState() }.distinctUntilChanged().collect {
                homeStates.emit(ScreenStateEvent.OnScreenStateChanged(it))
            }
        }
    }

    /**
     * The Store entry point, the same as onEvent.
     */
    override fun dispatch(action: JourneyEvent) = onEvent(action)

    /** The tab shares no action with other stores. */
    override fun dispatchShared(action: Action2) = Unit

    fun onEvent(event: JourneyEvent) {
        when (event) {
            // All three restart from page one, which a null cursor selects.
            JourneyEvent.Start, JourneyEvent.Load, JourneyEvent.Refresh -> load(cursor = null)
            JourneyEvent.LoadMore -> mutableState.value.let {
                // For example, with hasMore true, cursor "c2" and nothing loading, this fetches
                // the page after c2. A second LoadMore before that returns is dropped.
                if (it.hasMoreEnrollmentListItem && !visibleItems) load(cursor = it.cursor)
            }
            is JourneyEvent.OnEntryTapped -> mutableState.value = mutableState.value.copy(
                navigationLevel = JourneysState.OpenJourneysItem(event.enrollmentId, event.journeyId)
            )
            // Going back to Idle matters: tapping the same entry again would give an equal state,
            // which a MutableStateFlow does not emit.
            JourneyEvent.Dismiss, JourneyEvent.Back, JourneyEvent.NavigationHandled -> mutableState.value = mutableState.value.copy(navigationLevel = JourneysState.Idle)
            is JourneyEvent.OnErrorHandled -> mutableState.value = mutableState.value.copy(
                initialLoadingState = SimpleLoadingState.Idle,
                moreLoadingState = SimpleLoadingState.Idle,
            )
            // The stored journeys are kept, because the collector above writes only on new
            // emissions and would not refill them.
            JourneyEvent.Reset -> mutableState.value = EnrollmentListState.createDefault().copy(
                ownerState = ownerUseCase.getAuthState(),
                journeysItems = mutableState.value.journeysItems,
            )
            // These events change nothing in this tab.
            JourneyEvent.Stop, JourneyEvent.Initial, JourneyEvent.Loading, JourneyEvent.Retry -> Unit
        }
    }

    /** A null cursor loads the first page, which replaces what the store holds. */
    private fun load(cursor: String?) {
        // Auth is read again on each load and stored even when nobody is signed in, so the screen
        // reflects it. With no owner, nothing is fetched.
        val ownerState = ownerUseCase.getAuthState()
        val owner = (ownerState as? AuthState.Authenticated)?.owner
        mutableState.value = mutableState.value.copy(ownerState = ownerState)
        if (owner == null) return
        val firstPage = cursor == null
        // Only the flag of the page being fetched becomes Loading; the other keeps its value.
        mutableState.value = mutableState.value.copy(
            initialLoadingState = if (firstPage) SimpleLoadingState.Loading else mutableState.value.initialLoadingState,
            moreLoadingState = if (firstPage) mutableState.value.moreLoadingState else SimpleLoadingState.Loading,
        )
        viewModelScope.launch {
            // The fetch runs on the IO dispatcher, and the results are written back on
            // viewModelScope's dispatcher.
            val result = withContext(dispatcherProvider.io()) {
                journeysRepository.fetchJourneyList(RequestContext(owner.organizationInfo.id), cursor)
            }
            // Any result other than an error, Success or Idle, ends loading as Idle.
            val loadingState = when (result) {
                is CursorState.Error -> SimpleLoadingState.Error(ErrorMessage.create(result.error.errorMessage))
                else -> SimpleLoadingState.Idle
            }
            // An error keeps the old cursor and hasMore, so the next LoadMore asks for the same
            // page again.
            mutableState.value = when (result) {
                is CursorState.Success -> mutableState.value.copy(cursor = result.cursor, hasMoreEnrollmentListItem = result.hasMore)
                // Idle drops the cursor and sets hasMore to false, so LoadMore stops fetching.
                CursorState.Idle -> mutableState.value.copy(cursor = null, hasMoreEnrollmentListItem = false)
                is CursorState.Error -> mutableState.value
            }.let {
                // Only the flag that was set before the fetch is updated.
                if (firstPage) it.copy(initialLoadingState = loadingState) else it.copy(moreLoadingState = loadingState)
            }
        }
    }
}

/**
 * Reduces a screen state to its kind and drops its payload, so distinctUntilChanged above compares
 * kinds only.
 */
private fun ScreenState.toLoadState(): LoadState = when (this) {
    is ScreenState.Loading -> LoadState.LoadingState
    is ScreenState.Data -> LoadState.DataState
    is ScreenState.Empty -> LoadState.EmptyState
    is ScreenState.Error -> LoadState.ErrorState
}
