/*
 * Builds one chat MessageItem from an ApiPost. It first checks that any given community and
 * instance match the post's ids. It then converts links, files and images into documents and works
 * out the post's home community id. From that it builds a list of PostShare entries: one for each
 * other community the post is visible in, plus an origin entry for the home community appended
 * last. Votes, tags, mentions and an idea's draft status are mapped through ValueMapper, TagMapper
 * and MentionMapper, and everything is passed into MessageItem.
 */
package app.post.mapping

import app.chat.model.Draft
import app.chat.model.MessageItem
import app.chat.model.PostShare
import app.chat.model.PostType
import app.community.Community
import app.community.mapping.toCommunity
import app.content.mapping3.toUser
import app.content8.toDocumentModel
import app.instance.toInstance
import app.documents3.LocalizedDocument
import app.documents3.LocalizedItem
import app.media2.toLocalizedLink
import app.media3.TextFormatter
import app.media3.TextTransform
import app.result3.UserNameFormatter
import app.player2.StringMapper
import com.calvinor.android.features.core.data.model.ApiInstance
import com.calvinor.android.http.model.ApiPost
import com.calvinor.android.http.model.ApiPostType
import com.calvinor.android.http.model.ApiCommunity
import feedback.vote.VoteTarget

object PostMapper {

