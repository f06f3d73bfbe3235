/*
 * Drives SpaceSyncImpl over an in-memory SQLDelight database (AndroidSqliteDriver with a null
 * name) through four writes in a fixed order. It then reads back the space's POST feed and the
 * separate list from observeMessages. The test checks the state left after the whole sequence, not
 * what each call does on its own.
 */
package app.conversation

import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.content13.Activity2
import app.content13.CommunityId
import app.content13.ContentId
import app.content13.ContentItem
import app.content13.ContentParent
import app.content13.Site
import app.content13.SiteId
import app.content13.SpaceId
import app.content13.Visibility
import app.database6.Database
import app.database7.createDatabase
import app.listing.kind.ListingKind
import app.model.enums.FieldIdDto
import app.model.enums.UserInfo.SimpleUserInfo
import app.time.Timestamp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 19, a space's feed: the items that the space's pages fetch are stored with their authors and
 * mentions, placed in the space's feeds, and read back from the database; the posts feed leaves
 * out the pinned posts, which are read on their own.
 */
@RunWith(RobolectricTestRunner::class)
class SpaceSyncImplTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own in-memory database.
     */
    private val store = SpaceSyncImpl(
        createDatabase(AndroidSqliteDriver(Database.schema(), RuntimeEnvironment.getApplication(), null)),
    )
    private val space = SpaceId("s1")
    /**
     * Ada is the author and publisher of every post, while bob appears only as a mention. The
     * check on mentions can therefore tell the two stored users apart.
     */
    private val ada = SimpleUserInfo(FieldIdDto("u1"), "ada@example.org", "Ada", "Lovelace", "Ada Lovelace", null, null)
    private val bob = SimpleUserInfo(FieldIdDto("u2"), "bob@example.org", "Bob", "Smith", "Bob Smith", null, null)
    private val parent = ContentParent.Community(CommunityId("s1"), "Garden", "garden", null, Visibility.OPEN)

    /**
     * Every attachment is null and the publication is fixed at Timestamp(1_000). Two posts built
     * here differ only in id, title, body and mentions.
     */
    private fun post(id: String, mentions: List<SimpleUserInfo>) = ContentItem.Post(
        id = ContentId.PostId(id), title = "Title $id", content = "Body $id", articleAttachment = null,
        playVideoAttachment = null, eventAttachment = null, author = ada, canDelete = true, canEdit = true,
        canMove = false, canShare = true, parent = parent, isAnswered = false, isPinStatusDisplayed = true,
        reactions = null, shares = null, mentions = mentions, site = Site(SiteId("site1"), "Main", null), tags = null,
        files = null, images = null, links = null, sizedImages = null,
        publication = Activity2.New(Timestamp(1_000), ada, parent), type = null, vote = null, impressionCount = 3,
    )

    @Test
    fun aSpaceFeedIsStoredAndReadBackAndThePostsFeedLeavesOutThePinnedPosts() = runBlocking {
        val first = post("p1", listOf(bob))
        val pinned = post("p2", emptyList())

        // Both items are stored before they are placed in the space's POST feed. The last two
        // calls leave p2 out of that feed and in the list read by observeMessages, as the
        // assertions below show.
        store.sendMessages(listOf(first, pinned))
        store.updateParticipants(space, ListingKind.POST, listOf(first, pinned))
        store.archiveConversation(space)
        store.removeParticipants(space, listOf(pinned))

        val feed = store.loadMessages(space, ListingKind.POST).first()
        assertEquals(listOf("p1"), feed.map { it.id.id })
        // single() also fails if the feed holds more or fewer than one item. The cast fails if the
        // row comes back as another ContentItem subtype.
        val read = feed.single() as ContentItem.Post
        assertEquals(listOf(first.title, first.content), listOf(read.title, read.content))
        assertEquals(ada, read.author)
        assertEquals(listOf(bob), read.mentions)
        // Comparing the whole publication covers its timestamp, its author and its parent
        // together.
        assertEquals(first.publication, read.publication)
        assertEquals(listOf("p2"), store.observeMessages(space).first().map { it.id.id })
    }
}
