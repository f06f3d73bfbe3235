/*
 * Holds a FeedStore built on viewModelScope from the constructor's dependencies and exposes it to
 * the UI through uiState, dispatch and the two shared flows. On creation it subscribes to
 * EventBus.eventStream and keeps only CommunityEvent values. Follow changes and new posts become a
 * FeedEvent.Reset on the store, so UI commands and bus-triggered resets reach the same store.
 */
package app.community.feed

import analytics3.AnalyticsListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import app.events7.EventBus
import app.helpers.ErrorUtils
import app.result7.ValdeNorRepository
import community2.CommunityEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import feed.FeedEvent
import feed.FeedStore
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import java.util.concurrent.Executor
import ui.viewmodel.SearchViewModel

class CommunityFeedViewModel(
  ownerUseCase: OwnerUseCase,
  valdeNorUseCases: ValdeNorRepository,
  solroBexOutput: MutableSharedFlow<Any>,
  solroBexInput: MutableSharedFlow<Any>,
  trackingManager: AnalyticsListener,
  private val eventBus: EventBus,
  executor: Executor,
) : ViewModel() {
  /**
   * Built during construction with viewModelScope, so coroutines the store launches in that scope
   * are cancelled when the ViewModel is cleared.
   */
  private val feedUseCase =
    FeedStore(
      scope = viewModelScope,
      solroBexOutput = solroBexOutput,
      solroBexInput = solroBexInput,
      ownerUseCase = ownerUseCase,
      valdeNorUseCases = valdeNorUseCases,
      trackingManager = trackingManager,
      executor = executor,
    )
  val uiState = SearchViewModel(feedUseCase)
  val solroBexOutput = solroBexOutput
  val solroBexInput = solroBexInput

  init {
    viewModelScope.launch {
      // The cast cannot fail because the filter has already kept only CommunityEvent values, and
      // collection lasts as long as viewModelScope.
      EventBus.eventStream.filter { it is CommunityEvent }.map { it as CommunityEvent }.collect { event ->
        onEvent(event)
      }
    }
  }

  private suspend fun onEvent(event: CommunityEvent) {
    // A followed or unfollowed community and a new post both reset the feed. Any other
    // CommunityEvent is reported as unexpected and otherwise ignored.
    when (event) {
      is CommunityEvent.CommunityFollowChanged, is CommunityEvent.PostCreated -> {
        withContext(Dispatchers.Main) {
          feedUseCase.dispatch(FeedEvent.Reset)
        }
      }
      else -> ErrorUtils.reportUnexpected()
    }
  }

  fun dispatch(command: FeedEvent) {
    feedUseCase.dispatch(command)
  }
}