    fun toPost(
        post: ApiPost,
        community: Community?,
        instance: ApiInstance?,
        currentPosition: Int = 0,
        documentUrlBuilder: TextFormatter,
        mediaUrlBuilder: TextTransform,
        userImageUrlBuilder: UserNameFormatter,
        videoThumbnailUrlBuilder: StringMapper
    ): MessageItem {

        // The check runs only when both ids are present; a null community, a community without an
        // id, or a post without a communityId skips it, and a mismatch throws
        // IllegalStateException.
        if (community?.id != null && post.communityId != null) {
            if (community.id != post.communityId) {
                throw IllegalStateException("Given OriginCommunity do not match current apiPost.communityId")
            }
        }
        // Same rule for the instance: it is compared only when both resolveId() and
        // post.instanceId are non-null.
        if (instance?.resolveId() != null && post.instanceId != null) {
            if (instance.resolveId() != post.instanceId) {
                throw IllegalStateException("Given OriginApiInstance do not match current apiPost.instanceId")
            }
        }

        // An empty links list is treated like null, so localizedLink is null unless there is at
        // least one link to convert.
        val localizedLink: LocalizedItem? = post.links
            ?.takeIf {
                it.isNotEmpty()
            }
            ?.let {
                it.toLocalizedLink(
                    documentUrlBuilder = documentUrlBuilder,
                    videoThumbnailUrlBuilder = videoThumbnailUrlBuilder
                )
            }

        // Missing files give an empty list rather than null, which the attachment count below
        // relies on.
        val fileDocuments = post.files
            ?.map {
                it.toDocumentModel(
                    mediaUrlBuilder
                ) as LocalizedDocument.FileDocument
            }
            ?: emptyList()

        val imageDocuments = post.images
            ?.map {
                it.toDocumentModel(
                    mediaUrlBuilder
                ) as LocalizedDocument.FileDocument
            }
            ?: emptyList()

        // The home community id comes from the parent details first, then the post's own community
        // object, then the raw communityId, so a parent id overrides the post's communityId.
        val postCommunityId = post.parentDetails?.getResolvedId()
            ?: post.getCommunity()?.identifier
            ?: post.communityId

        // A caller-supplied community wins; otherwise the visible-in entry targeting the home id
        // is converted. With no match it stays null, which also rules out any draft status lookup
        // below.
        val currentCommunity: Community? = community
            ?: post.visibleInCommunitiesDetails
                ?.firstOrNull {
                    postCommunityId == it.postedTo.identifier
                }
                ?.postedTo
                ?.let(ApiCommunity::toCommunity)

        // Every visible-in entry except the home community becomes a non-origin share with no
        // instance object, pinned when any pinned-in entry targets the same community. A null
        // details list yields an empty mutable list so the origin share can still be appended.
        val visibleInCommunityList = post.visibleInCommunitiesDetails
            ?.filter {
                postCommunityId != it.postedTo.identifier
            }
            ?.map {
                PostShare(
                    communityId = it.postedTo.identifier,
                    community = it.postedTo.toCommunity(),
                    instanceId = it.postedTo.instanceId,
                    instance = null,
                    author = it.postedBy.toUser(userImageUrlBuilder),
                    postedAt = it.postedAtDate,
                    pinned = post.pinnedInCommunitiesDetails?.any { detail ->
                        detail.postedTo.identifier == it.postedTo.identifier
                    } ?: false,
                    origin = false
                )
            }?.toMutableList()
            ?: mutableListOf()

        // Without a home community id no origin share is added, so the list can end up empty. The
        // origin share prefers the post's own author and publication date, falling back to the
        // visible-in entry for the home community.
        if (postCommunityId != null) {
            visibleInCommunityList.add(
                PostShare(
                    communityId = postCommunityId,
                    community = currentCommunity,
                    instanceId = post.instanceId,
                    instance = instance?.toInstance(),
                    author = post.author?.let {
                        it.toUser(userImageUrlBuilder)
                    } ?: post.visibleInCommunitiesDetails
                        ?.firstOrNull { it.postedTo.identifier == postCommunityId }
                        ?.postedBy
                        ?.let { it.toUser(userImageUrlBuilder) },
                    postedAt = post.publicationDate ?: post.visibleInCommunitiesDetails
                        ?.firstOrNull { it.postedTo.identifier == postCommunityId }
                        ?.postedAtDate,
                    pinned = post.isPinned == true || post.pinnedInCommunitiesDetails?.any { detail ->
                        detail.postedTo.identifier == postCommunityId
                    } ?: false,
                    origin = true // Current post will be the initial one
                )
            )
        }

        val votesCount = post.score?.total
        // hasVotes depends only on the score object existing, so a score whose total is null still
        // counts as having votes.
        val hasVotes = post.score != null
        val currentVote: VoteTarget? = post.userVote
            ?.let(ValueMapper::toVote)
        val tags = post.tags
            ?.mapNotNull(TagMapper::toTag)
        val tagsIds: Set<String> = (post.tagIds ?: emptyList())
            .toSet()

        // requireNotNull throws IllegalArgumentException when the post has no type.
        val type: PostType = requireNotNull(post.type).toPostType()
        val mentionsDetails = post.mentionsDetails
            ?.map(MentionMapper::toMention)
        val tagsDetails = post.getTagsDetails()
            .mapNotNull(TagMapper::toTagLegacyItem)

        val draftStatusId = post.statusId
        val legacyDraftStatuses = currentCommunity?.postStatus

        // A status is looked up only for ideas with a non-blank status id and a resolved community
        // that has statuses; an id missing from that list also gives null.
        val draftStatus: Draft? = if (
            post.type == ApiPostType.IDEA
            && draftStatusId != null
            && !draftStatusId.isBlank()
            && !legacyDraftStatuses.isNullOrEmpty()
        ) {
            legacyDraftStatuses.find {
                draftStatusId == it.id
            }
        } else {
            null
        }

        // When the API gives no count it is inferred in priority order: any link counts as 1,
        // otherwise the file count, otherwise the image count. For example, two files and three
        // images give 2, not 5.
        val attachmentsCount = post.attachmentsCount
            ?: when {
                localizedLink != null -> 1
                fileDocuments.isNotEmpty() -> fileDocuments.size
                imageDocuments.isNotEmpty() -> imageDocuments.size
                else -> 0
            }

        val commentsCount = post.commentsCount ?: 0

        // Most arguments are positional and must stay in MessageItem's constructor order. The
        // relevant flag is true only for questions with hasRelevantComment, and the flag after it
        // is true for any position other than 0.
        return MessageItem(
            votesCount,
            currentVote,
            post.isLiked == true,
            post.likesCount,
            post.getId(),
            visibleInCommunityList,
            currentPosition,
            post.canDelete == true,
            post.canEdit == true,
            post.canMarkRelevant == true,
            post.canShare == true,
            post.content,
            post.excerpt,
            hasVotes,
            files = fileDocuments,
            images = imageDocuments,
            attachmentsCount,
            post.type == ApiPostType.QUESTION && post.hasRelevantComment == true,
            currentPosition != 0,
            post.eventStartDate,
            post.eventEndDate,
            localizedLink,
            post.mentions,
            mentionsDetails,
            draftStatusId,
            draftStatus,
            tags,
            tagsDetails,
            tagsIds,
            post.title,
            type = type,
            post.url,
            post.version,
            post.visibleInCommunitiesCount,
            post.instanceDetails?.name,
            commentsCount
        )
    }
}
