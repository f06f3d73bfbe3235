/*
 * Converts posts between the chat-side domain models and the database records in both directions.
 * Post types, vote targets and draft statuses map one-to-one through exhaustive when expressions,
 * so a new enum constant fails to compile until its branch is added. toPostRecord flattens a
 * MessageItem into DbPost, and toLocalizedPost wraps that record with one share item per
 * PostShare. toPostModel reverses both, and it needs the three URL builders to rebuild documents
 * and links. Nested values go through mappers from neighbouring packages and through the mention
 * mappers in this package.
 */
package app.community.mapping2

import android.community.database.DbPost
import android.community.database.PostShare as DbPostShare
import android.community.database.DbPostWithPostShareItems
import android.community.database.DbPostShareItems as PostShareItems
import app.chat.model.CommunityTag
import app.chat.model.Draft
import app.chat.model.MentionDetails
import app.chat.model.MessageItem
import app.chat.model.PostShare
import app.chat.model.PostType
import app.chat.model.Tag
import app.community2.toCommunity
import app.community2.toDbCommunity
import app.configuration.toDomainConfiguration
import app.configuration.toStoredConfiguration
import app.content8.toDbLocalizedDocument
import app.content8.toDocument
import app.db2.toDbLocalizedString
import app.db2.toDbTag
import app.db2.toDbTagLegacy
import app.db2.toLocalizedMap
import app.db2.toLocalizedText
import app.db2.toTagModel
import app.db2.toTagSource
import app.db2.toTextModel
import app.documents3.LocalizedDocument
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
import feedback.vote.VoteTarget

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

/**
 * Both directions cover exactly UP and DOWN; a post with no vote stays null through toPostRecord
 * and toPostModel rather than mapping to either value.
 */
internal fun VoteTarget.toDbPostVote() = when (this) {
  VoteTarget.UP -> DbPostVote.UP
  VoteTarget.DOWN -> DbPostVote.DOWN
}

internal fun DbPostVote.toPostVote() = when (this) {
  DbPostVote.UP -> VoteTarget.UP
  DbPostVote.DOWN -> VoteTarget.DOWN
}

/**
 * Only the id and label cross over, with the label's localized strings stored as name;
 * toPostStatus turns that name back into a map.
 */
internal fun Draft.toDbPostStatus() = DbPostStatus(
  id = id,
  name = label.toDbLocalizedString(),
)

internal fun DbPostStatus.toPostStatus() = Draft(
  id = this.id,
  label = this.name.toLocalizedMap(),
)

/**
 * Counts are widened to Long for storage and narrowed back with toInt when read, so values beyond
 * Int range do not survive a round trip. MessageItem holds the post's fields in the order that the
 * post mappers hand them (its isSilent is canDelete, author the content, and so on), and its lists
 * are untyped, so each is read for the elements the post mappers put in it.
 */
internal fun MessageItem.toPostRecord(): DbPost {
  // Nullable domain values stay null through the ?. chains. Each list goes through
  // filterIsInstance, so elements of any other type are dropped silently instead of failing; for
  // example, files holding two LocalizedDocument values and one other value stores two documents.
  return DbPost(
    postId = id,
    canDelete = isSilent,
    canEdit = isEdited,
    commentCount = replyCount.toLong(),
    content = author?.toDbLocalizedString(),
    eventEndDate = summary?.toTextModel(),
    eventStartDate = description?.toTextModel(),
    excerpt = recipient?.toDbLocalizedString(),
    files = files.filterIsInstance<LocalizedDocument>().map { it.toDbLocalizedDocument() },
    images = images.filterIsInstance<LocalizedDocument>().map { it.toDbLocalizedDocument() },
    attachmentCount = position.toLong(),
    hasScoreVotingSystem = isDeleted,
    instanceName = thumbnail?.toDbLocalizedString(),
    isLiked = isPinned,
    isQuestionAnswered = isEditable,
    likesCount = shareCount.toLong(),
    score = progress?.toLong(),
    status = draft?.toDbPostStatus(),
    tagLegacyIds = tagLegacyIds.filterIsInstance<String>(),
    title = quotedMessage?.toDbLocalizedString(),
    type = type.toDbPostType(),
    url = parentUser?.toDbLocalizedString(),
    userVote = uploadSpec?.toDbPostVote(),
    version = pinnedAt?.toLong(),
    tagLegacyDetails = tagsDetails.filterIsInstance<CommunityTag>().map { it.toDbTagLegacy() },
    visibleInCommunitiesCount = duration?.toLong(),
    tags = mentionedUsers?.filterIsInstance<Tag>()?.map { it.toDbTag() },
    mentions = reactions?.filterIsInstance<String>(),
    mentionsDetails = latestReactions?.filterIsInstance<MentionDetails>()?.map { it.toDbMentionDetails() },
    canMarkCommentAsRelevant = isFlagged,
    link = poll?.toDbLocalizedLink(),
    statusId = text,
    canShare = isSaved,
  )
}

