/*
 * Defines the closed set of subscription requests as Effect values. Every variant except the
 * cancel object pairs a SpaceId with the FollowStatus held when it was built, so a handler gets
 * both the target and its prior status.
 */
package app.space.subscription

import app.content13.FollowStatus
import app.content13.SpaceId
import app.store3.Effect

sealed class SubscriptionAction : Effect {

  /**
   * The only variant with no payload; as a data object it is a single shared instance.
   */
  data object FollowBottomSheetCanceled : SubscriptionAction()

  data class RegisterNotification(
    val spaceId: SpaceId,
    val currentSpaceSubscriptions: FollowStatus
  ) : SubscriptionAction()

  data class RequestFollow(
    val spaceId: SpaceId,
    val currentSpaceSubscriptions: FollowStatus
  ) : SubscriptionAction()

  data class RequestFollowBottomSheet(
    val spaceId: SpaceId,
    val currentSpaceSubscriptions: FollowStatus
  ) : SubscriptionAction()

  data class UnFollowClicked(
    val spaceId: SpaceId,
    val currentSpaceSubscriptions: FollowStatus
  ) : SubscriptionAction()

  data class UnregisterNotification(
    val spaceId: SpaceId,
    val currentSpaceSubscriptions: FollowStatus
  ) : SubscriptionAction()
}
