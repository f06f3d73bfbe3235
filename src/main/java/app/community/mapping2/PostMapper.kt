package app.community.mapping2

import android.community.database.DbPost
import app.community.database.DbPostShare
import android.community.database.DbPostWithPostShareItems
import android.community.database.PostShareItems
import app.chat.model.MessageItem
import app.chat.model.PostShare
import app.chat.model.PostStatus
import app.chat.model.PostType
import app.community2.toCommunity
import app.community2.toDbCommunity
import app.configuration.toDomainConfiguration
import app.configuration.toStoredConfiguration
import app.content8.toDbLocalizedDocument
import app.content8.toDocument
import app.db2.toDbLocalizedStringFromMap
import app.db2.toDbTag
import app.db2.toDbTagLegacyFromSource
import app.db2.toLocalizedMap
import app.db2.toLocalizedText
import app.db2.toTagModel
import app.db2.toTagSource
import app.db2.toTextModel
import app.instance.toDbInstance
import app.instance.toInstance
import app.media2.toDbLocalizedLink
import app.media2.toLinkModel
import app.media3.TextFormatter
import app.media3.TextTransform
import app.player2.StringMapper
import com.calvinor.android.features.community.data.model.DbPostStatus
import com.calvinor.android.features.community.data.model.DbPostType
import com.calvinor.android.features.community.data.model.DbPostVote
import feedback.vote.Vote

/**
 * Each when is exhaustive without else, so adding an enum constant on either side fails
 * compilation until mapped here.
 */
internal fun PostType.toDbPostType() = when (this) {
  PostType.DEFAULT -> DbPostType.DEFAULT
  PostType.EVENT -> DbPostType.EVENT
  PostType.IDEA -> DbPostType.IDEA
  PostType.QUESTION -> DbPostType.QUESTION
}

internal fun DbPostType.toPostType() = when (this) {
  DbPostType.DEFAULT -> PostType.DEFAULT
  DbPostType.EVENT -> PostType.EVENT
  DbPostType.IDEA -> PostType.IDEA
  DbPostType.QUESTION -> PostType.QUESTION
}

internal fun Vote.toDbPostVote() = when (this) {
  Vote.UP -> DbPostVote.UP
  Vote.DOWN -> DbPostVote.DOWN
}

internal fun DbPostVote.toPostVote() = when (this) {
  DbPostVote.UP -> Vote.UP
  DbPostVote.DOWN -> Vote.DOWN
}

/**
 * The localized name map is flattened for storage and rebuilt by toLocalizedMap in toPostStatus.
 */
internal fun PostStatus.toDbPostStatus() = DbPostStatus(
  id = id,
  name = name.toDbLocalizedStringFromMap(),
)

internal fun DbPostStatus.toPostStatus() = PostStatus(
  id = this.id,
  name = this.name.toLocalizedMap(),
)

/**
 * Counts are widened to Long for storage and narrowed back with toInt when read, so values beyond
 * Int range do not survive a round trip.
 */
internal fun MessageItem.toPostRecord(): DbPost {
  return DbPost(
    postId = id,
    canDelete = canDelete,
    canEdit = canEdit,
    commentCount = commentCount.toLong(),
    content = content?.toDbLocalizedStringFromMap(),
    eventEndDate = eventEndDate?.toTextModel(),
    eventStartDate = eventStartDate?.toTextModel(),
    excerpt = excerpt?.toDbLocalizedStringFromMap(),
    files = files.map { it.toDbLocalizedDocument() },
    images = images.map { it.toDbLocalizedDocument() },
    attachmentCount = attachmentCount.toLong(),
    hasScoreVotingSystem = hasScoreVotingSystem,
    instanceName = instanceName?.toDbLocalizedStringFromMap(),
    isLiked = isLiked,
    isQuestionAnswered = isQuestionAnswered,
    likesCount = likesCount?.toLong(),
    score = score?.toLong(),
    status = status?.toDbPostStatus(),
    tagLegacyIds = tagLegacyIds.toList(),
    title = title?.toDbLocalizedStringFromMap(),
    type = type.toDbPostType(),
    url = url?.toDbLocalizedStringFromMap(),
    userVote = userVote?.toDbPostVote(),
    version = version?.toLong(),
    tagLegacyDetails = tagLegacyDetails.map { it.toDbTagLegacyFromSource() },
    visibleInCommunitiesCount = visibleInCommunitiesCount?.toLong(),
    tags = tags?.map { it.toDbTag() },
    mentions = mentions,
    mentionsDetails = mentionsDetails?.map { it.toDbMentionDetails() },
    canMarkCommentAsRelevant = canMarkCommentAsRelevant,
    link = link?.toDbLocalizedLink(),
    statusId = statusId,
    canShare = canShare,
  )
}

