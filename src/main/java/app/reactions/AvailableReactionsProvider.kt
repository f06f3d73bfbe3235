package app.reactions

import app.features.FavoritesFeature
import app.features.FeatureFlag
import app.reaction.Reaction2
import app.reactions.domain.ProfileFeature

class AvailableReactionsProvider(private val featureManager: FavoritesFeature) : ProfileFeature {

    override suspend fun availableReactions(): List<Reaction2> {
        // Only MULTI_REACTION widens the set; otherwise thumbs-up is the sole reaction offered.
        return when (featureManager.isEnabled(FeatureFlag.MULTI_REACTION)) {
            // List order is kept as returned, so callers showing it in sequence get thumbs-up
            // first.
            true -> listOf(
                Reaction2.THUMBS_UP,
                Reaction2.HEART,
                Reaction2.EMBARRASSED,
                Reaction2.JOY,
                Reaction2.SURPRISED,
                Reaction2.CRY
            )
            false -> listOf(Reaction2.THUMBS_UP)
        }
    }
}
