/*
 * Turns the API's feed blocks into the app's content items, with one mapper for each kind of item.
 * mapContents sends each block to a mapper by its type. A stream block carries several optional
 * entities, and the first one present, checked from post to community, is mapped with that block's
 * user action. Each mapper reads its mandatory fields in a fixed order, reports the first one
 * missing through logMissingField and returns null. It then needs a publication: the user action's
 * community item first, else a fallback that depends on the kind; with neither, the item is
 * dropped without a report.
 */
package app.mapper

import api.models.PostType
import app.content13.Activity2
import app.content13.ContentId
import app.content13.ContentItem
import app.content13.MembershipStatus
import app.content13.SpaceMembership
import app.content13.Thumbnail
import app.content13.Reactions
import app.error.Session
import app.helpers.LanguageProvider
import app.post.vote.ContentType
import app.time.Timestamp
import belririx.ApiBlockBase
import belririx.ApiBlockBase.ApiBlock
import belririx.ApiBlockBase.ApiBlockArticle
import belririx.ApiBlockBase.ApiBlockEvent
import belririx.ApiBlockBase.ApiBlockPost
import belririx.ApiBlockPage
import belririx.ApiBlockUserVote
import belririx.ApiCommunitySubscriptions
import belririx.ApiBlockVideo
import belririx.ApiBlockVideoPlaylist
import belririx.ApiReactionType
import belririx.ApiUserAction
import belririx.ImageSize
import belririx.ShareStatus
import community.post.PostVoteSummary
import app.mapping3.matchLanguage
import kotlinx.datetime.Instant
import mediaurl.MediaUrlBuilder
import models.ApiBlockCommunity

/**
 * Maps the blocks of a block list to content items. A stream block carries one item (a space's texts in the user's
 * first language) and the user
 * action that put it in the feed (its publication); a post, event or article list carries the item
 * alone. A block missing a field that its item needs is dropped, so the others still show.
 */
fun List<ApiBlockBase>.mapContents(
    session: Session,
    mediaUrlBuilder: MediaUrlBuilder,
    languageProvider: LanguageProvider,
): List<ContentItem> = mapNotNull { block ->
    when (block) {
        is ApiBlock -> block.toContent(session, mediaUrlBuilder, languageProvider)
        is ApiBlockPost -> block.toPost(null, mediaUrlBuilder)
        is ApiBlockEvent -> block.toEvent(session, null)
        is ApiBlockArticle -> block.toArticle(null)
    }
}

// The stream's item kinds that a feed shows; a block of any other kind maps to nothing.
private fun ApiBlock.toContent(session: Session, mediaUrlBuilder: MediaUrlBuilder, languageProvider: LanguageProvider): ContentItem? =
    post?.toPost(userAction, mediaUrlBuilder)
        ?: article?.toArticle(userAction)
        ?: event?.toEvent(session, userAction)
        ?: play_video?.toVideo(userAction)
        ?: play_video_playlist?.toVideoPlaylist(userAction)
        ?: content?.toPage(userAction)
        ?: community?.toSpace(userAction, languageProvider.languages.map { it.lang })

/**
 * Timestamps hold epoch milliseconds, so an Instant one second after the epoch becomes
 * Timestamp(1000).
 */
private fun Instant.toTimestamp() = Timestamp(toEpochMilliseconds())

/**
 * Called for a stream block's post with that block's user action, and for a bare post block with
 * null; in the second case only the share into its community can date the post.
 */
