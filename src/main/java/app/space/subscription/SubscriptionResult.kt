/*
 * Models subscription outcomes as Action2 values keyed by SpaceId: Started carries only the id,
 * Failed adds an ErrorMessage, and Succeeded adds the resulting FollowState.
 */
package app.space.subscription

import app.community.FollowState
import app.content13.SpaceId
import app.store3.Action2
import app.util3.ErrorMessage

sealed class SubscriptionResult : Action2 {

  data class Failed(
    val spaceId: SpaceId,
    val errorMessage: ErrorMessage
  ) : SubscriptionResult()

  data class Started(
    val spaceId: SpaceId
  ) : SubscriptionResult()

  data class Succeeded(
    val spaceId: SpaceId,
    val newState: FollowState
  ) : SubscriptionResult()
}
