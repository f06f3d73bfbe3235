/*
 * Serves post p1 from a local back end with c1 as its own community and shares in c1 and c2, opens
 * the shared-communities activity for p1, and polls the Compose texts until the c2 title shows. It
 * then checks that the sharer line is present and that the post's own community title is not. The
 * view-model map builds PostDetailViewModel from an executor that posts to the main looper, an
 * owner use case, a post flow over an in-memory database and a sync over the back-end client.
 * Injection itself does nothing. JUnit makes a new instance for each test, so each test gets its
 * own server and database, and the server is stopped after each test.
 */
package com.calvinor.android.features.postshared

import org.junit.Rule
import app.helpers.PostedAtOnce
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.base.InjectingApplication
import app.database6.Database
import app.database7.createDatabase
import app.helpers.BackendApiClient
import app.helpers.UnconfinedDispatchers
import app.helpers.ViewModelGraph
import app.helpers.activityGraph
import app.helpers.await
import app.helpers.postSync
import app.helpers.put
import app.helpers.unused
import app.post.vote.PostFlowProvider
import app.post2.PostRepository2
import java.util.concurrent.Executor
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import post.PostDetailViewModel
import postshare.PostSharedCommunitiesListActivityInjector
import server.BackendServer

/**
 * Job 24, where a post is shared (PostSharedCommunitiesListActivity.createIntent, as the post's navigation opens it):
 * the activity's PostDetailViewModel runs PostSharedCommunitiesStore; on Init the post is synced by PostSyncRepository
 * from the back-end stand-in through NetworkDataSource (mapped by toPost, written by ContentWriter) and observed
 * through PostFlowProvider over PostRepository2 (the database's post view), and the list shows each community the
 * post is shared in, other than its own, with who shared it there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class PostSharedCommunitiesListActivityTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system choose a free port, and the client and JSON use the server's own
     * address.
     */
    private val backend = BackendServer.start(0)
    private val api = BackendApiClient(backend)
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    /**
     * Tasks are posted to the main looper and run only as that looper is idled, in the order they
     * were posted.
     */
    private val executor = Executor { Handler(Looper.getMainLooper()).post(it) }

    /**
     * A null database name makes SQLite open an in-memory database, so nothing persists between
     * tests.
     */
    private val database = createDatabase(AndroidSqliteDriver(Database.schema(), context, null))

    /**
     * refresh() is called on the owner use case once, when the view model is built.
     */
    private fun viewModel() = PostDetailViewModel(
        executor,
        OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused()).apply { refresh() },
        PostFlowProvider(PostRepository2(database)),
        postSync(api, database),
    )

    /** The graph down to the activity's injector and its Hilt view model factory. */
    inner class Screen : ViewModelGraph(mapOf(PostDetailViewModel::class.java to { viewModel() })),
        PostSharedCommunitiesListActivityInjector {
        // Nothing is injected here, because the view model comes from the map in ViewModelGraph.
        override fun inject(postSharedCommunitiesListActivity: PostSharedCommunitiesListActivity) = Unit
    }

    @After
    fun stop() = backend.stop()

    /** The texts of the screen's Compose content. */
    private fun PostSharedCommunitiesListActivity.texts(): List<String> {
        // Walks the view tree depth-first and collects every ComposeView at any depth.
        fun composeViews(view: View): List<ComposeView> = when (view) {
            is ComposeView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { composeViews(view.getChildAt(it)) }
            else -> emptyList()
        }
        fun flatten(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { flatten(it) }
        // ComposeViews with no child are skipped, because until composition they have no root and
        // getChildAt(0) would be null.
        return composeViews(window.decorView).filter { it.childCount > 0 }
            .flatMap { flatten((it.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode) }
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    }

    /**
     * The title and slug are given only in "en", and the slug is the lowercased title: "Runners"
     * becomes "runners".
     */
    private fun community(id: String, title: String) =
        """{"id":"$id","title":{"en":"$title"},"slug":{"en":"${title.lowercase()}"},"renderingType":"community","instance":"s1"}"""

    /**
     * A share of the post into the given community, made by another user.
     */
    private fun share(community: String) =
        """{"postedAt":"2026-12-18T09:00:00Z","postedBy":{"id":"u2","fullName":"Bo Ek"},"postedTo":$community}"""

    @Test
    fun aPostListsTheOtherCommunitiesItIsSharedIn() {
        // Runners is both the post's parent and one of its shares, so the list has to leave out
        // the post's own community.
        val runners = community("c1", "Runners")
        backend.put(
            "/v1/community/post/items/p1",
            """{"id":"p1","externalKey":"c1","publicationDate":"2026-12-18T08:00:00Z","instance":"s1",
              "authorDetails":{"id":"u1","fullName":"Ann Lee"},"parentContentDetails":$runners,
              "visibleInCommunitiesDetails":[${share(runners)},${share(community("c2", "Cyclists"))}]}""",
        )
        (context as InjectingApplication).injector = activityGraph { Screen() }

        val activity = Robolectric.buildActivity(
            PostSharedCommunitiesListActivity::class.java,
            PostSharedCommunitiesListActivity.createIntent(context, "p1"),
        ).setup().get()

        // Polls until the c2 title appears and returns the texts that contained it.
        val texts = await({ activity.texts() }) { "Cyclists" in it }
        // The full text list is the failure message, so a miss shows what the screen rendered.
        assertTrue(texts.toString(), "Shared by Bo Ek" in texts)
        assertFalse(texts.toString(), "Runners" in texts)
    }
}
