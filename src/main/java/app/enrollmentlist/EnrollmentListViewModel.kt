package app.enrollmentlist

import analytics3.AnalyticsListener
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import app.auth.AuthState
import app.error.RequestContext
import app.helpers.DispatcherProvider
import app.journey.EnrollmentSource
import app.journeys.data.JourneysRepository
import app.journeys.data.PagingState
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import enrollment2.EnrollmentListState
import enrollment2.JourneyEvent
import enrollment2.JourneysState
import java.util.concurrent.Executor
import journey.screen2.ViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The "my journeys" tab of the journeys home: the signed-in owner's enrollments, read from the
 * store as [JourneysRepository.observeHistory] gives them and fetched page by page from the back end.
 * Each state of the journeys home reloads the first page.
 */
class EnrollmentListViewModel(
    private val journeysRepository: JourneysRepository,
    private val ownerUseCase: OwnerUseCase,
    trackingManager: AnalyticsListener,
    private val dispatcherProvider: DispatcherProvider,
    executor: Executor,
    homeStates: Flow<ViewState>,
) : ViewModel() {

    /** Builds the view model of the tab for the journeys home's state flow; the home injects it. */
    fun interface Factory {
        fun create(homeStates: Flow<ViewState>): EnrollmentListViewModel
    }

    companion object {
        fun provideFactory(assistedFactory: Factory, homeStates: Flow<ViewState>): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = assistedFactory.create(homeStates) as T
            }
    }

    private val mutableState = MutableStateFlow(
        EnrollmentListState.createDefault().copy(ownerState = ownerUseCase.getAuthState())
    )

    val screenState: StateFlow<EnrollmentListState> get() = mutableState

    /** True while a page is being fetched, so the end of the list asks for no further page. */
    val visibleItems: Boolean
        get() = mutableState.value.let {
            it.initialLoadingState is SimpleLoadingState.Loading || it.moreLoadingState is SimpleLoadingState.Loading
        }

    init {
        viewModelScope.launch {
            journeysRepository.observeHistory().collect { journeys ->
                mutableState.value = mutableState.value.copy(journeysItems = journeys)
            }
        }
        viewModelScope.launch { homeStates.collect { load(cursor = null) } }
    }

    fun onEvent(event: JourneyEvent) {
        when (event) {
            JourneyEvent.Start, JourneyEvent.Load, JourneyEvent.Refresh -> load(cursor = null)
            JourneyEvent.LoadMore -> mutableState.value.let {
                if (it.hasMoreEnrollmentListItem && !visibleItems) load(cursor = it.cursor)
            }
            is JourneyEvent.OnEntryTapped -> mutableState.value = mutableState.value.copy(
                navigationLevel = JourneysState.OpenJourneysItem(event.enrollmentId, event.journeyId)
            )
            JourneyEvent.Dismiss, JourneyEvent.Back -> mutableState.value = mutableState.value.copy(navigationLevel = JourneysState.Idle)
            is JourneyEvent.OnErrorHandled -> mutableState.value = mutableState.value.copy(
                initialLoadingState = SimpleLoadingState.Idle,
                moreLoadingState = SimpleLoadingState.Idle,
            )
            JourneyEvent.Reset -> mutableState.value = EnrollmentListState.createDefault().copy(
                ownerState = ownerUseCase.getAuthState(),
                journeysItems = mutableState.value.journeysItems,
            )
            JourneyEvent.Stop -> Unit
        }
    }

    /** A null cursor loads the first page, which replaces what the store holds. */
    private fun load(cursor: String?) {
        val ownerState = ownerUseCase.getAuthState()
        val owner = (ownerState as? AuthState.Authenticated)?.owner
        mutableState.value = mutableState.value.copy(ownerState = ownerState)
        if (owner == null) return
        val firstPage = cursor == null
        mutableState.value = mutableState.value.copy(
            initialLoadingState = if (firstPage) SimpleLoadingState.Loading else mutableState.value.initialLoadingState,
            moreLoadingState = if (firstPage) mutableState.value.moreLoadingState else SimpleLoadingState.Loading,
        )
        viewModelScope.launch {
            val result = withContext(dispatcherProvider.io()) {
                journeysRepository.fetchRecord(RequestContext(owner.organizationInfo.id), EnrollmentSource.MINE, cursor)
            }
            val loadingState = when (result) {
                is PagingState.Error -> SimpleLoadingState.Error(ErrorMessage.create(result.error.errorMessage))
                else -> SimpleLoadingState.Idle
            }
            mutableState.value = when (result) {
                is PagingState.Success -> mutableState.value.copy(cursor = result.cursor, hasMoreEnrollmentListItem = result.hasMore)
                PagingState.Empty -> mutableState.value.copy(cursor = null, hasMoreEnrollmentListItem = false)
                is PagingState.Error -> mutableState.value
            }.let {
                if (firstPage) it.copy(initialLoadingState = loadingState) else it.copy(moreLoadingState = loadingState)
            }
        }
    }
}
