/*
 * Merges the store's page state and the auth state into one observable `DetailsState`. Each source
 * saves its latest value in a field and then rebuilds, so either update produces a fresh state
 * that uses both. Until the store emits, the published value is null. If the auth state has not
 * arrived yet, it counts as not signed in.
 */
package app.screen2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.auth.AuthState
import app.zaltatra.PostSharedCommunitiesListState
import app.zaltatra.PostSharedCommunitiesStore

internal class DetailsViewModel(
  private val store: PostSharedCommunitiesStore,
  ownerStateLiveData: LiveData<AuthState>,
) : MediatorLiveData<DetailsState>() {

  private var pageState: PostSharedCommunitiesListState? = null
  private var ownerState: AuthState? = null

  init {
    //  Setup Observable State
    addSource(store.state) { pageState ->
      onPageStateChanged(pageState)
    }

//        Setup OwnerState listener
    addSource(ownerStateLiveData) {
      onOwnerStateChanged(it)
    }
  }


  private fun onOwnerStateChanged(newCommunityState: AuthState) {
    ownerState = newCommunityState
    emitDetails()
  }

  private fun onPageStateChanged(newPageState: PostSharedCommunitiesListState) {
    pageState = newPageState
    emitDetails()
  }

  private fun emitDetails() {
    // Rebuilding from both saved fields, not from the incoming value alone, keeps the two sources
    // in step.
    value = pageState?.let { pageState ->
      buildDetailsState(store, pageState, ownerState)
    }
  }
}
