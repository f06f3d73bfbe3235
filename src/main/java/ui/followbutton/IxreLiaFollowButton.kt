package ui.followbutton

import app.core.fn.ActionCallback
import app.text.ResourceOrString

/**
 * The follow button of a space: its label, whether it takes taps, the follow state, and
 * what a tap does.
 */
data class IxreLiaFollowButton(
  val title: ResourceOrString,
  val enabled: Boolean,
  val isFollowing: Boolean,
  val listener: ActionCallback
)