/**
 * Each share becomes its own PostShareItems row keyed by this post's id; an empty shares list
 * stores the post alone.
 */
internal fun MessageItem.toLocalizedPost(ensuredCustomerId: String) = DbPostWithPostShareItems(
  post = toPostRecord(),
  postShareItems = shares.map {
    // The author is converted once so the same record supplies both the share's authorId and the
    // stored author row.
    val author = it.author?.toStoredConfiguration(ensuredCustomerId)
    PostShareItems(
      community = it.community?.toDbCommunity(),
      communityInstance = it.instance?.toDbInstance(),
      postShare = DbPostShare(
        postId = id,
        communityId = it.communityId,
        authorId = author?.id,
        postedAt = it.postedAt?.toTextModel(),
        pinned = it.isPinned,
        origin = it.origin,
      ),
      author = author,
    )
  },
)

/**
 * Fields absent from DbPost are filled with fixed defaults, so a post read back never equals the
 * one written in those two positional arguments.
 */
internal fun DbPostWithPostShareItems.toPostModel(
  documentUrlBuilder: TextFormatter,
  mediaUrlBuilder: TextTransform,
  videoThumbnailUrlBuilder: StringMapper,
) = MessageItem(

  score = post.score?.toInt(),

  userVote = post.userVote?.toPostVote(),

  isLiked = post.isLiked == true,

  likesCount = post.likesCount?.toInt(),

  id = post.postId,

  shares = postShareItems.map {
    // instanceId comes from the stored community, so it is null whenever the community row is
    // missing.
    PostShare(
      communityId = it.postShare.communityId,
      community = it.community?.toCommunity(),
      instanceId = it.community?.instanceId,
      instance = it.communityInstance?.toInstance(),
      author = it.author?.toDomainConfiguration(),
      postedAt = it.postShare.postedAt?.toLocalizedText(),
      isPinned = it.postShare.pinned,
      origin = it.postShare.origin,
    )
  },

  // not stored in DbPost
  0,

  canDelete = post.canDelete == true,

  canEdit = post.canEdit == true,

  canMarkCommentAsRelevant = post.canMarkCommentAsRelevant == true,

  canShare = post.canShare == true,

  content = post.content?.toLocalizedMap(),

  excerpt = post.excerpt?.toLocalizedMap(),

  hasScoreVotingSystem = post.hasScoreVotingSystem == true,

  files = post.files?.map { it.toDocument(mediaUrlBuilder) } ?: emptyList(),

  images = post.images?.map { it.toDocument(mediaUrlBuilder) } ?: emptyList(),

  attachmentCount = post.attachmentCount.toInt(),

  isQuestionAnswered = post.isQuestionAnswered == true,

  // not stored in DbPost
  false,

  eventStartDate = post.eventStartDate?.toLocalizedText(),

  eventEndDate = post.eventEndDate?.toLocalizedText(),

  link = post.link?.toLinkModel(documentUrlBuilder, videoThumbnailUrlBuilder),

  mentions = post.mentions,

  mentionsDetails = post.mentionsDetails?.map { it.toMentionDetails() },

  statusId = post.statusId,

  status = post.status?.toPostStatus(),

  tags = post.tags?.map { it.toTagModel() },

  tagLegacyDetails = post.tagLegacyDetails?.map { it.toTagSource() } ?: emptyList(),

  tagLegacyIds = post.tagLegacyIds?.toSet() ?: emptySet(),

  title = post.title?.toLocalizedMap(),

  type = requireNotNull(post.type).toPostType(),

  url = post.url?.toLocalizedMap(),

  version = post.version?.toInt(),

  visibleInCommunitiesCount = post.visibleInCommunitiesCount?.toInt(),

  instanceName = post.instanceName?.toLocalizedMap(),

  commentCount = post.commentCount?.toInt() ?: 0,
)
