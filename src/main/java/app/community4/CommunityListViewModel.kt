/*
 * Combines five live lists of communities and the store's CommunityListState into one
 * CommunityListScreenState, acting as a MediatorLiveData over all six sources. Every source update
 * caches its newest value in a field and calls refresh, which does nothing until a state has
 * arrived. After that, refresh picks the list, query and loading states for the selected tab and
 * builds the whole screen state again. The five list sources back the ALL, FOLLOWED, WRITABLE,
 * SHAREABLE_ALL and SHAREABLE_FOLLOWED tabs, while the search tabs read their results straight
 * from the state. Share controls, the interaction block and per-item selection all come from the
 * state's mode, share progress and selected ids.
 */
package app.community4

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.community.Community
import app.community.events.ContentQuery
import app.community.events.CommunityListState
import app.community.events.PostPermission
import app.community.events.TaskOutcome
import app.community3.toItemState
import app.store3.SimpleLoadingState
import app.store3.Store

/**
 * As with any MediatorLiveData, the added sources are observed only while this object has an
 * active observer, so cached values are updated only during that time.
 */
internal class CommunityListViewModel(
    allCommunityListLiveData: LiveData<List<Community>>,
    followedCommunityListLiveData: LiveData<List<Community>>,
    writableCommunityListLiveData: LiveData<List<Community>>,
    shareableAllCommunityListLiveData: LiveData<List<Community>>,
    shareableFollowedCommunityListLiveData: LiveData<List<Community>>,

    private val stateMachine: Store<CommunityListState, *>,
) : MediatorLiveData<CommunityListScreenState>() {

    /**
     * Latest store state, null until the store first emits; refresh returns early while it is
     * null.
     */
    private var state: CommunityListState? = null
    /**
     * Latest emission of each list source, null until that source emits. buildViewState treats a
     * null list exactly like an empty one.
     */
    private var allCommunities: List<Community>? = null
    private var followedCommunities: List<Community>? = null
    private var writableCommunities: List<Community>? = null
    private var shareableAllCommunities: List<Community>? = null
    private var shareableFollowedCommunities: List<Community>? = null

    /**
     * Each observer only stores its value and calls refresh, which reads every cache, so the order
     * in which sources emit does not change the final screen state. Only the newest values count.
     */
    init {
        addSource(allCommunityListLiveData, Observer { communities: List<Community> ->
            onAllUpdated(communities)
        })
        addSource(followedCommunityListLiveData, Observer { communities: List<Community> ->
            onFollowedUpdated(communities)
        })
        addSource(writableCommunityListLiveData, Observer { communities: List<Community> ->
            onWritableUpdated(communities)
        })
        addSource(shareableAllCommunityListLiveData, Observer { communities: List<Community> ->
            onShareableAllUpdated(communities)
        })
        addSource(shareableFollowedCommunityListLiveData, Observer { communities: List<Community> ->
            onShareableFollowedUpdated(communities)
        })
        // This is the only source that can make refresh produce output. List updates that arrive
        // before it are cached and used once it emits.
        addSource(stateMachine.state, Observer { state: CommunityListState ->
            onStateUpdated(state)
        })
    }

    /**
     * Each on*Updated handler replaces its cache wholesale and rebuilds the entire screen state,
     * even when the selected tab does not show that list.
     */
    private fun onAllUpdated(communities: List<Community>) {
        allCommunities = communities
        refresh()
    }

    private fun onFollowedUpdated(communities: List<Community>) {
        followedCommunities = communities
        refresh()
    }

    private fun onWritableUpdated(communities: List<Community>) {
        writableCommunities = communities
        refresh()
    }

    private fun onShareableAllUpdated(communities: List<Community>) {
        shareableAllCommunities = communities
        refresh()
    }

    private fun onShareableFollowedUpdated(communities: List<Community>) {
        shareableFollowedCommunities = communities
        refresh()
    }

    private fun onStateUpdated(state: CommunityListState) {
        this.state = state
        refresh()
    }

    /**
     * Builds the screen state for one tab. With no communities, the data state is chosen from
     * refreshState, and refreshState itself is passed through alongside it. With communities,
     * every item is mapped to an item state. The share state, canShare and isBlockInteraction are
     * computed the same way in every branch.
     */
    private fun buildViewState(
        action: CommunityAction,
        communities: List<Community>?,
        query: String?,
        refreshState: SimpleLoadingState,
        loadMoreState: SimpleLoadingState,
        state: CommunityListState,
        selectedCommunityIds: List<String>
    ): CommunityListScreenState {
        if (communities.isNullOrEmpty()) {
            return when (refreshState) {
                is SimpleLoadingState.Idle -> CommunityListScreenState(
                    level = action,
                    selectedTab = state.selectedTab,
                    followingStates = state.followingStates,
                    searchQueryField = query,
                    dataState = CommunitiesState.Loading,
                    refreshState = refreshState,
                    loadMoreState = loadMoreState,
                    shareState = createShareState(state.shareLoadingState, state.mode, state.selectedCommunityIds),
                    canShare = state.mode is PostPermission.ShareWithCommunity,
                    isBlockInteraction = (state.shareLoadingState is TaskOutcome.Loading)
                )
                is SimpleLoadingState.Loading -> CommunityListScreenState(
                    level = action,
                    selectedTab = state.selectedTab,
                    followingStates = state.followingStates,
                    searchQueryField = query,
                    dataState = CommunitiesState.Idle,
                    refreshState = refreshState,
                    loadMoreState = loadMoreState,
                    shareState = createShareState(state.shareLoadingState, state.mode, state.selectedCommunityIds),
                    canShare = state.mode is PostPermission.ShareWithCommunity,
                    isBlockInteraction = (state.shareLoadingState is TaskOutcome.Loading)
                )
                is SimpleLoadingState.Error -> CommunityListScreenState(
                    level = action,
                    selectedTab = state.selectedTab,
                    followingStates = state.followingStates,
                    searchQueryField = query,
                    dataState = CommunitiesState.Error(refreshState.errorMessage),
                    refreshState = refreshState,
                    loadMoreState = loadMoreState,
                    shareState = createShareState(state.shareLoadingState, state.mode, state.selectedCommunityIds),
                    canShare = state.mode is PostPermission.ShareWithCommunity,
                    isBlockInteraction = (state.shareLoadingState is TaskOutcome.Loading)
                )
                else -> throw IllegalStateException(
                    "unhandled case with communities.size=" + communities?.size + " and refreshState=" + refreshState
                )
            }
        } else {
            val followingStates = state.followingStates

            // isBlockInteraction and each item's isEnabled depend on the same condition, a share
            // in progress, so both switch together when shareLoadingState leaves Loading.
            return CommunityListScreenState(
                level = action,
                selectedTab = state.selectedTab,
                followingStates = followingStates,
                searchQueryField = query,
                dataState = CommunitiesState.Data(communities.map {
                    // Selection is checked against the selectedCommunityIds argument, not the
                    // state's list. The follow control is visible only when the mode enables
                    // sharing and the community has non-null permissions.
                    it.toItemState(
                        isSelected = selectedCommunityIds.contains(it.id),
                        isEnabled = state.shareLoadingState !is TaskOutcome.Loading,
                        followVisibility = state.mode.shareEnabled && it.permissions != null
                    )
                }),
                refreshState = refreshState,
                loadMoreState = loadMoreState,
                shareState = createShareState(state.shareLoadingState, state.mode, state.selectedCommunityIds),
                canShare = state.mode is PostPermission.ShareWithCommunity,
                isBlockInteraction = (state.shareLoadingState is TaskOutcome.Loading)
            )
        }
    }

    /**
     * Rebuilds from the cached values on every call. Each tab pairs its list with its own initial
     * and more loading states, so switching tabs shows that tab's own progress and errors.
     */
    private fun refresh() {
        val state = this.state ?: return
        // The when is used as an expression, so every ContentQuery value needs a branch here, and
        // a new ContentQuery value will not compile until one is added.
        val viewState = when (state.selectedTab) {
            // NONE shows no list and no query and forces an empty list with refreshState Loading.
            // Traced through buildViewState, that always yields CommunitiesState.Idle. The share
            // state still reads state.selectedCommunityIds, so the share button can be enabled on
            // this tab.
            ContentQuery.NONE -> {
                buildViewState(
                    state.level,
                    emptyList(),
                    null,
                    SimpleLoadingState.Loading,
                    SimpleLoadingState.Idle,
                    state,
                    emptyList()
                )
            }
            ContentQuery.ALL -> {
                buildViewState(
                    state.level,
                    allCommunities,
                    state.searchQuery,
                    state.allInitialState,
                    state.allMoreState,
                    state,
                    state.selectedCommunityIds
                )
            }
            ContentQuery.FOLLOWED -> {
                buildViewState(
                    state.level,
                    followedCommunities,
                    state.searchQuery,
                    state.followedInitialState,
                    state.followedMoreState,
                    state,
                    state.selectedCommunityIds
                )
            }
            ContentQuery.WRITABLE -> {
                buildViewState(
                    state.level,
                    writableCommunities,
                    state.searchQuery,
                    state.writableInitialState,
                    state.writableMoreState,
                    state,
                    state.selectedCommunityIds
                )
            }
            // The search tabs use result lists held in the state rather than a LiveData source, so
            // only state updates change them.
            ContentQuery.SEARCH_ALL -> {
                buildViewState(
                    state.level,
                    state.searchAllResults,
                    state.searchQuery,
                    state.searchAllInitialState,
                    state.searchAllMoreState,
                    state,
                    state.selectedCommunityIds
                )
            }
            ContentQuery.SEARCH_FOLLOWED -> {
                buildViewState(
                    state.level,
                    state.searchFollowedResults,
                    state.searchQuery,
                    state.searchFollowedInitialState,
                    state.searchFollowedMoreState,
                    state,
                    state.selectedCommunityIds
                )
            }
            ContentQuery.SEARCH_WRITABLE -> {
                buildViewState(
                    state.level,
                    state.searchWritableResults,
                    state.searchQuery,
                    state.searchWritableInitialState,
                    state.searchWritableMoreState,
                    state,
                    state.selectedCommunityIds
                )
            }
            // The shareable tabs use their own cached sources, separate from the plain all and
            // followed lists.
            ContentQuery.SHAREABLE_ALL -> {
                buildViewState(
                    state.level,
                    shareableAllCommunities,
                    state.searchQuery,
                    state.shareableAllInitialState,
                    state.shareableAllMoreState,
                    state,
                    state.selectedCommunityIds
                )
            }
            ContentQuery.SEARCH_SHAREABLE_ALL -> {
                buildViewState(
                    state.level,
                    state.searchShareableAllResults,
                    state.searchQuery,
                    state.searchShareableAllInitialState,
                    state.searchShareableAllMoreState,
                    state,
                    state.selectedCommunityIds
                )
            }
            ContentQuery.SHAREABLE_FOLLOWED -> {
                buildViewState(
                    state.level,
                    shareableFollowedCommunities,
                    state.searchQuery,
                    state.shareableFollowedInitialState,
                    state.shareableFollowedMoreState,
                    state,
                    state.selectedCommunityIds
                )
            }
            ContentQuery.SEARCH_SHAREABLE_FOLLOWED -> {
                buildViewState(
                    state.level,
                    state.searchShareableFollowedResults,
                    state.searchQuery,
                    state.searchShareableFollowedInitialState,
                    state.searchShareableFollowedMoreState,
                    state,
                    state.selectedCommunityIds
                )
            }
        }
        // Assigning value must happen on the main thread. That holds because refresh runs only
        // from source observers, which LiveData calls on the main thread. The new value is
        // published even when it equals the previous one.
        value = viewState
    }

    /**
     * The share button's state: only the share-with-a-community mode has one, enabled once a
     * community is chosen, with the progress of the share itself.
     */
    private fun createShareState(
        shareLoadingState: TaskOutcome,
        mode: PostPermission,
        selectedCommunityIds: List<String>,
    ): CommunityListViewState = if (mode is PostPermission.ShareWithCommunity) {
        // For example, ShareWithCommunity with no selected ids gives Data(isEnabled = false) while
        // still reporting the share progress.
        CommunityListViewState.Data(
            isEnabled = selectedCommunityIds.isNotEmpty(),
            loadingState = shareLoadingState,
        )
    } else {
        // Every other mode has no share button at all, whatever the selection or progress.
        CommunityListViewState.Empty
    }
}
