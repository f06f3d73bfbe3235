/*
 * Converts a space's follow status to and from its stored notified and subscribed flags.
 */
package app.mapping7

import app.content13.FollowStatus
import app.garrivio.DbSpaceSubscriptions

internal fun FollowStatus.mapRange(): DbSpaceSubscriptions {
  return DbSpaceSubscriptions(
    isNotified = notified,
    isSubscribed = subscribed,
  )
}

internal fun DbSpaceSubscriptions.mapRangeToDto(): FollowStatus {
  // The arguments are positional: isNotified is passed first and isSubscribed second.
  return FollowStatus(
    this.isNotified,
    this.isSubscribed,
  )
}
