/*
 * Says which navigation tree to load, always anchored at a root node. The community variant also
 * needs community and site ids.
 */
package app.navigation6

sealed class NavigationTarget {
    abstract val nodeIdentifier: NavigationNodeListIdentifier

    data class CommunityNavigation(
        override val nodeIdentifier: NavigationNodeListIdentifier,
        val communityId: String,
        val siteId: String
    ) : NavigationTarget()

    data class MobileNavigation(override val nodeIdentifier: NavigationNodeListIdentifier) : NavigationTarget()
}
