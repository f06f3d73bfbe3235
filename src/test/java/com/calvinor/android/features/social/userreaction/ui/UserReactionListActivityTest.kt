package com.calvinor.android.features.social.userreaction.ui

import org.junit.Rule
import app.helpers.PostedAtOnce
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.base.InjectingApplication
import app.content13.ContentId
import app.feature4.FeatureToggle
import app.feature4.FeaturesManager
import app.helpers.BackendApiClient
import app.helpers.MainDispatchers
import app.helpers.ViewModelGraph
import app.helpers.activityGraph
import app.helpers.await
import app.helpers.put
import app.helpers.unused
import app.media.links.ProfilePictureProvider
import app.reaction.ContentKey
import app.reaction.Reaction
import app.reaction.ReactionCount
import app.reaction.ReactionCounts
import app.reaction.ui.ReactionsState
import app.reaction.ui.ReactionsViewModel
import app.reactions.ReactionRepository2
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import reaction.ReactionListComponent
import reaction.ReactionRemoteDataSource
import server.BackendServer
import java.time.Duration
import java.util.concurrent.Executor

/**
 * Who reacted (job 25), as a post's reaction counts open it: UserReactionListActivity reads the post and
 * the counts from its intent and builds its view model through the component's view-model map; the tabs
 * show each reaction's emoji and count, the users who reacted are what its list is handed, and a user
 * selected there opens that user's profile. The users come from the back-end stand-in
 * through the reactions repository (ReactionRepository2), as the component builds it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class UserReactionListActivityTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())

    private val backend = BackendServer.start(0)
    private val api = BackendApiClient(backend)
    /** The users who reacted, as the component builds the list's LinkFeature: the reactions repository on the back end. */
    private val reactions = ReactionRepository2(ReactionRemoteDataSource(api.client), ProfilePictureProvider(api.tokens))

    @After
    fun stop() {
        backend.stop()
        FeatureToggle.featuresManager = null
    }

    /** The graph down to the screen's injector and its view-model map, as the component builds them. */
    inner class Screen : ViewModelGraph(
        mapOf(
            ReactionsViewModel::class.java to {
                ReactionsViewModel(
                    Executor { it.run() },
                    OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
                    reactions,
                )
            },
        ),
    ), ReactionListComponent {
        override fun inject(userReactionListActivity: UserReactionListActivity) = Unit
    }

    private fun texts(nodes: List<SemanticsNode>) =
        nodes.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    private fun flatten(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { flatten(it) }

    @Test
    fun theUsersWhoReactedAreListedUnderTheReactionTabsAndATappedUserOpensTheProfile() {
        backend.put(
            "/v2/organizations/o1/posts/p1/reactions/users",
            """{"items":[{"user":{"id":"u1","fullName":"Ann Lee"},"reactions":["\u2764\ufe0f"]},""" +
                """{"user":{"id":"u2","fullName":"Bo Kim"},"reactions":["\ud83d\udc4d"]}],"more":false}""",
        )
        // The organisation names users by their full name, the one name that the answer carries.
        FeatureToggle.featuresManager = object : FeaturesManager {
            override fun isFeatureEnabled(flags: FeatureToggle) = flags == FeatureToggle.USER_FULLNAME
        }
        (RuntimeEnvironment.getApplication() as InjectingApplication).injector = activityGraph { Screen() }
        val counts = ReactionCounts(listOf(ReactionCount(Reaction.HEART, 1), ReactionCount(Reaction.THUMBS_UP, 1)), 2)
        val intent = UserReactionListActivity.createIntent(RuntimeEnvironment.getApplication(), ContentKey.Post(ContentId.PostId("p1")), counts)
        val activity = Robolectric.buildActivity(UserReactionListActivity::class.java, intent).setup().get()

        val content = requireNotNull(activity.findViewById<ViewGroup>(android.R.id.content))
        val root = (content.getChildAt(0) as ComposeView).getChildAt(0) as ViewRootForTest
        val shown = await({ texts(flatten(root.semanticsOwner.unmergedRootSemanticsNode)) }) { Reaction.THUMBS_UP.text in it }
        assertTrue(shown.containsAll(listOf("Reactions", "All", "2", Reaction.HEART.text, "1", Reaction.THUMBS_UP.text)))

        // The users of the tab of all, as the screen's view model hands them to its list.
        val viewModel = ViewModelProvider(activity)[ReactionsViewModel::class.java]
        val users = await({
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            (viewModel.tabsViewModel.value as? ReactionsState.TabsData)?.listState as? ReactionsState.UsersState.UsersData
        }) { it != null && it.users.isNotEmpty() }!!
        assertEquals(listOf("u1" to "Ann Lee", "u2" to "Bo Kim"), users.users.map { it.id to it.fullName })

        users.onUserSelected!!(users.users[1])
        val opened = await({ shadowOf(activity).nextStartedActivity }) { it != null }
        assertEquals(UserProfileDetailsActivity::class.java.name, opened.component?.className)
        assertEquals("u2", opened.getStringExtra("com.calvinor.android.extra.USER_ID"))
    }
}
