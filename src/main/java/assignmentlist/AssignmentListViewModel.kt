package assignmentlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import app.auth.AuthState
import app.enrollment.list.EnrollmentListState
import app.enrollment.list.NavigationState
import app.enrollment.list.ScreenState
import app.enrollment.list.SearchEvent2
import app.error.RequestContext
import app.helpers.DispatcherProvider
import app.journeys.data.CursorState
import app.journeys.data.JourneysRepository
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import journey.screen2.ViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The assignments tab of the journeys home: the items assigned to the signed-in owner, read from
 * the store as [JourneysRepository.observeJourneys] gives them and fetched page by page, with the
 * search query and filter that the list applies. Each event of the journeys home reloads the first
 * page.
 */
class AssignmentListViewModel(
    private val journeysRepository: JourneysRepository,
    private val ownerUseCase: OwnerUseCase,
    private val dispatcherProvider: DispatcherProvider,
    homeEvents: Flow<ViewState>,
) : ViewModel() {

    /** Builds the view model of the tab for the journeys home's event flow; the home injects it. */
    fun interface Factory {
        fun create(homeEvents: Flow<ViewState>): AssignmentListViewModel
    }

    companion object {
        fun provideFactory(assistedFactory: Factory, homeEvents: Flow<ViewState>): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = assistedFactory.create(homeEvents) as T
            }
    }

    private val mutableState = MutableStateFlow(EnrollmentListState.createInitial())

    val screenState: StateFlow<EnrollmentListState> get() = mutableState

    init {
        viewModelScope.launch {
            journeysRepository.observeJourneys().collect { items -> update { copy(items = items) } }
        }
        viewModelScope.launch { homeEvents.collect { load(cursor = null) } }
    }

    fun onEvent(event: SearchEvent2) {
        when (event) {
            SearchEvent2.Init, SearchEvent2.RequestRefresh, SearchEvent2.RequestRetry -> load(cursor = null)
            SearchEvent2.RequestLoadMore -> mutableState.value.let {
                if (it.hasMoreItems && it.moreLoadingState !is SimpleLoadingState.Loading) load(cursor = it.cursor)
            }
            is SearchEvent2.OnSearchTextChanged -> update { copy(pendingFilter = pendingFilter.copy(query = event.text)) }
            SearchEvent2.OnSearchTextCleared -> {
                update { copy(pendingFilter = pendingFilter.copy(query = null)) }
                applyFilter()
            }
            SearchEvent2.OnRequestSearch, SearchEvent2.ApplyFilter -> applyFilter()
            SearchEvent2.RequestOpenMenuFilter -> update { copy(menuFilterLevel = ScreenState.Main) }
            is SearchEvent2.RequestCloseMenuFilter -> update {
                copy(menuFilterLevel = ScreenState.Idle, pendingFilter = if (event.canceled) appliedFilter else pendingFilter)
            }
            is SearchEvent2.OnEnrollmentItemTapped -> update {
                copy(navigationLevel = NavigationState.OpenEnrollmentItem(event.enrollmentId, event.enrollmentItemId, event.enrollmentItemUrl))
            }
            is SearchEvent2.OnOpenEnrollmentItemHandled -> update { copy(navigationLevel = NavigationState.Idle) }
            is SearchEvent2.OnErrorHandled -> update {
                copy(initialLoadingState = SimpleLoadingState.Idle, moreLoadingState = SimpleLoadingState.Idle)
            }
            SearchEvent2.OnDataDisplayed, SearchEvent2.OnEmptyDisplayed, SearchEvent2.OnErrorDisplayed,
            SearchEvent2.OnMenuFilterDisplayed -> Unit
        }
    }

    private fun update(change: EnrollmentListState.() -> EnrollmentListState) {
        mutableState.value = mutableState.value.change()
    }

    /** The pending filter becomes the applied one, the menu closes and the first page reloads. */
    private fun applyFilter() {
        update { copy(appliedFilter = pendingFilter, menuFilterLevel = ScreenState.Idle) }
        load(cursor = null)
    }

    /** A null cursor loads the first page, which replaces what the store holds. */
    private fun load(cursor: String?) {
        val authState = ownerUseCase.getAuthState()
        val owner = (authState as? AuthState.Authenticated)?.owner
        update { copy(owner = authState) }
        if (owner == null) return
        val firstPage = cursor == null
        update {
            if (firstPage) copy(initialLoadingState = SimpleLoadingState.Loading)
            else copy(moreLoadingState = SimpleLoadingState.Loading)
        }
        val filter = mutableState.value.appliedFilter
        viewModelScope.launch {
            val result = withContext(dispatcherProvider.io()) {
                journeysRepository.fetchJourney(RequestContext(owner.organizationInfo.id), filter, cursor)
            }
            val loadingState = when (result) {
                is CursorState.Error -> SimpleLoadingState.Error(ErrorMessage.create(result.error.errorMessage))
                else -> SimpleLoadingState.Idle
            }
            update {
                when (result) {
                    is CursorState.Success -> copy(cursor = result.cursor, hasMoreItems = result.hasMore)
                    is CursorState.Error -> this
                    else -> copy(cursor = null, hasMoreItems = false)
                }.let { if (firstPage) it.copy(initialLoadingState = loadingState) else it.copy(moreLoadingState = loadingState) }
            }
        }
    }
}
