package app.auth3

import app.store3.SimpleLoadingState
import app.store3.UiState
import app.user2.SearchUserQuery
import app.user2.PeerToPeerUser

/**
 * State of the choose colleague screen.
 */
data class GardeLorState(
    /** Query used within the search. */
    val query: SearchUserQuery = SearchUserQuery(),

    /** Visible search text. */
    val searchText: String? = null,

    /** Search results. */
    val networkSearch: List<PeerToPeerUser>? = null,

    /** Cursor of the result page. */
    val cursor: String? = null,

    /** Loading state information for search. */
    val searchLoadingState: SimpleLoadingState = SimpleLoadingState.Idle,

    /** Loading state information for loading mowe. */
    val moreLoadingState: SimpleLoadingState = SimpleLoadingState.Idle
) : UiState {

    /**
     * Spreads each field over its own line so logged states stay readable.
     */
    override fun toString(): String = """
        |GardeLorState [
        |query: $query
        |searchText: $searchText
        |networkSearch: $networkSearch
        |cursor: $cursor
        |searchLoadingState: $searchLoadingState
        |moreLoadingState: $moreLoadingState
        |]
    """.trimMargin()
}
