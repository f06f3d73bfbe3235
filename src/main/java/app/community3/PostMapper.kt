package app.community3

import android.community.database.DbPost
import android.community.database.SelectWithPostShareById

/**
 * Every row of the same post gives an equal DbPost, which lets toFeed use it as a groupBy key.
 */
internal fun SelectWithPostShareById.toPost(): DbPost {
    // Some fields are renamed on the way: postVersion goes to userVotes, postTags to themes,
    // postMentions to pings and postStatusId to status.
    return DbPost(
        id = postId,
        canDelete = postCanDelete,
        canEdit = postCanEdit,
        commentsCount = postCommentCount,
        content = postContent,
        eventEndDate = postEventEndDate,
        eventStartDate = postEventStartDate,
        excerpt = postExcerpt,
        files = postFiles,
        images = postImages,
        numberOfAttachments = postAttachmentCount,
        hasScoreVotingSystem = postHasScoreVotingSystem,
        instanceName = postInstanceName,
        isLiked = postIsLiked,
        isQuestionAnswered = postIsQuestionAnswered,
        likesCount = postLikesCount,
        score = postScore,
        statusLegacy = postStatus,
        tags = postTagLegacyIds,
        title = postTitle,
        type = postType,
        url = postUrl,
        userVote = postUserVote,
        userVotes = postVersion,
        allTags = postTagLegacyDetails,
        visibleInCommunitiesCount = postVisibleInCommunitiesCount,
        themes = postTags,
        pings = postMentions,
        taggedMembers = postMentionsDetails,
        canMarkAsRelevant = postCanMarkCommentAsRelevant,
        link = postLink,
        status = postStatusId,
        canShare = postCanShare,
    )
}