fun ApiBlockPost.toPost(
    userAction: ApiUserAction?,
    mediaUrlBuilder: MediaUrlBuilder,
): ContentItem.Post? {
    val post = this
    // The checks stop at the first missing field, so a post lacking both postId and author reports
    // only postId, with a null object id because none is known yet.
    val postId = post.postId ?: run {
        logMissingField(ApiBlockPost::class.simpleName, null, "postId")
        return null
    }
    val author = post.author?.toParticipant() ?: run {
        logMissingField(ApiBlockPost::class.simpleName, postId, "author")
        return null
    }
    // The community, mapped with toPost, becomes the parent, and its id is the key for finding the
    // dated share below.
    val parent = post.community?.toPost() ?: run {
        logMissingField(ApiBlockPost::class.simpleName, postId, "community")
        return null
    }
    // Unlike an article, whose site is optional, a post without a site is dropped.
    val site = post.site?.toUserProfile() ?: run {
        logMissingField(ApiBlockPost::class.simpleName, postId, "site")
        return null
    }
    // Mapped once and used twice: as the item's shares and, when the user action gives no date, as
    // the source of the publication.
    val shares = post.shares?.toCardItems()
    // A post has no date of its own: it is dated by the action that brought it to the feed, or by
    // its share into its community.
    val publication = userAction?.findCommunityItem()
        ?: shares?.findCommunityItem(parent.id.id)
        ?: return null
    // A post that reaches this point has a publication; one with neither source was dropped above
    // without any report, unlike a post with a missing field.
    return ContentItem.Post(
        id = ContentId.PostId(postId),
        title = post.title,
        content = post.content,
        articleAttachment = post.articlePreview?.toEntity(),
        playVideoAttachment = post.playVideoPreview?.toReference(),
        eventAttachment = post.eventPreview?.toDetailedEntity(),
        author = author,
        canDelete = post.canDelete ?: false,
        canEdit = post.canEdit ?: false,
        canMove = post.canMove ?: false,
        canShare = post.canShare ?: false,
        parent = parent,
        isAnswered = post.isAnswered ?: false,
        isPinStatusDisplayed = post.isPinStatusDisplayed ?: false,
        reactions = post.reactions?.toReactionSummary(),
        shares = shares,
        mentions = post.userMentions?.toParticipants(),
        site = site,
        tags = post.tags?.items?.toRecords(),
        files = post.files?.toMediaList(mediaUrlBuilder),
        images = post.images?.toMediaList(mediaUrlBuilder),
        links = post.links?.toDomainItems(),
        sizedImages = null,
        publication = publication,
        type = post.postType?.toContentType(),
        // Only ideas are voted on.
        vote = post.votes?.takeIf { post.postType == PostType.IDEA }?.let { votes ->
            PostVoteSummary(
                upVotes = votes.upVotes ?: 0,
                downVotes = votes.downVotes ?: 0,
                userVote = when (votes.userVote) {
                    ApiBlockUserVote.UP -> PostVoteSummary.UserVote.UP
                    ApiBlockUserVote.DOWN -> PostVoteSummary.UserVote.DOWN
                    // A null userVote counts the same as NONE, so the summary always holds one of
                    // the three votes; missing up or down counts become 0.
                    ApiBlockUserVote.NONE, null -> PostVoteSummary.UserVote.NONE
                },
            )
        },
        impressionCount = post.impressionCount,
        startDate = post.eventStartsAt?.toTimestamp(),
        endDate = post.eventEndsAt?.toTimestamp(),
    )
}

/**
 * The when has no else branch, so a new PostType value must get a case here before this compiles.
 */
private fun PostType.toContentType(): ContentType = when (this) {
    PostType.DEFAULT -> ContentType.DEFAULT
    PostType.EVENT -> ContentType.EVENT
    PostType.IDEA -> ContentType.IDEA
    PostType.QUESTION -> ContentType.QUESTION
}

/**
 * Without a user action, an article is dated by its own community share through findCommunityItem;
 * with neither, it is dropped with no report.
 */
