package app.feed

import app.result2.Result
import community.post.PinState

/**
 * Pins or unpins a post in a community on the back end, then in the local store (PostPinUpdater,
 * which the services hand out as their user repository). A failure carries the
 * app.mc.model.ErrorMessage.
 */
interface StoreFeature {
    suspend fun updatePin(postId: String, communityId: String, pinState: PinState): Result
}
