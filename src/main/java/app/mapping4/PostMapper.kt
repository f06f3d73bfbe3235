/*
 * Converts a legacy API post into the app's ContentItem.Post, or returns null when the post cannot
 * be shown. The one extension function first checks the required publication date, author, parent
 * container and site ID. It logs the first missing one through logMissingField and stops there. It
 * then decides how the post appears in the requested community: as a new post when its parent is
 * that community, otherwise through a matching share. Helper converters map the attachments,
 * files, images, reactions, tags, votes and status, and missing flags are read as false.
 */
package app.mapping4

import api.models.ApiPostLegacy
import api.models.PostType
import api.models.VoteType
import app.content13.Activity2
import app.content13.CommunityId
import app.content13.ContentId
import app.content13.ContentItem
import app.content13.Reactions
import app.content13.Site
import app.content13.SiteId
import app.core.LanguageCode
import app.image2.ImageData
import app.mapper.toArticle
import app.mapper.toEvent
import app.mapper.toFolksonomyTag
import app.mapper.logMissingField
import app.mapper.toItemList
import app.mapper.toLegacyTag
import app.mapper.toGenericItems
import app.mapper.toPlayVideo
import app.mapper.toPlayableFiles
import app.mapper.toPostList
import app.mapper.toReactionSet
import app.mapper.toReactionTypes
import app.mapper.toUser
import app.mapping3.localize
import app.mapping3.toSessionInfo
import app.pages.toContainerModel
import app.pages.toPostType
import community.post.PostStatus
import community.post.PostVoteSummary
import app.listing.ListMerger
import app.time.Timestamp
import strings.UrlNormalizer
import mediaurl.ImageUrlBuilder
import mediaurl.MediaUrlBuilder

/**
 * visibleInCommunityId picks the community the result is built for. preferredUserLanguages drives
 * localization of the title, content, URL and parent. For file and image mapping it is wrapped as
 * LanguageCode values with a null second argument.
 */
