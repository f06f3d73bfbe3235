package search

import analytics3.AnalyticsListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.account2.HostProvider
import app.account2.OwnerUseCase
import app.datetime.DateTimeFormatter
import app.deeplink2.LinkResolver
import app.helpers.LanguageProvider
import app.search.Action
import app.search.SearchStore
import app.search.ui.SearchEvent2
import app.search.ui.SearchViewFactory
import app.store3.SimpleLoadingState
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import search.datasource.SearchDataSource

/**
 * The search screen's view model: runs the search store in viewModelScope and shows its state as
 * the screen's event, built by SearchViewFactory.
 */
class SearchViewModel(
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    searchDataSource: SearchDataSource,
    linkResolver: LinkResolver,
    hostProvider: HostProvider,
    trackingManager: AnalyticsListener,
    private val languageProvider: LanguageProvider,
    private val dateTimeFormatter: DateTimeFormatter,
) : ViewModel() {

    private val store = SearchStore(
        ownerUseCase,
        usecase.OwnerUseCase(ownerUseCase, searchDataSource),
        linkResolver,
        hostProvider,
        viewModelScope,
        trackingManager,
        languageProvider,
        executor,
    )

    val state: LiveData<SearchEvent2> = store.state.map {
        SearchViewFactory.buildSearchState(store, it, dateTimeFormatter, languageProvider)
    }

    /** Whether the list may ask for its next page: the search has more, and no page is loading. */
    val pagination: Flow<Boolean> = store.state.asFlow()
        .map { it.hasMore && it.moreLoadingState !is SimpleLoadingState.Loading }
        .distinctUntilChanged()

    fun dispatch(action: Action) = store.dispatch(action)
}
