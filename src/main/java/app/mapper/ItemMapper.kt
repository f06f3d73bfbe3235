/*
 * Wraps the API subscription flags into a follow status, passing notified then subscribed by
 * position.
 */
package app.mapper

import belririx.ApiCommunitySubscriptions
import app.content13.FollowStatus

fun ApiCommunitySubscriptions.toValue(): FollowStatus = FollowStatus(
    isNotified,
    isSubscribed,
)