fun ApiPostLegacy.toPost(
    visibleInCommunityId: CommunityId,
    mediaUrlBuilder: MediaUrlBuilder,
    userImageUrlBuilder: ImageUrlBuilder,
    preferredUserLanguages: List<String>
): ContentItem.Post? {

    // Shares
    val shares = this.visibleInCommunities?.toPostList(
        pinned = this.isPinned,
        userImageUrlBuilder = userImageUrlBuilder,
        preferredUserLanguages = preferredUserLanguages
    )

    // Publication Date
    val publicationDate = this.publicationDate ?: run {
        // Each required field follows the same pattern: log the field name with the post's first
        // non-null ID, then return null from toPost. The caller gets no post rather than a partial
        // one.
        logMissingField(
            className = ApiPostLegacy::class.simpleName,
            objectId = this.getFirstNonNullId(),
            missingField = "publicationDate"
        )
        return null
    }

    // Author
    val author = this.author
        ?.toUser(userImageUrlBuilder)
        ?: run {
            // The author counts as missing both when it is absent and when toUser yields null.
            logMissingField(
                className = ApiPostLegacy::class.simpleName,
                objectId = this.getFirstNonNullId(),
                missingField = "author"
            )
            return null
        }

    // Parent
    val sharedTo = this.parent?.toContainerModel(
        preferredUserLanguages = preferredUserLanguages
    ) ?: run {
        // The parent is likewise rejected when toContainerModel returns null, not only when it is
        // absent.
        logMissingField(
            className = ApiPostLegacy::class.simpleName,
            objectId = this.getFirstNonNullId(),
            missingField = "parent"
        )
        return null
    }

    // Site
    val site = this.siteId?.let {
        // Only the ID is known here, so name and slug stay null. This same Site is handed to the
        // article and event converters below.
        Site(
            id = SiteId(it),
            name = null,
            slug = null
        )
    } ?: run {
        logMissingField(
            className = ApiPostLegacy::class.simpleName,
            objectId = this.getFirstNonNullId(),
            missingField = "siteId"
        )
        return null
    }

    // Activity: posted elsewhere means it is shown through its share into the requested community
    val activity = if (this.parent?.getId() != visibleInCommunityId.id) {
        // Example: the parent ID is "A" and the requested community is "B". If shares holds an
        // entry whose sharedTo ID is "B", its time, sharer and target become the activity. With no
        // such entry, or no shares at all, the whole post is dropped.
        val share = shares?.find { it.sharedTo.id.id == visibleInCommunityId.id } ?: return null
        Activity2.Share(share.sharedAt, share.sharedBy, share.sharedTo)
    } else {
        // The post was made directly in the community, so the activity time is the publication
        // date in epoch milliseconds. The actor and target are the author and the parent
        // container.
        Activity2.New(Timestamp(publicationDate.toEpochMilliseconds()), author, sharedTo)
    }

    // Content Attachments
    val link = this.links?.firstOrNull()
    // Only the first link feeds the article, event and video attachments, while every link still
    // goes into links. Each converter may give null, so a post can carry none of them.
    val attachedLink = link?.toArticle(site)
    val event = link?.toEvent(site)
    val video = link?.toPlayVideo()

    // Files
    val files = this.files?.toPlayableFiles(
        mediaUrlBuilder = mediaUrlBuilder,
        preferredUserLanguages = preferredUserLanguages.map { LanguageCode(it, null) }
    )

    // Images
    val images = this.images?.toPlayableFiles(
        mediaUrlBuilder = mediaUrlBuilder,
        preferredUserLanguages = preferredUserLanguages.map { LanguageCode(it, null) }
    )

    return ContentItem.Post(
        id = ContentId.PostId(this.getFirstNonNullId()),
        title = this.title?.localize(preferredUserLanguages)?.value?.let(UrlNormalizer::normalize),
        content = this.content?.localize(preferredUserLanguages)?.value
            ?.let(UrlNormalizer::normalize),
        articleAttachment = attachedLink,
        playVideoAttachment = video,
        eventAttachment = event,
        author = author,
        canDelete = this.canDelete == true,
        canEdit = this.canEdit == true,
        canMove = this.canMove == true,
        canShare = this.canShare == true,
        isAnswered = this.type == PostType.QUESTION && this.hasRelevantComment == true,
        parent = sharedTo,
        isPinStatusDisplayed = this.isPinned == true,
        reactions = Reactions(
            comments = this.commentsCount ?: 0,
            isCommentVisible = true,
            likes = this.likesCount ?: 0,
            isLiked = this.isLiked == true,
            isLikable = true,
            reactionCounts = this.reactionCounts.toReactionSet(),
            userReactions = this.currentUserReactions.toReactionTypes()
        ),
        shares = shares,
        mentions = this.mentionsDetails?.toItemList(),
        site = site,
        tags = (this.tags
            ?.mapNotNull { tag -> tag.toFolksonomyTag() } ?: emptyList()) + (this.tagsDetails
            ?.mapNotNull { tag -> tag?.toLegacyTag() } ?: emptyList()),
        files = files,
        images = images,
        links = this.links?.toGenericItems(),
        sizedImages = ListMerger.merge(images, files)?.mapNotNull { file ->
            if (file.height == null || file.width == null) null
            else ImageData(
                url = file.url,
                height = file.height,
                width = file.width
            )
        },
        publication = activity,
        type = this.type?.toPostType(),
        vote = if (this.type == PostType.IDEA) {
            // A vote summary is built only for IDEA posts. A missing score counts as zero up and
            // zero down votes, and a null user vote is treated like NONE.
            PostVoteSummary(
                upVotes = this.score?.votesUp ?: 0,
                downVotes = this.score?.votesDown ?: 0,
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
        canMarkAsRelevant = this.canMarkRelevant,
        hasRelevantComment = this.hasRelevantComment,
        hasScoreVotingSystem = this.score != null,
        attachmentCount = this.attachmentsCount ?: if (!this.links.isNullOrEmpty()) {
            // The server count wins when present. Otherwise any links count as exactly 1, whatever
            // their number. Example: no count, no links, three files and two images gives 3,
            // because images are counted only when there are no files.
            1
        } else if (!this.files.isNullOrEmpty()) {
            this.files?.size ?: 0
        } else if (!this.images.isNullOrEmpty()) {
            this.images?.size ?: 0
        } else {
            0
        },

        startDate = this.eventStartDate?.let { Timestamp(it.toEpochMilliseconds()) },
        endDate = this.eventEndDate?.let { Timestamp(it.toEpochMilliseconds()) },
        postStatus = this.postStatusDetail?.takeIf { this.type == PostType.IDEA }
            ?.let { status ->
                val id = status.id ?: return@let null
                // A status is kept only for IDEA posts that have both an ID and a title that
                // converts. Otherwise postStatus is null.
                val name = status.title?.toSessionInfo() ?: return@let null
                PostStatus(
                    id,
                    name
                )
            },
        url = this.url?.localize(preferredUserLanguages)?.value,

        version = this.version,
        visibleInCommunitiesCount = this.visibleInCommunitiesCount,
    )
}
