package app.community.events

import app.community4.CommunityAction
import app.store3.SimpleLoadingState
import app.store3.UiState

/**
 * Immutable snapshot of the communities list screen. Each list (all, followed, writable,
 * shareable-all, shareable-followed) keeps its own cursor, last scroll position and separate
 * loading states for the first page and for later pages. A state is kept per list so that
 * switching tabs or modes does not reset another list's paging or scroll. Every search list has
 * its own query, cursor, results and loading states too. searchQuery is the text as typed, while
 * each search*Query field holds the query that was actually issued for that list. followingStates
 * is keyed by community id. Because this is a data class, equals and copy cover every field in the
 * constructor, not only the ones printed by toString.
 */
data class CommunityListState(
    val mode: CommunitiesScreenMode,
    val level: CommunityAction,
    val selectedTab: MainTab,
    val selectedCommunityIds: List<String>,
    val followingStates: Map<String, FollowingTaskState>,

    val allCursor: String?,
    val allLastPosition: Int,
    val allInitialState: SimpleLoadingState,
    val allMoreState: SimpleLoadingState,

    val followedCursor: String?,
    val followedLastPosition: Int,
    val followedInitialState: SimpleLoadingState,
    val followedMoreState: SimpleLoadingState,

    val writableCursor: String?,
    val writableLastPosition: Int,
    val writableInitialState: SimpleLoadingState,
    val writableMoreState: SimpleLoadingState,

    val searchQuery: String?,

    val searchAllQuery: ToBeSearched?,
    val searchAllCursor: String?,
    val searchAllResults: List<NameSearch>,
    val searchAllInitialState: SimpleLoadingState,
    val searchAllMoreState: SimpleLoadingState,

    val searchFollowedQuery: ToBeSearched?,
    val searchFollowedCursor: String?,
    val searchFollowedResults: List<NameSearch>,
    val searchFollowedInitialState: SimpleLoadingState,
    val searchFollowedMoreState: SimpleLoadingState,

    val searchWritableQuery: ToBeSearched?,
    val searchWritableCursor: String?,
    val searchWritableResults: List<NameSearch>,
    val searchWritableInitialState: SimpleLoadingState,
    val searchWritableMoreState: SimpleLoadingState,

    val shareableAllCursor: String?,
    val shareableAllLastPosition: Int,
    val shareableAllInitialState: SimpleLoadingState,
    val shareableAllMoreState: SimpleLoadingState,

    val searchShareableAllQuery: ToBeSearched?,
    val searchShareableAllCursor: String?,
    val searchShareableAllResults: List<NameSearch>,
    val searchShareableAllInitialState: SimpleLoadingState,
    val searchShareableAllMoreState: SimpleLoadingState,

    val shareableFollowedCursor: String?,
    val shareableFollowedLastPosition: Int,
    val shareableFollowedInitialState: SimpleLoadingState,
    val shareableFollowedMoreState: SimpleLoadingState,

    val searchShareableFollowedQuery: ToBeSearched?,
    val searchShareableFollowedCursor: String?,
    val searchShareableFollowedResults: List<NameSearch>,
    val searchShareableFollowedInitialState: SimpleLoadingState,
    val searchShareableFollowedMoreState: SimpleLoadingState,

    val shareLoadingState: TaskOutcome,
    ) : UiState {
        // Cursors are logged only as isNullOrBlank flags and most result lists only as sizes, so
        // the log line stays short and omits raw cursor tokens and search hits. The two
        // searchShareable result lists are the exception and print in full, so they can make this
        // output long. selectedCommunityIds, searchAllResults' entries and the other list contents
        // never appear here, so two states can print identically yet differ under equals. The four
        // "shareable*" lines just after the writable block and the four "shareableAll*" lines
        // further down read the same fields, so the shareable-all values show twice. trimMargin
        // strips everything up to and including each leading "|", and the opening and closing
        // blank lines of the raw string are dropped.
        override fun toString(): String = """
            |CommunityListState [
            |  mode: $mode
            |  level: $level
            |  selectedTab: $selectedTab
            |  followingStates: $followingStates
            |  allCursor.isNullOrBlank: ${allCursor.isNullOrBlank()}
            |  allLastPosition: $allLastPosition
            |  allInitialState: $allInitialState
            |  allMoreState: $allMoreState
            |  followedCursor.isNullOrBlank: ${followedCursor.isNullOrBlank()}
            |  followedLastPosition: $followedLastPosition
            |  followedInitialState: $followedInitialState
            |  followedMoreState: $followedMoreState
            |  writableCursor.isNullOrBlank: ${writableCursor.isNullOrBlank()}
            |  writableLastPosition: $writableLastPosition
            |  writableInitialState: $writableInitialState
            |  writableMoreState: $writableMoreState
            |  shareableCursor.isNullOrBlank: ${shareableAllCursor.isNullOrBlank()}
            |  shareableLastPosition: $shareableAllLastPosition
            |  shareableInitialState: $shareableAllInitialState
            |  shareableMoreState: $shareableAllMoreState
            |  searchQueryField: $searchQuery
            |  searchAllQuery: $searchAllQuery
            |  searchAllCursor.isNullOrBlank: ${searchAllCursor.isNullOrBlank()}
            |  searchAllResults.size: ${searchAllResults.size}
            |  searchAllInitialState: $searchAllInitialState
            |  searchAllMoreState: $searchAllMoreState
            |  searchFollowedQuery: $searchFollowedQuery
            |  searchFollowedCursor.isNullOrBlank: ${searchFollowedCursor.isNullOrBlank()}
            |  searchFollowedResults.size: ${searchFollowedResults.size}
            |  searchFollowedInitialState: $searchFollowedInitialState
            |  searchFollowedMoreState: $searchFollowedMoreState
            |  searchWritableQuery: $searchWritableQuery
            |  searchWritableCursor.isNullOrBlank: ${searchWritableCursor.isNullOrBlank()}
            |  searchWritableResults.size: ${searchWritableResults.size}
            |  searchWritableInitialState: $searchWritableInitialState
            |  searchWritableMoreState: $searchWritableMoreState
            |  shareableAllCursor.isNullOrBlank: ${shareableAllCursor.isNullOrBlank()}
            |  shareableAllLastPosition: $shareableAllLastPosition
            |  shareableAllInitialState: $shareableAllInitialState
            |  shareableAllMoreState: $shareableAllMoreState
            |  searchShareableAllQuery: $searchShareableAllQuery
            |  searchShareableAllCursor.isNullOrBlank: ${searchShareableAllCursor.isNullOrBlank()}
            |  searchShareableAllResults: $searchShareableAllResults
            |  searchShareableAllInitialState: $searchShareableAllInitialState
            |  searchShareableAllMoreState: $searchShareableAllMoreState
            |  shareableFollowedCursor.isNullOrBlank: ${shareableFollowedCursor.isNullOrBlank()}
            |  shareableFollowedLastPosition: $shareableFollowedLastPosition
            |  shareableFollowedInitialState: $shareableFollowedInitialState
            |  shareableFollowedMoreState: $shareableFollowedMoreState
            |  searchShareableFollowedQuery: $searchShareableFollowedQuery
            |  searchShareableFollowedCursor.isNullOrBlank: ${searchShareableFollowedCursor.isNullOrBlank()}
            |  searchShareableFollowedResults: $searchShareableFollowedResults
            |  searchShareableFollowedInitialState: $searchShareableFollowedInitialState
            |  searchShareableFollowedMoreState: $searchShareableFollowedMoreState
            |  shareLoadingState: $shareLoadingState
            |]
            """.trimMargin()
    }
