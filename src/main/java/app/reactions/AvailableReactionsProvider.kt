/*
 * Supplies the reactions a user may pick. The MULTI_REACTION feature flag, read on each call,
 * chooses between six reactions and thumbs-up alone.
 */
package app.reactions

import app.reaction.Reaction
import app.reactions.domain.ProfileFeature
import navigation.FavoritesFeature
import navigation.FeatureFlag

class AvailableReactionsProvider(private val featureManager: FavoritesFeature) : ProfileFeature {

    override suspend fun availableReactions(): List<Reaction> {
        return when (featureManager.isEnabled(FeatureFlag.MULTI_REACTION)) {
            true -> listOf(
                Reaction.THUMBS_UP,
                Reaction.HEART,
                Reaction.EMBARRASSED,
                Reaction.JOY,
                Reaction.SURPRISED,
                Reaction.CRY
            )
            // With the flag off, only THUMBS_UP is offered, so the returned list is never empty.
            false -> listOf(Reaction.THUMBS_UP)
        }
    }
}
