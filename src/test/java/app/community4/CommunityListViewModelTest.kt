/*
 * Checks the screen state that CommunityListViewModel derives from five community list sources and
 * the list store's state. The LiveData sources go in by position: the all-communities list is the
 * first and the shareable list the fourth, and each test feeds only the source its tab reads.
 * StateStore exposes just a mutable state. The state helper builds a CommunityListState in which
 * every tab's first-page state is the same given value and everything else is idle, empty, null or
 * zero. Each test attaches an observer so that screen.value gets filled in, then reads rows,
 * follow buttons, selection and the share bar from the latest value.
 */
package app.community4

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.community.Community
import app.community.events.CommunityListState
import app.community.events.ContentQuery
import app.community.events.PostPermission
import app.community.events.TaskOutcome
import app.store3.Action
import app.store3.Action2
import app.store3.SimpleLoadingState
import app.store3.Store
import app.util3.ErrorMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The community list (job 18, browse or pick a community): the screen state that
 * CommunityListFragment renders, built from the lists of communities and the list store's state.
 */
@RunWith(RobolectricTestRunner::class)
class CommunityListViewModelTest {

    /**
     * Both communities can be followed; cyclists is followed with notifications off, and runners
     * is not followed.
     */
    private val cyclists = Community(id = "c1", instanceId = "site1", canFollow = true, isFollowing = true, areNotificationsEnabled = false)
    private val runners = Community(id = "c2", instanceId = "site1", canFollow = true, isFollowing = false)

    @Test
    fun theAllTabShowsItsCommunitiesWithTheirFollowButtonsAndAFailedFirstLoadAsTheError() {
        val all = MutableLiveData<List<Community>>()
        val store = StateStore(state(PostPermission.ReadOnly, ContentQuery.ALL, SimpleLoadingState.Idle))
        // The first source is the all list under test; the other four sources stay empty.
        val screen = CommunityListViewModel(all, MutableLiveData(), MutableLiveData(), MutableLiveData(), MutableLiveData(), store)
        // Without an observer the test would have no screen.value to read.
        screen.observeForever { }

        all.value = listOf(cyclists, runners)
        val rows = (screen.value!!.dataState as CommunitiesState.Data).communities
        assertEquals(listOf("c1", "c2"), rows.map { it.community.id })
        // In read-only mode on the all tab, both rows show the follow button whether or not they
        // are followed now.
        assertEquals(listOf(true, true), rows.map { it.showFollow })
        // Outside share mode the share bar state is Empty.
        assertEquals(CommunityListViewState.Empty, screen.value!!.shareState)

        val error = ErrorMessage.create("offline")
        // With an empty list and every tab's first page in error, the data state becomes that
        // error instead of an empty list.
        all.value = emptyList()
        store.state.value = state(PostPermission.ReadOnly, ContentQuery.ALL, SimpleLoadingState.Error(error))
        assertEquals(CommunitiesState.Error(error), screen.value!!.dataState)
    }

    @Test
    fun sharingAPostMarksTheChosenCommunityAndHidesTheFollowButtons() {
        val shareable = MutableLiveData(listOf(cyclists, runners))
        // Share mode for post p1 on the shareable-all tab, with c2 already chosen.
        val store = StateStore(
            state(PostPermission.ShareWithCommunity("p1"), ContentQuery.SHAREABLE_ALL, SimpleLoadingState.Idle, listOf("c2")),
        )
        val screen = CommunityListViewModel(MutableLiveData(), MutableLiveData(), MutableLiveData(), shareable, MutableLiveData(), store)
        screen.observeForever { }

        val rows = (screen.value!!.dataState as CommunitiesState.Data).communities
        // Only c2, the id in selectedCommunityIds, is marked selected, and share mode hides the
        // follow buttons on every row.
        assertEquals(listOf(false, true), rows.map { it.isSelected })
        assertEquals(listOf(false, false), rows.map { it.showFollow })
        // With c2 chosen and shareLoadingState idle, the share bar comes out enabled and idle.
        assertEquals(CommunityListViewState.Data(isEnabled = true, loadingState = TaskOutcome.Idle), screen.value!!.shareState)
    }

    /** The list store as the mapper reads it: only its state. */
    private class StateStore(initial: CommunityListState) : Store<CommunityListState, Action> {
        /**
         * The state the view model observes; a test assigns to it to push a new store state.
         */
        override val state = MutableLiveData(initial)
        /**
         * The constructor always sets a value, so the !! cannot fail here.
         */
        override val currentState: CommunityListState get() = state.value!!
        /**
         * Dispatches are dropped because these tests never act on the store.
         */
        override fun dispatch(action: Action) = Unit
        override fun dispatchShared(action: Action2) = Unit
    }

    /**
     * The same firstPage goes to the all, followed, writable and both shareable tabs. All search
     * and load-more states stay idle, the cursors null and the positions zero, and the level is
     * Dismiss.
     */
    private fun state(
        mode: PostPermission,
        tab: ContentQuery,
        firstPage: SimpleLoadingState,
        selected: List<String> = emptyList(),
    ) = CommunityListState(
        mode = mode, level = CommunityAction.Dismiss, selectedTab = tab, selectedCommunityIds = selected,
        followingStates = emptyMap(),
        allCursor = null, allLastPosition = 0, allInitialState = firstPage, allMoreState = SimpleLoadingState.Idle,
        followedCursor = null, followedLastPosition = 0, followedInitialState = firstPage, followedMoreState = SimpleLoadingState.Idle,
        writableCursor = null, writableLastPosition = 0, writableInitialState = firstPage, writableMoreState = SimpleLoadingState.Idle,
        searchQuery = null,
        searchAllQuery = null, searchAllCursor = null, searchAllResults = emptyList(),
        searchAllInitialState = SimpleLoadingState.Idle, searchAllMoreState = SimpleLoadingState.Idle,
        searchFollowedQuery = null, searchFollowedCursor = null, searchFollowedResults = emptyList(),
        searchFollowedInitialState = SimpleLoadingState.Idle, searchFollowedMoreState = SimpleLoadingState.Idle,
        searchWritableQuery = null, searchWritableCursor = null, searchWritableResults = emptyList(),
        searchWritableInitialState = SimpleLoadingState.Idle, searchWritableMoreState = SimpleLoadingState.Idle,
        shareableAllCursor = null, shareableAllLastPosition = 0, shareableAllInitialState = firstPage,
        shareableAllMoreState = SimpleLoadingState.Idle,
        searchShareableAllQuery = null, searchShareableAllCursor = null, searchShareableAllResults = emptyList(),
        searchShareableAllInitialState = SimpleLoadingState.Idle, searchShareableAllMoreState = SimpleLoadingState.Idle,
        shareableFollowedCursor = null, shareableFollowedLastPosition = 0, shareableFollowedInitialState = firstPage,
        shareableFollowedMoreState = SimpleLoadingState.Idle,
        searchShareableFollowedQuery = null, searchShareableFollowedCursor = null, searchShareableFollowedResults = emptyList(),
        searchShareableFollowedInitialState = SimpleLoadingState.Idle, searchShareableFollowedMoreState = SimpleLoadingState.Idle,
        shareLoadingState = TaskOutcome.Idle,
    )
}