/**
 * Stores the post and one share item per PostShare in shares. Every DbPostShare takes the post's
 * own id, and ensuredCustomerId is used only to convert each share's author.
 */
internal fun MessageItem.toLocalizedPost(ensuredCustomerId: String) = DbPostWithPostShareItems(
  post = toPostRecord(),
  postShareItems = shares.filterIsInstance<PostShare>().map {
    // The author is converted once, so authorId and the stored author come from the same record,
    // and a share without an author gets null for both.
    val author = it.author?.toStoredConfiguration(ensuredCustomerId)
    PostShareItems(
      community = it.community?.toDbCommunity(),
      communityInstance = it.instance?.toDbInstance(),
      postShare = DbPostShare(
        postId = id,
        communityId = it.communityId,
        authorId = author?.id,
        postedAt = it.postedAt?.toTextModel(),
        pinned = it.pinned,
        origin = it.origin,
      ),
      author = author,
    )
  },
)

/**
 * Fields absent from DbPost are filled with fixed defaults, so a post read back never equals the
 * one written in those two arguments. The arguments are MessageItem's, in the post mappers' order.
 */
internal fun DbPostWithPostShareItems.toPostModel(
  documentUrlBuilder: TextFormatter,
  mediaUrlBuilder: TextTransform,
  videoThumbnailUrlBuilder: StringMapper,
) = MessageItem(

  progress = post.score?.toInt(),

  uploadSpec = post.userVote?.toPostVote(),

  isPinned = post.isLiked == true,

  shareCount = post.likesCount?.toInt(),

  id = post.postId,

  shares = postShareItems.map {
    // Each share is rebuilt from its stored rows, and instanceId comes from the stored community's
    // community_instance_id, so it is null whenever the community row is absent. Elsewhere in this
    // mapping, null booleans read as false through == true, and missing file, image and tag-detail
    // lists become empty. Tag ids become a set, so duplicates collapse, and a null commentCount
    // reads as 0. A null type throws IllegalArgumentException from requireNotNull.
    PostShare(
      communityId = it.postShare.communityId,
      community = it.community?.toCommunity(),
      instanceId = it.community?.community_instance_id,
      instance = it.communityInstance?.toInstance(),
      author = it.author?.toDomainConfiguration(),
      postedAt = it.postShare.postedAt?.toLocalizedText(),
      pinned = it.postShare.pinned,
      origin = it.postShare.origin,
    )
  },

  // not stored in DbPost
  likeCount = 0,

  isSilent = post.canDelete == true,

  isEdited = post.canEdit == true,

  isFlagged = post.canMarkCommentAsRelevant == true,

  isSaved = post.canShare == true,

  author = post.content?.toLocalizedMap(),

  recipient = post.excerpt?.toLocalizedMap(),

  isDeleted = post.hasScoreVotingSystem == true,

  files = post.files?.map { it.toDocument(mediaUrlBuilder) } ?: emptyList(),

  images = post.images?.map { it.toDocument(mediaUrlBuilder) } ?: emptyList(),

  position = post.attachmentCount.toInt(),

  isEditable = post.isQuestionAnswered == true,

  // not stored in DbPost
  isPublic = false,

  description = post.eventStartDate?.toLocalizedText(),

  summary = post.eventEndDate?.toLocalizedText(),

  poll = post.link?.toLinkModel(documentUrlBuilder, videoThumbnailUrlBuilder),

  reactions = post.mentions,

  latestReactions = post.mentionsDetails?.map { it.toMentionDetails() },

  text = post.statusId,

  draft = post.status?.toPostStatus(),

  mentionedUsers = post.tags?.map { it.toTagModel() },

  tagsDetails = post.tagLegacyDetails?.map { it.toTagSource() } ?: emptyList(),

  tagLegacyIds = post.tagLegacyIds?.toSet() ?: emptySet(),

  quotedMessage = post.title?.toLocalizedMap(),

  type = requireNotNull(post.type).toPostType(),

  parentUser = post.url?.toLocalizedMap(),

  pinnedAt = post.version?.toInt(),

  duration = post.visibleInCommunitiesCount?.toInt(),

  thumbnail = post.instanceName?.toLocalizedMap(),

  replyCount = post.commentCount?.toInt() ?: 0,
)
