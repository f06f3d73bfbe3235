/*
 * Maps the post columns of a joined row into a DbPost, one field per column.
 */
package app.community3

import android.community.database.DbPost
import android.community.database.SelectWithPostShareById

/**
 * Does no null checks and never returns null, so every row yields a post even when the other parts
 * of the join are empty.
 */
internal fun SelectWithPostShareById.toPost(): DbPost {
    // toFeed uses this result as a groupBy key, so rows group together only when the DbPost values
    // they produce compare equal, and more than one key makes toFeed return null.
    return DbPost(
        postId = postId,
        canDelete = postCanDelete,
        canEdit = postCanEdit,
        commentCount = postCommentCount,
        content = postContent,
        eventEndDate = postEventEndDate,
        eventStartDate = postEventStartDate,
        excerpt = postExcerpt,
        files = postFiles,
        images = postImages,
        attachmentCount = postAttachmentCount,
        hasScoreVotingSystem = postHasScoreVotingSystem,
        instanceName = postInstanceName,
        isLiked = postIsLiked,
        isQuestionAnswered = postIsQuestionAnswered,
        likesCount = postLikesCount,
        score = postScore,
        status = postStatus,
        tagLegacyIds = postTagLegacyIds,
        title = postTitle,
        type = postType,
        url = postUrl,
        userVote = postUserVote,
        version = postVersion,
        tagLegacyDetails = postTagLegacyDetails,
        visibleInCommunitiesCount = postVisibleInCommunitiesCount,
        tags = postTags,
        mentions = postMentions,
        mentionsDetails = postMentionsDetails,
        canMarkCommentAsRelevant = postCanMarkCommentAsRelevant,
        link = postLink,
        statusId = postStatusId,
        canShare = postCanShare,
    )
}
