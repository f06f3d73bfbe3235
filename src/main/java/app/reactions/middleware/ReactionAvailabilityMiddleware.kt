package app.reactions.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.emoji.EmojiReactionReset
import app.store3.Action
import app.store3.Action2
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.FavoritesFeature
import navigation.FeatureFlag

/**
 * Whether emoji reactions are offered: the multi-reaction feature, read again each time a screen
 * sends EmojiReactionReset.
 */
class ReactionAvailabilityMiddleware(
    private val featureManager: FavoritesFeature,
    private val scope: CoroutineScope,
) : Middleware<Action2> {

    override fun invoke(action: Action2, store: ApiFields<Action2, *>, next: Next<Action>) {
        next(action)
        if (action is EmojiReactionReset) {
            scope.launch {
                store.dispatchShared(ReactionAvailabilityLoaded(featureManager.isEnabled(FeatureFlag.MULTI_REACTION)))
            }
        }
    }
}

/** Whether the screen offers emoji reactions. */
data class ReactionAvailabilityLoaded(val isAvailable: Boolean) : Action2
