/*
 * The tests drive ReactionsViewModel with Init actions and read two LiveData streams. Each state
 * from tabsViewModel is collected into a list, whose last item is the current screen, and
 * navigation states are collected from usersViewModel. Every user page comes from an in-test
 * LinkFeature that pages a fixed list for post p1 and returns an error for any other key. After
 * each dispatch or tab tap, idle() runs the work posted to the main looper before the states are
 * read.
 */
package app.reaction.ui

import org.junit.Rule
import app.helpers.PostedAtOnce
import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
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
import app.userreaction.state.UserReactionListAction
import com.calvinor.android.features.social.userreaction.ui.UserReactionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executor

/**
 * Who reacted to a post (job 25), as its screen reads it from the reactions view model: the tabs
 * of the reactions with a count, the users of the selected tab with a row more to load, a tab that
 * is tapped loads its users, and a tapped user is the profile to open; a failed load is the tab's
 * error under the tabs.
 */
@RunWith(RobolectricTestRunner::class)
class ReactionsViewModelTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    private val owner = InMemoryOwnerSources.sampleOwner()
    private val token = InMemoryOwnerSources.sampleToken()
    private val sources = InMemoryOwnerSources(owner, token)
    private val dispatchers = MainDispatchers

    /** The reactions to post p1 as the server keeps them, two users a page; the cursor is the offset. */
    private val reactions = object : LinkFeature {
        // Two users reacted with a heart (u1 and u3) and one with a thumbs-up (u2).
        val left = listOf("u1" to Reaction.HEART, "u2" to Reaction.THUMBS_UP, "u3" to Reaction.HEART)

        // An empty reactions list means the all-reactions tab. label is the cursor: null starts at
        // offset 0, otherwise it is parsed as the offset. With no filter, offset 0 yields u1 and
        // u2, cursor "2", and more, since 2 < 3. With HEART, it yields u1 and u3, and no more,
        // since 2 < 2 is false.
        override suspend fun sendReaction(contentId: String, reactions: List<Reaction>, contentKey: ContentKey, label: String?): Result {
            // Any key but p1 fails with 404 "Unknown content"; the second test reaches this branch
            // with comment c9.
            if (contentKey.key != "p1") return Result.Error(ErrorMessage(404, "Unknown content", null))
            val matching = left.filter { reactions.isEmpty() || it.second in reactions }
            val from = label?.toInt() ?: 0
            val users = matching.drop(from).take(2).map { (id, reaction) ->
                MCUserReaction(listOf(reaction), UserInfo.SimpleUserInfo(FieldIdDto(id), null, "First $id", "Last", null, "http://img/$id", null))
            }
            // The next cursor is the offset after this page, written as a string.
            return Result.Success(ReactionUsersPage(users, "${from + 2}", from + 2 < matching.size))
        }
    }

    /**
     * The executor runs each task on the calling thread; the owner use case reads the in-memory
     * sample owner and token.
     */
    private val viewModel = ReactionsViewModel(Executor { it.run() }, OwnerUseCase(dispatchers, sources.owners, sources.tokens, unused(), unused()), reactions)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun tabsShowTheReactionsWithACountAndATappedTabAndUserAreHandled() {
        val tabs = mutableListOf<ReactionsState?>()
        viewModel.tabsViewModel.observeForever { tabs += it }
        val navigation = mutableListOf<UserReactionState>()
        viewModel.usersViewModel.observeForever { navigation += it }

        // JOY is given a count of 0 and a total of 3, which the tabs below must reflect.
        val counts = ReactionCounts(listOf(ReactionCount(Reaction.HEART, 2), ReactionCount(Reaction.JOY, 0), ReactionCount(Reaction.THUMBS_UP, 1)), 3)
        viewModel.dispatch(UserReactionListAction.Init(ContentKey.Post(ContentId.PostId("p1")), counts))
        idle()

        val shown = tabs.last() as ReactionsState.TabsData
        // The first tab is the total, 3, and starts selected; it is followed by heart at 2 and
        // thumbs-up at 1.
        assertEquals(listOf(3 to true, 2 to false, 1 to false), shown.tabs.map { it.count to it.isSelected })
        // JOY at 0 gets no tab.
        assertEquals(listOf(Reaction.HEART, Reaction.THUMBS_UP), shown.tabs.drop(1).map { (it as ReactionsState.TabItem.EmojiTabItem).emoji })
        val users = shown.listState as ReactionsState.UsersState.UsersData
        // The full name joins first and last name with a space.
        assertEquals(listOf("u1" to "First u1 Last", "u2" to "First u2 Last"), users.users.map { it.id to it.fullName })
        assertEquals("http://img/u1", users.users.first().profilePictureUrl)
        // The first page reports more, so a loading row follows the users.
        assertNotNull(users.loadMoreSkeleton)

        // Taps the heart tab, which reloads the list filtered to hearts.
        shown.tabs[1].onSelected()
        idle()
        val heart = tabs.last() as ReactionsState.TabsData
        assertEquals(listOf(false, true, false), heart.tabs.map { it.isSelected })
        val heartUsers = heart.listState as ReactionsState.UsersState.UsersData
        assertEquals(listOf("u1", "u3"), heartUsers.users.map { it.id })
        // The heart page is the last one, so no loading row is shown.
        assertNull(heartUsers.loadMoreSkeleton)

        // Taps the second heart user, u3.
        heartUsers.onUserSelected!!(heartUsers.users[1])
        assertEquals(UserReactionState.OpenUser("u3"), navigation.last())
    }

    @Test
    fun aFailedLoadIsTheTabsErrorAndKeepsTheTabs() {
        val tabs = mutableListOf<ReactionsState?>()
        viewModel.tabsViewModel.observeForever { tabs += it }

        // The comment key is one the LinkFeature rejects.
        viewModel.dispatch(UserReactionListAction.Init(ContentKey.Comment("c9"), ReactionCounts(listOf(ReactionCount(Reaction.HEART, 1)), 1)))
        idle()

        val shown = tabs.last() as ReactionsState.TabsData
        // The tabs still show the total and the heart count, 1 each, even though the load failed.
        assertEquals(listOf(1, 1), shown.tabs.map { it.count })
        // The error carries the message from the failed Result.
        assertEquals(ReactionsState.UsersState.UsersError("Unknown content"), shown.listState)
    }
}
