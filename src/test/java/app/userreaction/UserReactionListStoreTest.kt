/*
 * Runs the user reaction list's store against an in-memory reaction service that pages through
 * four reactions to post p1, two users a page, the cursor being the offset as text. Actions are
 * dispatched and the main looper is idled so the store's coroutines on Dispatchers.Main finish
 * before each assertion. Reaction.asked records every request, which shows the tab and cursor
 * sent. The tests cover paging a tab, the one-shot open-user event, a failed load, and late
 * results for a tab that is no longer selected.
 */
package app.userreaction

import org.junit.Rule
import app.helpers.PostedAtOnce
import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.Owner
import app.content13.ContentId
import app.helpers.MainDispatchers
import app.helpers.unused
import app.mc.model.ErrorMessage
import app.model.enums.FieldIdDto
import app.model.enums.UserInfo
import app.reaction.ContentKey
import app.reaction.MCUserReaction
import app.reaction.Reaction
import app.reaction.ReactionCount
import app.reaction.ReactionCounts
import app.reactions.domain.LinkFeature
import app.reactions.domain.ReactionUsersPage
import app.result2.Result
import app.store3.SimpleLoadingState
import app.userreaction.state.FailLoadingUserReaction
import app.userreaction.state.SuccessLoadingMoreUserReaction
import app.userreaction.state.UserReactionListAction
import app.userreaction.state.UserReactionListState
import app.userreaction.state.UserReactionListViewModel
import com.calvinor.android.features.social.userreaction.ui.UserReactionState
import com.calvinor.android.features.social.userreaction.ui.toUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executor

/**
 * Who reacted to a post (job 25), as the user reaction list's store runs it: Init loads the tab of
 * all reactions once the owner is signed in, a reaction's tab and its next page load, opening a
 * user is held until the screen consumes it, a failed load becomes the tab's error, and results
 * for a tab the user has left are dropped.
 */
@RunWith(RobolectricTestRunner::class)
class UserReactionListStoreTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    private val owner = InMemoryOwnerSources.sampleOwner()
    private val token = InMemoryOwnerSources.sampleToken()
    private val sources = InMemoryOwnerSources(owner, token)
    private val dispatchers = MainDispatchers
    private val post = ContentKey.Post(ContentId.PostId("p1"))
    /**
     * Three HEART and one THUMBS_UP out of four, the same split as the users the service holds.
     */
    private val counts = ReactionCounts(listOf(ReactionCount(Reaction.HEART, 3), ReactionCount(Reaction.THUMBS_UP, 1)), 4)

    /** The reactions to post p1 as the server keeps them, two users a page; the cursor is the offset. */
    private class Reactions : LinkFeature {
        val left = listOf("u1" to Reaction.HEART, "u2" to Reaction.THUMBS_UP, "u3" to Reaction.HEART, "u4" to Reaction.HEART)
        // Each request as contentId, content key, reactions asked for and cursor label, in call
        // order.
        val asked = mutableListOf<String>()

        override suspend fun sendReaction(contentId: String, reactions: List<Reaction>, contentKey: ContentKey, label: String?): Result {
            asked += "$contentId ${contentKey.key} $reactions $label"
            // Only post p1 is known; any other key gets a 404 error whose text the failure test
            // reads back.
            if (contentKey.key != "p1") return Result.Error(ErrorMessage(404, "Unknown content", null))
            // An empty reaction list stands for all reactions, so every user matches.
            val matching = left.filter { reactions.isEmpty() || it.second in reactions }
            val from = label?.toInt() ?: 0
            val users = matching.drop(from).take(2).map { (id, reaction) ->
                MCUserReaction(listOf(reaction), UserInfo.SimpleUserInfo(FieldIdDto(id), null, null, null, id, null, null))
            }
            // The next cursor is the offset plus two, and more is reported while that is below the
            // match count. For HEART with label 2: matches u1, u3, u4, dropping two leaves u4,
            // cursor 4, and 4 < 3 is false, so no more.
            return Result.Success(ReactionUsersPage(users, "${from + 2}", from + 2 < matching.size))
        }
    }

    private val reactions = Reactions()
    private val scope = CoroutineScope(Dispatchers.Main)
    private val store = UserReactionListViewModel(scope, Executor { it.run() }, OwnerUseCase(dispatchers, sources.owners, sources.tokens, unused(), unused()), reactions)

    @After
    fun tearDown() = scope.cancel()

    /**
     * Runs every task queued on the main looper, which is where the store's coroutines and posts
     * run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun shown(): UserReactionListState = store.state.value!!

    private fun UserReactionListState.userIds() = userReactions.map { it.user.id.id }

    @Test
    fun initLoadsEveryReactionThenATabAndItsNextPageAndAUserOpensOnce() {
        store.dispatch(UserReactionListAction.Init(post, counts))
        idle()
        // One request for all reactions with no cursor; its first argument arrives as o1, and the
        // first page is u1, u2 with more to come.
        assertEquals(listOf("o1 p1 [] null"), reactions.asked)
        assertEquals(listOf("u1", "u2"), shown().userIds())
        assertEquals(true, shown().hasMore)
        assertEquals(SimpleLoadingState.Idle, shown().resource)

        store.dispatch(UserReactionListAction.SelectTab(Reaction.HEART))
        idle()
        // Selecting HEART starts the tab again from offset 0, replacing the previous list with u1
        // and u3.
        assertEquals(listOf("u1", "u3"), shown().userIds())
        store.dispatch(UserReactionListAction.LoadMore)
        idle()
        // LoadMore sends the cursor the previous page returned, and the new page is appended to
        // the one shown.
        assertEquals("o1 p1 [HEART] 2", reactions.asked.last())
        assertEquals(listOf("u1", "u3", "u4"), shown().userIds())
        assertEquals(false, shown().hasMore)
        assertEquals(SimpleLoadingState.Idle, shown().loadMoreState)

        store.dispatch(UserReactionListAction.OpenUser("u3"))
        // Opening a user changes state synchronously, and the UI state stays OpenUser until the
        // screen reports it consumed.
        assertEquals(UserReactionState.OpenUser("u3"), shown().toUiState())
        store.dispatch(UserReactionListAction.OpenUserConsumed)
        assertEquals(UserReactionState.Idle, shown().toUiState())
    }

    @Test
    fun aFailedLoadIsTheSelectedTabsErrorAndKeepsNoUsers() {
        // A comment key is not p1, so the first load fails.
        store.dispatch(UserReactionListAction.Init(ContentKey.Comment("c9"), counts))
        idle()
        val error = shown().resource as SimpleLoadingState.Error
        assertEquals("Unknown content", error.errorMessage.text)
        // After the failure the error holds the service's text and no users are kept.
        assertEquals(emptyList<String>(), shown().userIds())
    }

    @Test
    fun resultsForATabTheUserLeftAreDropped() {
        store.dispatch(UserReactionListAction.Init(post, counts))
        idle()
        store.dispatch(UserReactionListAction.SelectTab(Reaction.THUMBS_UP))
        idle()
        val onTab = shown()
        assertEquals(listOf("u2"), onTab.userIds())

        // A HEART page and a failure arrive while the THUMBS_UP tab is selected; comparing with
        // the saved state shows neither changed anything.
        store.dispatch(SuccessLoadingMoreUserReaction(Reaction.HEART, onTab.userReactions, "9", true))
        store.dispatch(FailLoadingUserReaction(null, "late"))
        assertEquals(onTab, shown())
    }
}
