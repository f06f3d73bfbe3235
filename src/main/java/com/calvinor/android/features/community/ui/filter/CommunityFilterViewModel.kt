/*
 * Combines the user's filter state and a community loaded by id into one CommunityFilterData
 * stream, and passes the owner's auth state straight through from OwnerUseCase. Commands update a
 * private currentFilter copy and push it into filterStateInput. SelectCommunity seeds the filter
 * only while none exists, and it loads the community only when the id changes. A MediatorLiveData
 * merges both sources, and each observer copies only its own field into the latest combined value,
 * so an update from one source keeps the other's last value.
 */
package com.calvinor.android.features.community.ui.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.calvinor.android.features.authentication.domain.OwnerUseCase
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.community.domain.CommunityFilterUseCase
import com.calvinor.android.features.community.model.Community
import com.calvinor.android.features.community.model.CommunityFilterCommand
import com.calvinor.android.features.community.model.CommunityFilterData
import com.calvinor.android.features.community.model.FilterState

class CommunityFilterViewModel(
    private val communityUseCase: CommunityFilterUseCase,
    private val ownerUseCase: OwnerUseCase
) : ViewModel() {

    /**
     * Mirrors the last value pushed to filterStateInput so that commands can compare against it
     * and copy it synchronously.
     */
    private var currentFilter: FilterState? = null

    private val communityIdInput = MutableLiveData<String>()
    /**
     * switchMap swaps to the use case's LiveData for each new id, so emissions for an earlier id
     * stop reaching this field.
     */
    private val communityLiveData: LiveData<Community> =
        Transformations.switchMap(communityIdInput) { communityUseCase.getCommunity(it) }

    private val filterStateInput = MutableLiveData<FilterState?>()
    private val filterDataLiveData: LiveData<CommunityFilterData>
    val filterData get() = filterDataLiveData

    private val ownerStateLiveData: LiveData<AuthState> = ownerUseCase.ownerState
    val ownerState get() = ownerStateLiveData

    init {
        val mediator = MediatorLiveData<CommunityFilterData>()
        // MediatorLiveData observes its sources only while filterData itself has an active
        // observer.
        mediator.addSource(filterStateInput, FilterObserver(mediator))
        mediator.addSource(communityLiveData, CommunityObserver(mediator))
        filterDataLiveData = mediator
    }

    /**
     * currentFilter is set first, so it already holds the new value when observers react to the
     * emission.
     */
    private fun updateFilter(value: FilterState?) {
        currentFilter = value
        filterStateInput.value = value
    }

    fun handleCommand(command: CommunityFilterCommand) {
        when (command) {
            is CommunityFilterCommand.SelectCommunity -> {
                // Only the first SelectCommunity seeds the filter, so later selections keep the
                // user's edits.
                if (currentFilter == null) {
                    updateFilter(command.filterState)
                }

                // Setting the same id again would restart switchMap and fetch the community again.
                if (communityIdInput.value != command.filterState.communityId) {
                    communityIdInput.value = command.filterState.communityId
                }
            }
            is CommunityFilterCommand.SetKeyword -> {
                val newKeyword = command.keyword
                // Before any seeding, currentFilter is null and the safe-call copy is also null,
                // so the filter stays null. An unchanged keyword, such as "a" followed by "a",
                // emits nothing.
                if (newKeyword != currentFilter?.keyword) {
                    updateFilter(currentFilter?.copy(keyword = newKeyword))
                }
            }
            is CommunityFilterCommand.SetTags -> {
                val tagId = command.tags
                if (tagId != currentFilter?.tags) {
                    updateFilter(currentFilter?.copy(tags = tagId))
                }
            }
            is CommunityFilterCommand.SetAuthors -> {
                val authors = command.authors
                if (authors != currentFilter?.authors) {
                    updateFilter(currentFilter?.copy(authors = authors))
                }
            }
            is CommunityFilterCommand.SetOwnerOnly -> {
                val ownerOnly = command.ownerOnly
                if (ownerOnly != currentFilter?.ownerOnly) {
                    updateFilter(currentFilter?.copy(ownerOnly = ownerOnly))
                }
            }
            // Only these four fields are cleared, and communityId is kept. Unlike the setters,
            // this emits even when the fields are already null.
            CommunityFilterCommand.ClearFilters -> {
                updateFilter(
                    currentFilter?.copy(
                        keyword = null,
                        ownerOnly = null,
                        tags = null,
                        authors = null
                    )
                )
            }
        }
    }

    private class FilterObserver(
        private val mediator: MediatorLiveData<CommunityFilterData>
    ) : Observer<FilterState?> {
        override fun onChanged(filterState: FilterState?) {
            // On the first emission there is no combined value yet, so an empty
            // CommunityFilterData is used as the base.
            mediator.value = (mediator.value ?: CommunityFilterData()).copy(filterState = filterState)
        }
    }

    private class CommunityObserver(
        private val mediator: MediatorLiveData<CommunityFilterData>
    ) : Observer<Community?> {
        override fun onChanged(community: Community?) {
            mediator.value = (mediator.value ?: CommunityFilterData()).copy(community = community)
        }
    }
}
