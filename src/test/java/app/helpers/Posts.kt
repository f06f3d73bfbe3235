package app.helpers

import app.content13.Activity2
import app.content13.CommunityId
import app.content13.ContentId
import app.content13.ContentItem
import app.content13.ContentParent
import app.content13.Site
import app.content13.SiteId
import app.content13.Visibility
import app.model.enums.FieldIdDto
import app.model.enums.UserInfo.SimpleUserInfo
import app.time.Timestamp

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
