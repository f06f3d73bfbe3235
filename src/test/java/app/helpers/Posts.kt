package app.helpers

import app.content13.Activity2
import app.content13.CommunityId
import app.content13.ContentId
import app.content13.ContentItem
import app.content13.ContentParent
import app.content13.Site
import app.content13.SiteId
import app.content13.Visibility
import app.database6.Database
import app.media.links.MediaPermalinkProvider
import app.model.enums.FieldIdDto
import app.model.enums.UserInfo.SimpleUserInfo
import app.network.posts.NetworkDataSource
import app.post.vote.ImageLocalWriter
import app.post.vote.PostSyncRepository
import app.sync.ContentWriter
import app.time.Timestamp
import mediaurl.ImageUrlBuilder

private val ada = SimpleUserInfo(FieldIdDto("u1"), "ada@example.org", "Ada", "Lovelace", "Ada Lovelace", null, null)
private val parent = ContentParent.Community(CommunityId("s1"), "Garden", "garden", null, Visibility.OPEN)
/** A community post by Ada in the Garden community, as the post details' tests load it. */
val gardenPost = ContentItem.Post(
    id = ContentId.PostId("p1"), title = "Spring planting", content = "Bring seeds", articleAttachment = null,
    playVideoAttachment = null, eventAttachment = null, author = ada, canDelete = true, canEdit = true,
    canMove = false, canShare = true, parent = parent, isAnswered = false, isPinStatusDisplayed = true,
    reactions = null, shares = null, mentions = null, site = Site(SiteId("site1"), "Main", null), tags = null,
    files = null, images = null, links = null, sizedImages = null,
    publication = Activity2.New(Timestamp(1_000), ada, parent), type = null, vote = null, impressionCount = 3,
)

/**
 * The program's post sync, as the component builds it (ServicesImpl's taskRepository): the post fetched from the
 * back end through NetworkDataSource and written to [database] by ContentWriter.
 */
fun postSync(api: BackendApiClient, database: Database) = PostSyncRepository(
    NetworkDataSource(api.client), ContentWriter(database), object : ImageLocalWriter {
        override fun saveImages(images: List<ContentItem>) = Unit
    },
    MediaPermalinkProvider(api.tokens), object : ImageUrlBuilder {
        override fun getProfilePictureUrl(imageId: String?): String? = null
    },
    EnglishLanguages,
)
