/*
 * Runs FeedActions through four reducers and checks the ValdeNorState that results. The reducers
 * run in list order for each action, and each one gets the state the previous one returned. The
 * first test shows three things: a list [b, a] that arrives while [a] is shown is held as pending,
 * applying it shows it, and a refresh that starts and then ends empty lets the next list show at
 * once. The second test shows that a refresh error stays until the exact same error is handled.
 */
package feed

import app.action.FeedAction
import app.reducers13.contentListReducer
import app.reducers13.errorReducer
import app.reducers13.pendingBlockListReducer
import app.reducers13.refreshReducer
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The personal feed's rules for showing a new block list, refreshing and handling errors (job 17). */
class PersonalFeedReducersTest {
    /**
     * A data class, so two blocks are equal when their ids are equal; the list assertions compare
     * blocks this way.
     */
    private data class Block(override val id: String) : UIComponentProtocol

    private val reducers = listOf(contentListReducer, refreshReducer, errorReducer, pendingBlockListReducer)

    /**
     * Folds each action, in order, through every reducer; with no actions it returns the receiver
     * unchanged.
     */
    private fun ValdeNorState.after(vararg actions: FeedAction) =
        actions.fold(this) { state, action -> reducers.fold(state) { s, reducer -> reducer(s, action) } }

    private val a = Block("a")
    private val b = Block("b")

    @Test
    fun aListWithANewLeadWaitsWhileAListIsShownAndAnEmptyRefreshShowsTheNextAtOnce() {
        val shown = ValdeNorState().after(ContentListUpdated(listOf(a)))
        assertEquals(listOf(a), shown.blockList)

        // With [a] shown, [b, a] becomes pending and the shown list stays [a].
        val held = shown.after(ContentListUpdated(listOf(b, a)))
        assertEquals(listOf(a), held.blockList)
        assertEquals(listOf(b, a), held.pendingBlockList)

        val applied = held.after(ApplyPendingBlockList)
        assertEquals(listOf(b, a), applied.blockList)
        assertNull(applied.pendingBlockList)

        // After OnStarted and then OnEmpty, the refresh is Idle, hasMore is false and
        // shouldApplyNewData is set, so [a] replaces [b, a] directly instead of waiting as
        // pending.
        val emptied = applied.after(FeedLoadState.OnStarted, FeedLoadState.OnEmpty)
        assertEquals(SimpleLoadingState.Idle, emptied.refreshLoadState)
        assertTrue(emptied.shouldApplyNewData)
        assertEquals(false, emptied.hasMore)
        assertEquals(listOf(a), emptied.after(ContentListUpdated(listOf(a))).blockList)
    }

    @Test
    fun aRefreshErrorIsClearedOnlyByHandlingThatSameError() {
        val failure = ErrorMessage.FACTORY.create("offline")
        val failed = ValdeNorState().after(FeedLoadState.OnStarted, FeedLoadState.OnFailed(failure))
        assertEquals(SimpleLoadingState.Error(failure), failed.refreshLoadState)

        val other = ErrorMessage.FACTORY.create("other")
        // Handling a different error leaves the Error state as it was.
        assertEquals(failed.refreshLoadState, failed.after(FeedEvent.RefreshErrorHandled(other)).refreshLoadState)
        assertEquals(SimpleLoadingState.Idle, failed.after(FeedEvent.RefreshErrorHandled(failure)).refreshLoadState)
    }
}
