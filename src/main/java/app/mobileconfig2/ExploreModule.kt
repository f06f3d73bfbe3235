/*
 * Holds a localized display name, a mobile navigation flag and a list of secondary
 * NavigationModule values, printed with an MC prefix.
 */
package app.mobileconfig2

import app.error.LocalizedString

data class ExploreModule(
    val displayName: LocalizedString,
    val isMobileNavigationEnabled: Boolean,
    val secondaryModules: List<NavigationModule>
) {
    override fun toString(): String {
        return "MCExploreModule(displayName=$displayName, isMobileNavigationEnabled=$isMobileNavigationEnabled, secondaryModules=$secondaryModules)"
    }
}
