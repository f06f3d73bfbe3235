/*
 * Home screen tabs of two kinds, each wrapping a feature or module and carrying a new-badge flag.
 */
package app.home.tab

import app.customer.ExploreFeature
import app.customer.ExploreModule

/**
 * The private constructor limits subclasses to the two nested data classes.
 */
sealed class HomeTab private constructor() {
    abstract val hasNewBadge: Boolean

    data class HomeMainFeatureTab(val featureModule: ExploreFeature, override val hasNewBadge: Boolean) : app.home.tab.HomeTab()

    data class HomeExploreTab(val featureModule: ExploreModule, override val hasNewBadge: Boolean) : app.home.tab.HomeTab()

}
