/*
 * Builds the app database on Robolectric's SQLite, makes the local content source from it with
 * ContentDataSourceFactory, and hands that source to a PostUseCaseFactory whose other
 * collaborators are mostly unused(). The test writes post p1 with one community share through
 * updatePost, then fetches it with createFetchPost. The task handler and dispatchers run at once,
 * so the callback has fired before the assertions. The test checks that the post, its quoted
 * translations and each share field it lists, including the embedded community and author, come
 * back from the database.
 */
package app.content.factories

import app.chat.model.MessageItem
import app.chat.model.PostShare
import app.chat.model.PostType
import app.community.Community
import app.content8.AttachmentUploader
import app.customer.User
import app.database4.DatabaseFactory
import app.feed2.LocalizedString
import app.helpers.EnglishLanguages
import app.helpers.UnconfinedDispatchers
import app.helpers.unused
import app.markdown.MarkdownRenderer
import app.post.FetchPostUseCase
import app.post.PostUseCaseFactory
import app.time.Timestamp
import app.account2.InMemoryOwnerSources
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import usecase.Cancellable
import usecase.DatabaseTaskHandler

/**
 * The local post source as ContentDataSourceFactory builds it over the app's database (DatabaseFactory on
 * Robolectric's SQLite): a saved post is stored with its shares (PostSaveUseCase's updatePost), and opening it
 * (Job 22, FetchPostUseCase as LiveUpdateMiddleware starts it) reads it back from there without asking the back end.
 */
@RunWith(RobolectricTestRunner::class)
class PostLocalDataSourceTest {
    private val database = DatabaseFactory.createAppDatabase(DatabaseFactory.createAndroidDriver(RuntimeEnvironment.getApplication()))
    private val local = ContentDataSourceFactory().createContentDataSource(database, unused(), unused(), unused(), UnconfinedDispatchers, unused())
    /**
     * Owner store holding the sample owner, for the use cases that look up the current owner.
     */
    private val owners = InMemoryOwnerSources.ownerStore(InMemoryOwnerSources.sampleOwner())

    private val posts = PostUseCaseFactory(
        MarkdownRenderer(RuntimeEnvironment.getApplication(), null, unused()), unused(),
        AttachmentUploader(RuntimeEnvironment.getApplication(), unused()), unused(), unused(), unused(),
        owners, local, unused(), unused(), unused(), unused(), unused(), unused(), DatabaseTaskHandler { it.run() },
        EnglishLanguages, unused(), UnconfinedDispatchers,
    )

    @Test
    fun aStoredPostOpensFromTheDatabaseWithItsShares() {
        // The shared-to community, with an English title that is expected back on the stored
        // share.
        val community = Community(id = "c1", instanceId = "i1", isFollowing = true, title = LocalizedString(mapOf("en" to "Garden")))
        val author = User("u1", email = "ada@example.org", fullName = "Ada Lovelace")
        // A share of the post into c1, pinned and marked as origin, posted at Timestamp(1_000).
        val share = PostShare("c1", community, "i1", null, author, Timestamp(1_000), pinned = true, origin = true)
        // Stored under o1 and a1; the author read back later reports o1 as its customer id.
        local.updatePost("o1", "a1", post("p1", listOf(share)))

        var opened: MessageItem? = null
        // Runs on the immediate task handler and unconfined dispatchers, so opened is set before
        // this call returns.
        posts.createFetchPost(FetchPostUseCase.RequestValues("p1"), object : Cancellable.Callback<FetchPostUseCase.ResponseValue> {
            override fun onSuccess(response: FetchPostUseCase.ResponseValue) { opened = response.post }
            // Any error fails the test at once with its message.
            override fun onError(error: String) = throw AssertionError(error)
        })

        assertEquals("p1", opened?.id)
        // The LocalizedString that the post helper passes is read back as quotedMessage's
        // translations.
        assertEquals(mapOf("en" to "Picnic"), opened?.quotedMessage?.translations)
        val stored = opened?.shares?.single() as PostShare
        // The community title, the author's id and the author's name come back from the stored
        // share; the customer id reads o1 from updatePost, although the User was built without
        // naming one.
        assertEquals(listOf("c1", "Garden", "u1", "o1", "Ada Lovelace"), listOf(stored.communityId,
            stored.community?.title?.translations?.get("en"), stored.author?.getId(), stored.author?.getCustomerId(),
            stored.author?.getFullName()))
        // The pinned and origin flags and the posted time survive the round trip.
        assertEquals(listOf(true, true, Timestamp(1_000)), listOf(stored.pinned, stored.origin, stored.postedAt))
    }

    /**
     * Builds a MessageItem by position with the given id and shares, the English "Picnic"
     * LocalizedString, the text "shared" and PostType.DEFAULT; every other field is null, false,
     * zero or empty.
     */
    private fun post(id: String, shares: List<PostShare>) = MessageItem(
        null, null, false, null, id, shares, 0, false, false, false, false, null, null, false,
        emptyList(), emptyList(), 0, false, true, null, null, null, null, null, "shared", null, null,
        emptyList(), emptySet(), LocalizedString(mapOf("en" to "Picnic")), PostType.DEFAULT, null, null, null, null, 0,
    )
}
