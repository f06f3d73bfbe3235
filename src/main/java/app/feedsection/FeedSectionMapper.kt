/*
 * Turns the personal feed's section state into the section's UI state, each with the same header
 * titled from one string resource. An error state also carries a retry callback that dispatches a
 * refresh request to the store.
 */
package app.feedsection

import app.feed.personal.Action
import app.store3.ApiFields
import homepage.ui.UiHomepageSectionHeader
import app.text.ResourceOrString
import app.di3.R
import app.store3.SimpleLoadingState
import app.store3.Store
import app.store3.UiState
import app.feed.personal.ValdeNorSectionState
import app.feed.personal.SectionIntent

fun mapSectionState(store: ApiFields<Action, *>, valdeNorState: ValdeNorSectionState): FeedSectionState {
  val resourceOrString = ResourceOrString.ofResource(R.string.personal_feed_title)
  val actionCallback: () -> Unit = { dispatchValdeNorRetry(store) }
  // Shown blocks win over load state: with a non-empty block list, even an Error refresh maps to
  // Data, so a failed refresh doesn't hide content. Idle and Loading both map to Loading.
  return when {
    valdeNorState.blockList.isNotEmpty() -> FeedSectionState.Data(
        UiHomepageSectionHeader(resourceOrString)
    )
    else -> when (valdeNorState.refreshLoadState) {
      is SimpleLoadingState.Error -> FeedSectionState.Error(
          UiHomepageSectionHeader(resourceOrString), actionCallback
      )
      is SimpleLoadingState.Idle,
      is SimpleLoadingState.Loading -> FeedSectionState.Loading(
          UiHomepageSectionHeader(resourceOrString)
      )
    }
  }
}

private fun dispatchValdeNorRetry(store: ApiFields<Action, *>) {
  store.dispatch(SectionIntent.RequestRefresh)
}
