/*
 * Exposes the community list state built by CommunityListProvider from the use case's communities,
 * filters and owner sources together with the store. UI commands are forwarded to that same store,
 * which the provider reads.
 */
package com.calvinor.android.features.community.ui.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.calvinor.android.features.community.domain.CommunityListProvider
import com.calvinor.android.features.community.domain.CommunityListState
import com.calvinor.android.features.community.domain.CommunityListUseCase
import com.calvinor.android.features.community.ui.list.store.CommunityListCommand
import com.calvinor.android.features.community.ui.list.store.CommunityListStore

class CommunityListViewModel(communityListUseCase: CommunityListUseCase, communityListStore: CommunityListStore) :
    ViewModel() {

    private val listUseCase = communityListUseCase

    private val listStore = communityListStore


    /**
     * The provider is built once at construction, so each of the use case's three getters is
     * called once per view model.
     */
    private val listStateLiveData = CommunityListProvider(
        communityListUseCase.getCommunities(),
        communityListUseCase.getFilters(),
        communityListUseCase.getOwner(),
        listStore
    )

    val listState: LiveData<CommunityListState> get() = listStateLiveData

    fun dispatch(command: CommunityListCommand) {
        listStore.dispatch(command)
    }
}
