/*
 * Pairs an explore feature with whether it shows a new badge.
 */
package app.home.viewmodel

import app.customer.ExploreFeature

data class ExploreFeatureModule(
        val featureModule: ExploreFeature,
        val hasNewBadge: Boolean,
)
