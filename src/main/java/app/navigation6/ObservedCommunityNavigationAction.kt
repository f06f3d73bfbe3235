/*
 * Carries a newly observed community navigation list; null is allowed.
 */
package app.navigation6

data class ObservedCommunityNavigationAction(
    val communityNavigation: List<Any>?
): Action
