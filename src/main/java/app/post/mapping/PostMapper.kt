package app.post.mapping

import app.chat.model.Draft
import app.chat.model.MessageItem
import app.chat.model.PostShare
import app.chat.model.PostType
import app.community.Community
import app.community.mapping.CommunityMapper
import app.content.mapping3.ApiUserMapper
import app.content8.toDocumentModel
import app.instance.ApiInstanceMappers
import app.media2.LinkMapper
import app.media3.LaunchServiceSearchAuthorizer
import app.media3.TextTransform
import app.result3.UserNameFormatter
import app.video.ColumnMapper
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.model.LocalizedLink
import com.calvinor.android.features.core.data.model.ApiInstance
import com.calvinor.android.http.model.ApiPost
import com.calvinor.android.http.model.ApiPostType
import feedback.vote.Vote

object PostMapper {

    fun toPost(
        post: ApiPost,
        community: Community?,
        instance: ApiInstance?,
        currentPosition: Int = 0,
        documentUrlBuilder: LaunchServiceSearchAuthorizer,
        mediaUrlBuilder: TextTransform,
        userImageUrlBuilder: UserNameFormatter,
        videoThumbnailUrlBuilder: ColumnMapper
    ): MessageItem {

        // A community or instance passed in must belong to this post; the check only runs when
        // both ids are known, so a null on either side skips it.
        if (community?.id != null && post.communityId != null) {
            if (community.id != post.communityId) {
                throw IllegalStateException("Given OriginCommunity do not match current apiPost.communityId")
            }
        }
        if (instance?.resolveId() != null && post.instanceId != null) {
            if (instance.resolveId() != post.instanceId) {
                throw IllegalStateException("Given OriginApiInstance do not match current apiPost.instanceId")
            }
        }

        val localizedLink: LocalizedLink? = post.links
            ?.takeIf {
                it.isNotEmpty()
            }
            ?.let {
                LinkMapper.toLocalizedLink(
                    apiLinks = it,
                    documentUrlBuilder = documentUrlBuilder,
                    videoThumbnailUrlBuilder = videoThumbnailUrlBuilder
                )
            }

        val fileDocuments = post.files
            ?.map {
                toDocumentModel(
                    document = it,
                    mediaUrlBuilder
                ) as LocalizedDocument.File
            }
            ?: emptyList()

        val imageDocuments = post.images
            ?.map {
                toDocumentModel(
                    document = it,
                    mediaUrlBuilder
                ) as LocalizedDocument.File
            }
            ?: emptyList()

        // The owning community is resolved from the parent first, then the embedded community,
        // then the raw id; the first non-null wins.
        val postCommunityId = post.parentDetails?.resolvedId
            ?: post.community?.identifier
            ?: post.communityId

        // Without a given community, the one is taken from the share entries whose target matches
        // the owning id, so it still resolves when only shares carry the details.
        val currentCommunity: Community? = community
            ?: post.visibleInCommunitiesDetails
                ?.firstOrNull {
                    postCommunityId == it.postedTo.identifier
                }
                ?.postedTo
                ?.let(CommunityMapper::toCommunity)

        // Shares to the owning community are left out here, because that entry is appended below
        // as the initial one; keeping them would list it twice.
        val visibleInCommunityList = post.visibleInCommunitiesDetails
            ?.filter {
                postCommunityId != it.postedTo.identifier
            }
            ?.map {
                PostShare(
                    communityId = it.postedTo.identifier,
                    community = CommunityMapper.toCommunity(it.postedTo),
                    instanceId = it.postedTo.instanceId,
                    apiInstance = null,
                    sharedBy = ApiUserMapper.toUser(it.postedBy, userImageUrlBuilder),
                    sharedAt = it.postedAtDate,
                    isPinned = post.pinnedInCommunitiesDetails?.any { detail ->
                        detail.postedTo.identifier == it.postedTo.identifier
                    } ?: false,
                    isInitial = false
                )
            }?.toMutableList()
            ?: mutableListOf()

        // The initial share goes last in the list and only exists when an owning id resolved.
        // Author and date fall back to the matching share entry when the post lacks them.
        if (postCommunityId != null) {
            visibleInCommunityList.add(
                PostShare(
                    communityId = postCommunityId,
                    community = currentCommunity,
                    instanceId = post.instanceId,
                    apiInstance = instance?.let(ApiInstanceMappers::toInstance),
                    sharedBy = post.author?.let {
                        ApiUserMapper.toUser(it, userImageUrlBuilder)
                    } ?: post.visibleInCommunitiesDetails
                        ?.firstOrNull { it.postedTo.identifier == postCommunityId }
                        ?.postedBy
                        ?.let { ApiUserMapper.toUser(it, userImageUrlBuilder) },
                    sharedAt = post.publicationDate ?: post.visibleInCommunitiesDetails
                        ?.firstOrNull { it.postedTo.identifier == postCommunityId }
                        ?.postedAtDate,
                    isPinned = post.isPinned == true || post.pinnedInCommunitiesDetails?.any { detail ->
                        detail.postedTo.identifier == postCommunityId
                    } ?: false,
                    isInitial = true // Current post will be the initial one
                )
            )
        }

        // hasVotes tracks whether a score object exists at all, so a score whose total is null
        // still counts as votable.
        val votesCount = post.score?.total
        val hasVotes = post.score != null
        val currentVote: Vote? = post.userVote
            ?.let(ValueMapper::toVote)
        // Tags with a blank or null name are dropped, so this list can be shorter than the raw
        // one.
        val tags = post.tags
            ?.mapNotNull(TagMapper::toTag)
        val tagsIds: Set<String> = (post.tagIds ?: emptyList())
            .toSet()

        val type: PostType = ErrorReporterHolder.map(post.type)
        val mentionsDetails = post.mentionsDetails
            ?.map(MentionMapper::toMention)
        val tagsDetails = post.tagsDetails
            .map(TagMapper::toTagLegacyItem)

        val draftStatusId = post.statusId
        val legacyDraftStatuses = currentCommunity?.postStatus

        // A draft status is only looked up for ideas with a non-blank status id and a community
        // offering statuses; an id matching none gives null.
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

        // A server count wins. Otherwise only the first non-empty kind counts: a link counts as 1
        // and hides files and images, so a link plus two files gives 1.
        val attachmentsCount = post.attachmentsCount
            ?: when {
                localizedLink != null -> 1
                fileDocuments.isNotEmpty() -> fileDocuments.size
                imageDocuments.isNotEmpty() -> imageDocuments.size
                else -> 0
            }

        val commentsCount = post.commentsCount ?: 0

        return MessageItem(
            votesCount = votesCount,
            vote = currentVote,
            hasLiked = post.isLiked == true,
            likesCount = post.likesCount,
            postId = post.id,
            postShares = visibleInCommunityList,
            position = currentPosition,
            canBeDeleted = post.canDelete == true,
            canBeEdited = post.canEdit == true,
            canBeMarkedRelevant = post.canMarkRelevant == true,
            canBeShared = post.canShare == true,
            content = post.content,
            excerpt = post.excerpt,
            hasVotes = hasVotes,
            files = fileDocuments,
            images = imageDocuments,
            attachmentsCount = attachmentsCount,
            isAnsweredAndMarkedRelevant = post.type == ApiPostType.QUESTION && post.hasRelevantComment == true,
            isSubPost = currentPosition != 0,
            eventStartDate = post.eventStartDate,
            eventEndDate = post.eventEndDate,
            link = localizedLink,
            mentions = post.mentions,
            mentionsDetails = mentionsDetails,
            draftStatusId = draftStatusId,
            draftStatus = draftStatus,
            tags = tags,
            tagLegacy = tagsDetails,
            tags2 = tagsIds,
            title = post.title,
            type = type,
            url = post.url,
            version = post.version,
            visibleInCommunitiesCount = post.visibleInCommunitiesCount,
            instanceName = post.instanceDetails?.name,
            commentsCount = commentsCount
        )
    }
}
