/*
 * Explore section settings: localized name, search and mobile-navigation switches, and secondary
 * features.
 */
package app.customer

import app.di3.DrawableIds
import app.util3.LocalizedString

data class ExploreModule(
  val displayName: LocalizedString,
  val isSearchEnabled: Boolean,
  val isMobileNavigationEnabled: Boolean,
  val secondaryModules: List<ExploreFeature>
) {
  /**
   * Body properties stay out of data-class equals, hashCode and copy.
   */
  val titleRes: Int = DrawableIds.exploreModule
  val moduleType: AppSection = AppSection.EXPLORE
}
