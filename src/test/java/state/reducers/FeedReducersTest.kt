/*
 * Runs feed states through the store's reducers and checks two things: which post ids the state
 * shows, and how many new posts it counts. Each load goes through SelectionReducer. Posts that
 * arrive above the shown ones are only counted, until ResetStateReducer shows them. After a
 * successful refresh result from PageStateReducer, the next load replaces the shown posts.
 */
package state.reducers

import app.content13.Activity2
import app.content13.ContentId
import app.content13.ContentItem
import app.content13.LearningType
import app.error.OptionalLocalizedString
import app.feed.like.FeedItemsLoaded
import app.feed.like.FeedState
import app.feed.like.FeedUserAction
import app.feed.like.NavAction
import app.feed.like.RefreshResult
import app.files.LoadState
import app.files.OpenRequest
import app.model.enums.FieldIdDto
import app.model.enums.UserInfo
import app.registration.menu.MenuRegistrationEventState
import app.store3.SimpleLoadingState
import app.time.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The communities feed's new posts, as its store reduces them: posts that arrive above the ones
 * shown are counted for the "new posts" button and shown once it is tapped; a refresh that applies
 * replaces the shown posts at once.
 */
class FeedReducersTest {
    private val author = UserInfo.SimpleUserInfo(FieldIdDto("u1"), null, null, null, "u1", null, null)

    /**
     * The id is also the title, and it is what shown reads back.
     */
    private fun item(id: String): ContentItem = ContentItem.Learning(
        ContentId.LearningId(id), Activity2.Comment(Timestamp(0), author, null), null, null,
        OptionalLocalizedString("en", id, null), null, null, LearningType.TRAINING_COURSE, null, null, false,
    )

    /**
     * Nothing is shown, and newPublicationsCount starts at 0.
     */
    private val empty = FeedState(
        null, LoadState.Idle, null, OpenRequest.Empty, MenuRegistrationEventState.Idle, emptyMap(), false, null,
        false, null, null, 0, emptyList(), false, SimpleLoadingState.Idle, SimpleLoadingState.Idle, emptyMap(),
        emptyMap(), NavAction.NoAction, null, false, SimpleLoadingState.Idle,
    )

    private fun FeedState.loaded(vararg ids: String) = SelectionReducer.reducer(this, FeedItemsLoaded(ids.map(::item)))

    /**
     * A null snapshot reads as no posts.
     */
    private val FeedState.shown get() = blockListSnapshot.orEmpty().map { it.id.id }

    @Test
    fun postsArrivingAboveTheShownOnesWaitForTheNewPostsButton() {
        val shown = empty.loaded("b", "c")
        assertEquals(listOf("b", "c"), shown.shown)

        // "a" now sits above the shown "b" and "c", so it is counted (1) and not shown.
        val arrived = shown.loaded("a", "b", "c")
        assertEquals(listOf("b", "c"), arrived.shown)
        assertEquals(1, arrived.newPublicationsCount)

        // The Idle action moves the waiting list into the snapshot and resets the count.
        val applied = ResetStateReducer.reducer(arrived, FeedUserAction.Idle)
        assertEquals(listOf("a", "b", "c"), applied.shown)
        assertEquals(0, applied.newPublicationsCount)
    }

    @Test
    fun aRefreshThatAppliesReplacesTheShownPosts() {
        val refreshed = PageStateReducer.pageReducer(
            empty.loaded("b", "c"), RefreshResult.RefreshSucceeded(null, false, true),
        )

        // Unlike the arrival above, this load shows "a" at once and counts nothing.
        val replaced = refreshed.loaded("a", "b", "c")
        assertEquals(listOf("a", "b", "c"), replaced.shown)
        assertEquals(0, replaced.newPublicationsCount)
    }
}
