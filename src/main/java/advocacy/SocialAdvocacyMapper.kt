/*
 * Turns the back end's dashboard items and shareable contents into the app's share models.
 * toSocialDashboardItem builds each row's content through toShareableContent. toShareableContent
 * picks a media list or a link variant; both get the same common fields computed once at its
 * start.
 */
package advocacy

import app.content.mapper.toUser
import app.result3.UserNameFormatter
import app.share.Action
import app.share.Program
import app.share.ResolvedSocialNetwork
import app.share.ShareStats
import app.share.ShareableContent
import app.share.ShareableMedia
import app.share.SocialDashboardItem
import app.share.SocialNetwork
import app.share.Topic
import app.time.Timestamp
import com.calvinor.android.http.model.ApiShareableContent
import com.calvinor.android.http.model.ApiShareableStatus
import com.calvinor.android.http.model.ApiSocialDashboardItem
import mapping.toDomain

/** A dashboard entry as its row shows it; sharers without a full name are left out. */
fun ApiSocialDashboardItem.toSocialDashboardItem(organizationId: String, userImageUrlBuilder: UserNameFormatter) =
    SocialDashboardItem(
        shareableContent = shareableContent.toShareableContent(),
        firstSharers = firstSharers.orEmpty().mapNotNull { it.toUser(organizationId, userImageUrlBuilder) },
        shareStats = ShareStats(shareStats?.sharerCount ?: 0),
        sharedSocialNetwork = Action(),
    )

/** A content with media is a MediaList, any other a Link; only a live content is active. */
fun ApiShareableContent.toShareableContent(): ShareableContent {
    val created = Timestamp(createdAt.toEpochMilliseconds())
    // A missing list of networks stays null here, while missing topics become an empty list.
    val networks = socialNetworks?.map { SocialNetwork(it.socialNetworkId, it.sharingEnabled, it.suggestedComment?.toDomain()) }
    val resolved = resolvedSocialNetworks.map {
        ResolvedSocialNetwork(it.socialNetworkId, it.sharingEnabled, it.suggestedComment?.toDomain())
    }
    // The program is null when the back end gives none.
    val program = program?.let { Program(it.id, it.name.toDomain()) }
    val topics = topics.orEmpty().map { Topic(it.name.toDomain()) }
    // Read once into a local, so the check below holds for the map.
    val media = mediaList
    // A null or empty media list falls through to a Link.
    if (!media.isNullOrEmpty()) {
        return ShareableContent.MediaList(
            id = id, createdAt = created, canShare = canShare, isActive = status == ApiShareableStatus.LIVE,
            socialNetworks = networks, program = program, suggestedComment = suggestedComment?.toDomain(),
            resolvedSocialNetworks = resolved, title = title?.toDomain(), topics = topics,
            mediaList = media.map { ShareableMedia(it.url, it.type, it.imageUrl) },
        )
    }
    // Each link field is null when the content has no link.
    return ShareableContent.Link(
        id = id, createdAt = created, canShare = canShare, isActive = status == ApiShareableStatus.LIVE,
        socialNetworks = networks, program = program, suggestedComment = suggestedComment?.toDomain(),
        resolvedSocialNetworks = resolved, title = title?.toDomain(), topics = topics,
        url = link?.url?.toDomain(),
        shareableUrl = link?.shareableUrl?.toDomain(),
        contentInternalId = link?.contentInternalId,
        description = link?.description?.toDomain(),
        imageUrl = link?.imageUrl?.toDomain(),
    )
}
