package event

import app.content13.ContentParent
import app.content13.Link
import app.content13.Reactions
import app.content13.Site
import app.image2.ImageData
import app.model.enums.UserInfo.SimpleUserInfo
import kotlinx.datetime.Instant

/**
 * An event with the details a post's event attachment lacks, as the events endpoint gives them.
 */
data class Event(
    val eventId: String,
    val author: SimpleUserInfo,
    val start: Instant,
    val end: Instant,
    val image: ImageData?,
    val title: String,
    val description: String?,
    val link: Link?,
    val organizers: List<SimpleUserInfo>?,
    val reactionscount: Int,
    val reactions: Reactions,
    val site: Site?,
    val inviteLink: String?,
    val communityReference: ContentParent.Community,
    val hasLimitedCapacity: Boolean,
    val hasRegistrationEnabled: Boolean,
    val capacity: Int,
)
