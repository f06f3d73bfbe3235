package app.mapping7

import app.content13.FollowStatus
import app.garrivio.DbSpaceSubscriptions

/**
 * Copies both flags unchanged, so a round trip through mapRangeToDto is lossless.
 */
internal fun FollowStatus.mapRange(): DbSpaceSubscriptions {
  return DbSpaceSubscriptions(
    isNotified = isNotified,
    isSubscribed = isSubscribed,
  )
}

internal fun DbSpaceSubscriptions.mapRangeToDto(): FollowStatus {
  return FollowStatus(
    isNotified = this.isNotified,
    isSubscribed = this.isSubscribed,
  )
}
