package app.space.subscription

import app.content13.FollowStatus
import app.content13.SpaceId
import app.store3.Effect

/**
 * Subscription intents raised from the UI, typed as Effect rather than Action2.
 */
sealed class SubscriptionAction : Effect {

  /**
   * Carries no spaceId, so it applies to whichever bottom sheet is open.
   */
  data object OnFollowBottomSheetCanceled : SubscriptionAction()

  /**
   * Each space-specific intent carries the FollowStatus seen when it was raised, so handling works
   * from that snapshot.
   */
  data class OnRegisterNotification(
    val spaceId: SpaceId,
    val currentSpaceSubscriptions: FollowStatus
  ) : SubscriptionAction()

  data class OnRequestFollow(
    val spaceId: SpaceId,
    val currentSpaceSubscriptions: FollowStatus
  ) : SubscriptionAction()

  data class OnRequestFollowBottomSheet(
    val spaceId: SpaceId,
    val currentSpaceSubscriptions: FollowStatus
  ) : SubscriptionAction()

  data class OnUnFollowClicked(
    val spaceId: SpaceId,
    val currentSpaceSubscriptions: FollowStatus
  ) : SubscriptionAction()

  data class OnUnregisterNotification(
    val spaceId: SpaceId,
    val currentSpaceSubscriptions: FollowStatus
  ) : SubscriptionAction()
}