fun ApiBlockArticle.toArticle(userAction: ApiUserAction?): ContentItem.Article? {
    val article = this
    val articleId = article.articleId ?: run {
        logMissingField(ApiBlockArticle::class.simpleName, null, "articleId")
        return null
    }
    val author = article.author?.toParticipant() ?: run {
        logMissingField(ApiBlockArticle::class.simpleName, articleId, "author")
        return null
    }
    val parent = article.community?.toPost() ?: run {
        logMissingField(ApiBlockArticle::class.simpleName, articleId, "community")
        return null
    }
    // Only id, author and community are mandatory for an article; its site and dates may stay
    // null.
    val publication = userAction?.findCommunityItem() ?: article.findCommunityItem() ?: return null
    // likes takes the count of the first LIKE entry in reactionCounts, so counts of LIKE 4 and
    // LOVE 2 give 4; with no LIKE entry, or no counts, it is 0. Comment visibility and likability
    // are set to true for every article.
    return ContentItem.Article(
        id = ContentId.ArticleId(articleId),
        title = article.title,
        excerpt = article.intro,
        image = article.featuredImage?.toAddress(),
        publishedAt = article.publishedAt?.toTimestamp(),
        author = author,
        site = article.site?.toUserProfile(),
        reactions = Reactions(
            comments = article.commentCount ?: 0,
            isCommentVisible = true,
            likes = article.reactionCounts?.details?.firstOrNull { it.type == ApiReactionType.LIKE }?.count ?: 0,
            isLiked = article.currentUserReactions?.contains(ApiReactionType.LIKE) ?: false,
            isLikable = true,
            reactionCounts = article.reactionCounts.toReactionSet(),
            userReactions = article.currentUserReactions.toReactionTypes(),
        ),
        sizedImages = null,
        parent = parent,
        publication = publication,
        impressionCount = article.impressionCount,
    )
}

// Videos and playlists stand in their site's video gallery; without a user action they are dated
// by their creation.
fun ApiBlockVideo.toVideo(userAction: ApiUserAction?): ContentItem.Video? {
    val video = this
    val videoId = video.playVideoId ?: run {
        logMissingField(ApiBlockVideo::class.simpleName, null, "playVideoId")
        return null
    }
    val author = video.author?.toParticipant() ?: run {
        logMissingField(ApiBlockVideo::class.simpleName, videoId, "author")
        return null
    }
    // The site, as a group reference, is the parent; the same site is mapped again below as the
    // item's optional profile.
    val parent = video.site?.toGroupRef() ?: run {
        logMissingField(ApiBlockVideo::class.simpleName, videoId, "site")
        return null
    }
    // With no user action and no createdAt, the video is dropped without a report; otherwise the
    // fallback dates it as new, with its author and site.
    val publication = userAction?.findCommunityItem()
        ?: video.createdAt?.let { Activity2.New(it.toTimestamp(), author, parent) }
        ?: return null
    // numberOfViews becomes 0 when views is missing, while duration, thumbnail and the texts stay
    // null.
    return ContentItem.Video(
        id = ContentId.VideoId(videoId),
        parent = parent,
        publication = publication,
        reactions = null,
        site = video.site?.toUserProfile(),
        author = author,
        createdAt = video.createdAt?.toTimestamp(),
        duration = video.duration,
        thumbnail = video.thumbnail?.toAddress(),
        title = video.title,
        description = video.description,
        numberOfViews = video.views ?: 0,
        sizedImages = null,
    )
}

fun ApiBlockVideoPlaylist.toVideoPlaylist(userAction: ApiUserAction?): ContentItem.VideoPlaylist? {
    val playlist = this
    val playlistId = playlist.playVideoPlaylistId ?: run {
        logMissingField(ApiBlockVideoPlaylist::class.simpleName, null, "playVideoPlaylistId")
        return null
    }
    val author = playlist.author?.toParticipant() ?: run {
        logMissingField(ApiBlockVideoPlaylist::class.simpleName, playlistId, "author")
        return null
    }
    val parent = playlist.site?.toGroupRef() ?: run {
        logMissingField(ApiBlockVideoPlaylist::class.simpleName, playlistId, "site")
        return null
    }
    // A playlist has no date of its own to fall back on, so without a user action it is dropped,
    // with no report, after its fields were checked.
    val publication = userAction?.findCommunityItem() ?: return null
    return ContentItem.VideoPlaylist(
        id = ContentId.VideoPlaylistId(playlistId),
        parent = parent,
        publication = publication,
        reactions = null,
        site = playlist.site?.toUserProfile(),
        author = author,
        thumbnail = playlist.thumbnail?.toAddress(),
        title = playlist.title,
        description = playlist.description,
        videoCount = playlist.videoCount,
        sizedImages = null,
    )
}

