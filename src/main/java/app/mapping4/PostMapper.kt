package app.mapping4

import api.models.ApiPostLegacy
import api.models.PostType
import api.models.VoteType
import app.content13.Activity2
import app.content13.CommunityId
import app.content13.ContentId
import app.content13.ContentItem
import app.content13.Reactions
import app.content13.Share
import app.content13.Site
import app.content13.SiteId
import app.image2.ImageData
import app.mapper.toArticle
import app.mapper.toEvent
import app.mapper.toFolksonomyTag
import app.mapper.toItemList
import app.mapper.toLegacyTag
import app.mapper.toLinkList
import app.mapper.toPlayVideo
import app.mapper.toPlayableFiles
import app.mapper.toPostList
import app.mapper.toReactionSet
import app.mapper.toReactionTypes
import app.mapper.toUser
import app.mapping3.selectLocalizedEntry
import app.mapping3.toSessionInfo
import app.pages.toContainerModel
import app.pages.toPostType
import community.post.PostStatus
import community.post.PostVoteSummary
import util.ListMerger
import util.normalize
import util.resolve
import urlbuilder.ImageUrlBuilder
import urlbuilder.MediaUrlBuilder

fun ApiPostLegacy.toPost(
    visibleInCommunityId: CommunityId,
    mediaUrlBuilder: MediaUrlBuilder,
    userImageUrlBuilder: ImageUrlBuilder,
    preferredUserLanguages: List<String>
): ContentItem.Post? {

    // Shares
    val shares = this.visibleInCommunities?.toPostList(
        isPinStatusDisplayed = this.isPinned,
        userImageUrlBuilder = userImageUrlBuilder,
        preferredUserLanguages = preferredUserLanguages
    )

    // Publication Date
    val publicationDate = this.publicationDate ?: run {
        logMailfunction(
            objectId = this.firstNonNullId,
            objectClass = ApiPostLegacy::class.simpleName,
            missingField = "publicationDate"
        )
        return null
    }

    // Author
    val author = this.authorDetails
        ?.toUser(userImageUrlBuilder)
        ?: run {
            logMailfunction(
                objectId = this.firstNonNullId,
                objectClass = ApiPostLegacy::class.simpleName,
                missingField = "author"
            )
            return null
        }

    // Parent
    val sharedTo = this.parent?.toContainerModel(
        preferredUserLanguages = preferredUserLanguages
    ) ?: run {
        logMailfunction(
            objectId = this.firstNonNullId,
            objectClass = ApiPostLegacy::class.simpleName,
            missingField = "parent"
        )
        return null
    }

    // Site
    val site = this.siteId?.let {
        Site(
            siteId = SiteId(it),
            siteDomain = null,
            siteName = null
        )
    } ?: run {
        logMailfunction(
            objectId = this.firstNonNullId,
            objectClass = ApiPostLegacy::class.simpleName,
            missingField = "siteId"
        )
        return null
    }

    val sharedAsNewItem = Share(
        isEvent = false,
        isArticle = false,
        isMeeting = false,
        sharedAt = publicationDate,
        sharedBy = author,
        sharedTo = sharedTo,
        site = site
    )

    // Activity: posted elsewhere means it is shown through its share into the requested community
    val activity = if (this.parent?.id != visibleInCommunityId.id) {
        val share = shares?.find { it.sharedTo.id.id == visibleInCommunityId.id } ?: return null
        Activity2.Shared(share.sharedAt, share.sharedBy, share.sharedTo)
    } else {
        Activity2.NewItem(sharedAsNewItem.sharedAt, sharedAsNewItem.sharedBy, sharedAsNewItem.sharedTo)
    }

    // Content Attachments
    val link = this.links?.firstOrNull()
    val attachedLink = link?.toArticle(site)
    val event = link?.toEvent(site)
    val video = link?.toPlayVideo()

    // Files
    val files = this.files?.toPlayableFiles(
        mediaUrlBuilder = mediaUrlBuilder,
        preferredUserLanguages = preferredUserLanguages
    )

    // Images
    val images = this.images?.toPlayableFiles(
        mediaUrlBuilder = mediaUrlBuilder,
        preferredUserLanguages = preferredUserLanguages
    )

    return ContentItem.Post(
        id = ContentId.PostId(this.firstNonNullId),
        title = this.title?.selectLocalizedEntry(preferredUserLanguages)?.invoke()?.normalize(),
        content = this.content?.selectLocalizedEntry(preferredUserLanguages)?.invoke()
            ?.normalize(),
        attachedArticle = attachedLink,
        attachedVideo = video,
        eventAttachment = event,
        author = author,
        canDelete = this.canDelete == true,
        canEdit = this.canEdit == true,
        canMove = this.canMove == true,
        canShare = this.canShare == true,
        isAnswered = this.type == PostType.QUESTION && this.hasRelevantComment == true,
        isPinStatusDisplayed = this.isPinned == true,
        sharedTo = sharedTo,
        reactions = Reactions(
            comments = this.commentsCount ?: 0,
            isCommentable = true,
            likes = this.likesCount ?: 0,
            isLiked = this.isLiked == true,
            isLikeable = true,
            reactionCounts = this.reactionCounts.toReactionSet(),
            currentUserReactions = this.currentUserReactions.toReactionTypes()
        ),
        shares = shares,
        mentions = this.mentionsDetails?.toItemList(),
        site = site,
        tags = (this.tags
            ?.mapNotNull { tag -> tag.toFolksonomyTag() } ?: emptyList()) + (this.tagsDetails
            ?.mapNotNull { tag -> tag?.toLegacyTag() } ?: emptyList()),
        files = files,
        images = images,
        activity = activity,
        link = this.links?.toLinkList(),
        imageList = ListMerger.merge(images, files)?.mapNotNull { file ->
            if (file.height == null || file.width == null) null
            else ImageData(
                url = file.url,
                height = file.height,
                width = file.width
            )
        },
        postType = this.type?.toPostType(),
        voteSummary = if (this.type == PostType.IDEA) {
            PostVoteSummary(
                overallLikes = this.score?.totalScore ?: 0,
                likes = this.score?.upVotes ?: 0,
                dislikes = this.score?.downVotes ?: 0,
                userVote = when (this.userVote) {
                    VoteType.UP -> PostVoteSummary.UserVote.UP
                    VoteType.DOWN -> PostVoteSummary.UserVote.DOWN
                    VoteType.NONE -> PostVoteSummary.UserVote.NONE
                    null -> PostVoteSummary.UserVote.NONE
                },
            )
        } else {
            null
        },
        impressionCount = this.impressionCount,
        canMarkRelevant = this.canMarkRelevant,
        hasRelevantComment = this.hasRelevantComment,
        hasScoreVotingSystem = this.score != null,
        attachmentCount = this.attachmentsCount ?: if (this.links != null) {
            1
        } else if (!this.files.isNullOrEmpty()) {
            this.files?.size ?: 0
        } else if (!this.images.isNullOrEmpty()) {
            this.images?.size ?: 0
        } else {
            0
        },

        startDate = this.eventStartDate,
        endDate = this.eventEndDate,
        location = this.url?.selectLocalizedEntry(preferredUserLanguages)?.invoke(),
        postStatus = this.postStatusDetail?.takeIf { this.type == PostType.IDEA }
            ?.let { it.id to it.name?.toSessionInfo() }
            ?.resolve()
            ?.let { (id, name) ->
                PostStatus(
                    id,
                    name
                )
            },
        url = this.url?.selectLocalizedEntry(preferredUserLanguages)?.invoke(),

        version = this.version,
        visibleInCommunitiesCount = this.visibleInCommunitiesCount,
    )
}
