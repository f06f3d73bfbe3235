/*
 * Converts API shares into Share values, rejecting any share that lacks its community, site, time
 * or sharer; the list form drops the rejected shares.
 */
package app.mapper

import app.content13.Share
import app.time.Timestamp
import belririx.ApiShare

fun ApiShare.toCardItem(): Share? {
    val s = this
    val community = s.sharedTo?.toPost() ?: return null
    val site = s.site?.toUserProfile() ?: return null
    // Absent flags default to false rather than rejecting the share.
    val canPin = s.canPin ?: false
    val isPinned = s.isPinned ?: false
    val time = s.sharedAt?.let { Timestamp(it.toEpochMilliseconds()) } ?: return null
    val canRemove = s.canUnShare ?: false
    val user = s.sharedBy?.toParticipant() ?: return null
    return Share(canPin, canRemove, isPinned, time, user, community, site)
}

fun List<ApiShare>.toCardItems(): List<Share> =
    this.mapNotNull { it.toCardItem() }
