/*
 * Drives a SearchStore through SearchEvent2 events, with an executor that runs each dispatch on
 * the calling thread, and reads currentState after each one. The state holds the typed query, the
 * submitted query and a SearchLoadState. That load state moves between Idle, Loading, Results,
 * Error and Empty. Results carry the users so far, a loading-more flag and the error of the last
 * failed page. The tests follow that triple through next-page loads, failures and retries.
 */
package app.search.store

import app.util3.ErrorMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import user.SearchUserQuery
import user.UserSimple

/**
 * The user search store (job 44) with its reducers: typing and submitting the query, the first page
 * of users or its error, the next pages with their own error and retry, and clearing the search
 * (Idle, which the screen reads as cleared).
 */
@RunWith(RobolectricTestRunner::class)
class SearchStoreTest {
    private val store = SearchStore(executor = { it.run() })
    /**
     * This is a getter, so every read sees the state after the latest dispatch.
     */
    private val state get() = store.currentState

    private fun user(id: String) = UserSimple(id = id, organizationId = "o1")

    @Test
    fun aSubmittedQueryIsSearchedAndItsPagesAreAddedAfterTheFirst() {
        store.dispatch(SearchEvent2.KeywordsChanged("ada"))
        assertEquals(SearchUserQuery("ada"), state.queryField)
        // Typing changes only queryField; the validated query stays blank until Submitted.
        assertEquals(SearchUserQuery(""), state.validatedQuery)

        store.dispatch(SearchEvent2.Submitted)
        store.dispatch(SearchEvent2.KeywordsChanged("ada l"))
        // Submitted copied "ada" into validatedQuery, and the typing after it does not reach it.
        assertEquals(SearchUserQuery("ada"), state.validatedQuery)

        store.dispatch(SearchEvent2.SearchStarted)
        assertEquals(SearchLoadState.Loading, state.internalState)
        store.dispatch(SearchEvent2.OnResult(listOf(user("u1"), user("u2"))))
        store.dispatch(SearchEvent2.LoadingMoreStarted)
        // The second field turns true once the next page starts loading.
        assertEquals(SearchLoadState.Results(listOf(user("u1"), user("u2")), true, null), state.internalState)
        store.dispatch(SearchEvent2.OnResultLoadingMore(listOf(user("u3"))))
        // The next page is appended after the first two users and the loading flag drops.
        assertEquals(SearchLoadState.Results(listOf(user("u1"), user("u2"), user("u3")), false, null), state.internalState)
        assertEquals(SearchUserQuery("ada"), state.validatedQuery)
    }

    @Test
    fun errorsKeepWhatIsShownAndARetryLoadsWhatFailed() {
        val down = ErrorMessage.FACTORY.create("server down")
        store.dispatch(SearchEvent2.OnError(down))
        assertEquals(SearchLoadState.Error(down), state.internalState)
        store.dispatch(SearchEvent2.Retried)
        assertEquals(SearchLoadState.Loading, state.internalState)

        store.dispatch(SearchEvent2.OnResult(listOf(user("u1"))))
        store.dispatch(SearchEvent2.LoadingMoreStarted)
        store.dispatch(SearchEvent2.OnErrorLoadingMore(down))
        // A failed next page keeps the users, stops loading and stores the error in the third
        // field.
        assertEquals(SearchLoadState.Results(listOf(user("u1")), false, down), state.internalState)
        store.dispatch(SearchEvent2.Retried)
        // Retrying from Results restarts the page load and clears the error.
        assertEquals(SearchLoadState.Results(listOf(user("u1")), true, null), state.internalState)
    }

    @Test
    fun clearingBlanksTheQueriesAndPagesNeedAFirstPage() {
        store.dispatch(SearchEvent2.OnResultLoadingMore(listOf(user("u9"))))
        // A next page with no first page shown yields Empty instead of Results.
        assertEquals(SearchLoadState.Empty, state.internalState)

        store.dispatch(SearchEvent2.KeywordsChanged("ada"))
        store.dispatch(SearchEvent2.Submitted)
        store.dispatch(SearchEvent2.OnResult(listOf(user("u1"))))
        store.dispatch(SearchEvent2.Cleared)
        // Cleared blanks both queries and returns to Idle.
        assertEquals(SearchUserState(SearchUserQuery(""), SearchUserQuery(""), SearchLoadState.Idle), state)
    }
}
