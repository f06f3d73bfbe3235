package app.mapper

import app.content13.Activity2
import app.content13.ContentParent
import app.content13.Share
import app.time.Timestamp
import belririx.ActionType as ApiActionType
import belririx.ApiAuthor
import belririx.ApiBlockBase
import belririx.ApiUserAction

// Maps the first share made in the given community to a new-item activity.
fun List<Share>.findCommunityItem(communityId: String): Activity2? {
    // Only the first share whose community id matches is used; later shares in the same community
    // are ignored, and a share without a community never matches.
    val s = this.firstOrNull { it.sharedTo.id.id == communityId } ?: return null
    // A share always holds its date, sharer and community, so the activity is built from it whole.
    return Activity2.New(s.sharedAt, s.sharedBy, s.sharedTo)
}

/**
 * Returns null when the timestamp, author or action is missing, but a missing parent is allowed
 * and passed on as null.
 */
fun ApiUserAction.findCommunityItem(): Activity2? {
    val s = this
    val date = s.actionDate?.let { Timestamp(it.toEpochMilliseconds()) } ?: return null
    // The action's user has the author's fields under the name userId for uid.
    val user = s.user?.let { ApiAuthor(it.id, it.userId, it.email, it.fullName, it.pictureUrl, it.profilePrimaryFieldValues) }
        ?.toParticipant() ?: return null
    val action = s.action ?: return null
    // Falls back to the site when there is no usable community.
    val parent: ContentParent? = s.community?.toPost() ?: s.site?.toPersonRef()
    // The when is exhaustive over ApiActionType, so adding an action type stops compilation until
    // it is mapped here.
    return when (action) {
        ApiActionType.NEW_PUBLICATION -> Activity2.New(date, user, parent)
        ApiActionType.NEW_COMMENT -> Activity2.Comment(date, user, parent)
        ApiActionType.NEW_ENROLLMENT -> Activity2.Enrollment(date, user, parent)
        ApiActionType.NEW_ATTENDEE -> Activity2.Attendee(date, user, parent)
        ApiActionType.NEW_SHARE -> Activity2.Share(date, user, parent)
        ApiActionType.NEW_FOLLOW -> Activity2.Follow(date, user, parent)
        ApiActionType.UNKNOWN -> Activity2.Unknown(date, user, parent)
    }
}

/**
 * Articles are dated by publication time, while events below use creation time.
 */
fun ApiBlockBase.ApiBlockArticle.findCommunityItem(): Activity2? {
    val s = this
    val date = s.publishedAt?.let { Timestamp(it.toEpochMilliseconds()) } ?: return null
    val user = s.author?.toParticipant() ?: return null
    val parent = s.community?.toPost() ?: return null
    return Activity2.New(date, user, parent)
}

fun ApiBlockBase.ApiBlockEvent.findCommunityItem(): Activity2? {
    val s = this
    val date = s.createdAt?.let { Timestamp(it.toEpochMilliseconds()) } ?: return null
    val user = s.author?.toParticipant() ?: return null
    val parent = s.community?.toPost() ?: return null
    return Activity2.New(date, user, parent)
}
