/*
 * Defines community events as a sealed hierarchy implementing Event, so a when over CommunityEvent
 * can cover follow changes, new posts and pin updates exhaustively.
 */
package community2

import app.community.FollowState
import app.events7.Event
import community.post.PinState

internal sealed class CommunityEvent : Event {
    data class CommunityFollowChanged(
        val communityId: String,
        val newFollowState: FollowState,
    ) : CommunityEvent()

    data class PostCreated(
        val communityId: String,
    ) : CommunityEvent()

    data class PostPinUpdate(
        val postId: String,
        val communityId: String,
        val newPinState: PinState,
    ) : CommunityEvent()
}