// A content stands in its site; without a user action it is dated by its publication.
fun ApiBlockPage.toPage(userAction: ApiUserAction?): ContentItem.Page? {
    val page = this
    val pageId = page.pageId ?: run {
        logMissingField(ApiBlockPage::class.simpleName, null, "pageId")
        return null
    }
    val author = page.author?.toParticipant() ?: run {
        logMissingField(ApiBlockPage::class.simpleName, pageId, "author")
        return null
    }
    // The parent is a person reference built from the site, where videos and playlists use a group
    // reference.
    val parent = page.site?.toPersonRef() ?: run {
        logMissingField(ApiBlockPage::class.simpleName, pageId, "site")
        return null
    }
    // publishedAt is used as it comes, with no toTimestamp call, both here and as the item's
    // publishedAt.
    val publication = userAction?.findCommunityItem()
        ?: page.publishedAt?.let { Activity2.New(it, author, parent) }
        ?: return null
    return ContentItem.Page(
        id = ContentId.PageId(pageId),
        author = author,
        contentType = page.contentType?.id,
        excerpt = page.excerpt,
        image = page.image?.toAddress(),
        // A page's metadata entry holds nothing yet.
        metadata = null,
        parent = parent,
        publication = publication,
        publishedAt = page.publishedAt,
        reactions = page.reactions?.toReactionSummary(),
        site = page.site?.toUserProfile(),
        sizedImages = null,
        title = page.title,
        // The block does not say whether the content may be shared.
        canShare = false,
    )
}

// A community or space that the feed suggests; its texts are given in the first of the user's [languages].
fun ApiBlockCommunity.toSpace(userAction: ApiUserAction?, languages: List<String>): ContentItem.Space? {
    val space = this
    val spaceId = space.communityId ?: run {
        logMissingField(ApiBlockCommunity::class.simpleName, null, "communityId")
        return null
    }
    val site = space.site?.toUserProfile() ?: run {
        logMissingField(ApiBlockCommunity::class.simpleName, spaceId, "site")
        return null
    }
    // A null from matchLanguage is reported as if the field itself were missing, so a title with
    // no usable language drops the space just as an absent title does.
    val title = space.title?.matchLanguage(languages) ?: run {
        logMissingField(ApiBlockCommunity::class.simpleName, spaceId, "title")
        return null
    }
    val slug = space.slug?.matchLanguage(languages) ?: run {
        logMissingField(ApiBlockCommunity::class.simpleName, spaceId, "slug")
        return null
    }
    val visibility = space.visibility?.toAccessLevel() ?: run {
        logMissingField(ApiBlockCommunity::class.simpleName, spaceId, "visibility")
        return null
    }
    val renderingType = space.renderingType?.toCommunityType() ?: run {
        logMissingField(ApiBlockCommunity::class.simpleName, spaceId, "renderingType")
        return null
    }
    // Without a user action a space is dropped with no report, even when every field above was
    // present.
    val publication = userAction?.findCommunityItem() ?: return null
    // The thumbnail is Small only when the display type is SMALL and is a Cover of the same URL
    // otherwise; a missing subscriptions object is read as a default ApiCommunitySubscriptions,
    // and missing members as an empty list.
    return ContentItem.Space(
        id = ContentId.SpaceId(spaceId),
        slug = slug,
        site = site,
        title = title,
        description = space.description?.matchLanguage(languages),
        publication = publication,
        thumbnail = space.image?.url?.let { if (space.thumbnailDisplayType == ImageSize.SMALL) Thumbnail.Small(it) else Thumbnail.Cover(it) },
        visibility = visibility,
        myMembership = SpaceMembership(
            when (space.myMembership?.status) {
                ShareStatus.PENDING -> MembershipStatus.PENDING
                ShareStatus.ACCEPTED -> MembershipStatus.ACCEPTED
                ShareStatus.REJECTED -> MembershipStatus.REJECTED
                // An unknown or absent status maps to NONE, so the space always gets a membership.
                ShareStatus.UNKNOWN, null -> MembershipStatus.NONE
            }
        ),
        myPermissions = space.myPermissions?.toFlags(),
        mySubscriptions = (space.mySubscriptions ?: ApiCommunitySubscriptions()).toValue(),
        members = space.members?.toParticipants().orEmpty(),
        renderingType = renderingType,
        sizedImages = null,
    )
}
