/*
 * Holds the whole state of a community list screen as one immutable value that implements UiState.
 * It tracks three browse lists (all, followed, writable) and two shareable lists (all, followed),
 * each with its own paging cursor, last scroll position and separate loading states for the first
 * page and for later pages. Each list also has a search counterpart that keeps its own query,
 * cursor, results and loading states, so searching one list leaves the others untouched. Shared
 * fields hold the mode, level, tab, selected IDs, per-key following task states and the share
 * outcome, and a custom toString gives a multi-line debug dump.
 */
package app.community.events

import app.community.Community
import app.community4.CommunityAction
import app.store3.SimpleLoadingState
import app.store3.UiState

/**
 * Every property has a default, so CommunityListState() is an empty starting state: ReadOnly mode,
 * Dismiss level, tab NONE, no selection, null cursors, position 0 and Idle loading everywhere. A
 * null cursor means no page token is held for that list. The non-search lists keep only a cursor,
 * position and loading states here, not their items. The search groups keep their result lists
 * inline. Because this is a data class, copy() can change one group while every other field keeps
 * its value, and equals compares all properties, including list and map contents.
 * selectedCommunityIds is a List, so it keeps order and can hold the same ID twice.
 * followingStates is a Map, so it holds at most one FollowingTaskState per string key.
 */
internal data class CommunityListState(
    val mode: PostPermission = PostPermission.ReadOnly,
    val level: CommunityAction = CommunityAction.Dismiss,
    val selectedTab: ContentQuery = ContentQuery.NONE,
    val selectedCommunityIds: List<String> = emptyList(),
    val followingStates: Map<String, FollowingTaskState> = emptyMap(),

    val allCursor: String? = null,
    val allLastPosition: Int = 0,
    val allInitialState: SimpleLoadingState = SimpleLoadingState.Idle,
    val allMoreState: SimpleLoadingState = SimpleLoadingState.Idle,

    val followedCursor: String? = null,
    val followedLastPosition: Int = 0,
    val followedInitialState: SimpleLoadingState = SimpleLoadingState.Idle,
    val followedMoreState: SimpleLoadingState = SimpleLoadingState.Idle,

    val writableCursor: String? = null,
    val writableLastPosition: Int = 0,
    val writableInitialState: SimpleLoadingState = SimpleLoadingState.Idle,
    val writableMoreState: SimpleLoadingState = SimpleLoadingState.Idle,

    val searchQuery: String? = null,

    val searchAllQuery: CommunityListSearchQuery? = null,
    val searchAllCursor: String? = null,
    val searchAllResults: List<Community> = emptyList(),
    val searchAllInitialState: SimpleLoadingState = SimpleLoadingState.Idle,
    val searchAllMoreState: SimpleLoadingState = SimpleLoadingState.Idle,

    val searchFollowedQuery: CommunityListSearchQuery? = null,
    val searchFollowedCursor: String? = null,
    val searchFollowedResults: List<Community> = emptyList(),
    val searchFollowedInitialState: SimpleLoadingState = SimpleLoadingState.Idle,
    val searchFollowedMoreState: SimpleLoadingState = SimpleLoadingState.Idle,

    val searchWritableQuery: CommunityListSearchQuery? = null,
    val searchWritableCursor: String? = null,
    val searchWritableResults: List<Community> = emptyList(),
    val searchWritableInitialState: SimpleLoadingState = SimpleLoadingState.Idle,
    val searchWritableMoreState: SimpleLoadingState = SimpleLoadingState.Idle,

    val shareableAllCursor: String? = null,
    val shareableAllLastPosition: Int = 0,
    val shareableAllInitialState: SimpleLoadingState = SimpleLoadingState.Idle,
    val shareableAllMoreState: SimpleLoadingState = SimpleLoadingState.Idle,

    val searchShareableAllQuery: CommunityListSearchQuery? = null,
    val searchShareableAllCursor: String? = null,
    val searchShareableAllResults: List<Community> = emptyList(),
    val searchShareableAllInitialState: SimpleLoadingState = SimpleLoadingState.Idle,
    val searchShareableAllMoreState: SimpleLoadingState = SimpleLoadingState.Idle,

    val shareableFollowedCursor: String? = null,
    val shareableFollowedLastPosition: Int = 0,
    val shareableFollowedInitialState: SimpleLoadingState = SimpleLoadingState.Idle,
    val shareableFollowedMoreState: SimpleLoadingState = SimpleLoadingState.Idle,

    val searchShareableFollowedQuery: CommunityListSearchQuery? = null,
    val searchShareableFollowedCursor: String? = null,
    val searchShareableFollowedResults: List<Community> = emptyList(),
    val searchShareableFollowedInitialState: SimpleLoadingState = SimpleLoadingState.Idle,
    val searchShareableFollowedMoreState: SimpleLoadingState = SimpleLoadingState.Idle,

    val shareLoadingState: TaskOutcome = TaskOutcome.Idle,
    ) : UiState {
        // Replaces the generated toString with one "name: value" line per field; trimMargin strips
        // everything up to and including each line's leading '|', and drops the blank first and
        // last lines. Cursor values are never printed, only isNullOrBlank, so null and "  " both
        // show true while "abc" shows false. Results for the all, followed and writable searches
        // appear only as sizes, but both shareable search result lists are printed in full through
        // their own toString. selectedCommunityIds is not listed. The shareable-all cursor,
        // position and loading states appear twice, first under shareable* labels and again under
        // shareableAll* labels, both read from the same properties. searchQuery is printed under
        // the label searchQueryField.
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
